/*
 * Read-only favourite entry whose fields come only from the parsed reply; every field, price
 * included, is text.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A favourite product (collect_list items). longAlt is "lng,lat".
 */
public class CollectBean {

    private String pid;
    private String img;
    private String title;
    /**
     * Both coordinates in one string: splitting "113.2,23.1" on the comma gives lng 113.2 and lat
     * 23.1.
     */
    private String longAlt;
    private String content;
    private String price;
    private String oldPrice;

    public String getPid() {
        return pid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getLongAlt() {
        return longAlt;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }
}
