package com.quaratia.xfsc.app.bean;

/**
 * A commission or income record (user_commisionList, user_incomeList items).
 */
public class CommissionInfoBean {

    private String title;
    private String createTime;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPrice() {
        return price;
    }
}
