/*
 * Holds one search hit: id, image, title, price and remarks, all as text with getters only.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A search result (baseData_search items). pid is parsed with Integer.parseInt.
 */
public class SearchBean {

    /**
     * pid is text even though it holds a number, so any non-numeric text makes Integer.parseInt
     * throw.
     */
    private String pid;
    private String img;
    private String title;
    private String price;
    private String remarks;

    public String getPid() {
        return pid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getRemarks() {
        return remarks;
    }
}
