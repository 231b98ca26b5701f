/*
 * Holds one points product row: id, image, title, content, and its price and point cost, all as
 * text with getters only.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A points product (storeProduct_list2, baseData_hotExchange items). pid travels as a String extra.
 */
public class ScoreProductListBean {

    private String pid;
    private String img;
    private String title;
    private String content;
    /**
     * price and point are both text, so parse them before any sum or comparison.
     */
    private String price;
    private String point;

    public String getPid() {
        return pid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getPoint() {
        return point;
    }
}
