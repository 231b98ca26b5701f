package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * The promotion that applies to an amount (promotion_availablePromotion data.obj). Serializable:
 * it is passed to the submit screen under KEY_DATA. totalPrice is numeric text (Float.valueOf).
 */
public class AvailablePromotionBean implements Serializable {

    private String promotionId;
    private String title;
    private String minus;
    private String amount;
    private String totalPrice;

    public String getPromotionId() {
        return promotionId;
    }

    public String getTitle() {
        return title;
    }

    public String getMinus() {
        return minus;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
