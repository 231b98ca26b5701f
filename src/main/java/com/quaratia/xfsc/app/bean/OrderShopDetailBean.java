/*
 * Carries one seller-side order detail: who ordered, when, what it cost, how it was paid, how many
 * were ordered and where it goes. The fields have only getters, so nothing in this class changes
 * them once they are filled, and every value except pid and num is text that the reader converts
 * as needed.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A seller order detail (shop_orderView data.obj). status is numeric text (Integer.parseInt).
 */
public class OrderShopDetailBean {

    /**
     * pid and num are the only int fields, so a value that was never filled reads as 0.
     */
    private int pid;
    private String orderNum;
    private String status;
    private String title;
    private String userName;
    private String createDate;
    private String totalPrice;
    private int num;
    private String payType;
    private String payDate;
    private String cellPhone;
    private String address;
    private String specsName;

    public int getPid() {
        return pid;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getNum() {
        return num;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getSpecsName() {
        return specsName;
    }
}
