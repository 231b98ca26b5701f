package com.quaratia.xfsc.app.bean;

/**
 * A buyer order in the order tab (buyOrder_list items).
 */
public class BuyOrderListBean {

    /**
     * An int: the order detail screen reads KEY_OID with getIntExtra.
     */
    private int oid;
    private String img;
    private String title;
    private String totalPrice;
    private String createDate;
    private String orderNum;
    /**
     * Index 0..6 into AppConfig.getOrderGroupState().
     */
    private int status;

    public int getOid() {
        return oid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getStatus() {
        return status;
    }
}
