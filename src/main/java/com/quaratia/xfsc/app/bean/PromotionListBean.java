/*
 * Holds one promotion row of the seller's list: its id, title, and a time and a date string, all
 * text with getters only.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A promotion of the seller (promotion_list items).
 */
public class PromotionListBean {

    private String promotionId;
    private String title;
    private String time;
    private String date;

    public String getPromotionId() {
        return promotionId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }
}
