package com.quaratia.xfsc.app.bean;

/**
 * A points order (storeOrder_list items). oid travels as a String extra; status is numeric text
 * that indexes AppConfig.getOrderPointsState().
 */
public class PointOrderListBean {

    private String oid;
    private String orderNum;
    private String userName;
    private String createDate;
    private String status;

    public String getOid() {
        return oid;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStatus() {
        return status;
    }
}
