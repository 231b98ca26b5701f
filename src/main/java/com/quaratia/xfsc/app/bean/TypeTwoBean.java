package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * A category (baseData_typeTwo and the other type lists). Serializable: the style picker returns it
 * under KEY_DATA. tid is an int because the list screens read KEY_TID with getIntExtra.
 */
public class TypeTwoBean implements Serializable {

    private int tid;
    private String title;
    private String img;

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
