package com.quaratia.xfsc.app.bean;

/**
 * An image of baseData_indexImg (data.imgArr): type 2 shop image, 4 static ad row, 6 pop-up.
 */
public class StaticAdBean {

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
