package com.quaratia.xfsc.app.bean;

/**
 * A seller order (shop_orderList items).
 */
public class OrderListBean {

    /**
     * An int: the shop order detail reads KEY_OID with getIntExtra.
     */
    private int oid;
    private String orderNum;
    /**
     * Index 1..6 into AppConfig.STORE_ORDERDATA.
     */
    private int status;
    private String title;
    private String userName;
    private String num;
    private String createDate;

    public int getOid() {
        return oid;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getNum() {
        return num;
    }

    public String getCreateDate() {
        return createDate;
    }
}
