package com.quaratia.xfsc.app.bean;

/**
 * A home category (baseData_column columnList). isShow picks the screen it opens (1, 2, 3, other);
 * tid is an int because those screens read KEY_TID with getIntExtra.
 */
public class CateBean {

    private int tid;
    private String title;
    private String img;
    private int isShow;

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getIsShow() {
        return isShow;
    }
}
