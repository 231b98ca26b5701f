package com.quaratia.xfsc.app.bean;

/**
 * An advert from baseData_advert (data.items). type 1 opens the seller sid, type 2 opens link;
 * sid is an int because the seller screen reads SID_KEY with getIntExtra.
 */
public class AdBean {

    private int type;
    private int sid;
    private String link;
    private String img;

    public int getType() {
        return type;
    }

    public int getSid() {
        return sid;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }
}
