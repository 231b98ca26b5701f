package com.quaratia.xfsc.app.order.bean;

/**
 * An offline order (downOrder_list and shop_orderList status 7 items). oid and type travel as
 * String extras to the detail screen.
 */
public class LineBean {

    private String oid;
    private String type;
    private String orderNum;
    private String shopName;
    private String num;
    private String points;
    private String status;
    private String createTime;
    private String remarks;

    public String getOid() {
        return oid;
    }

    public String getType() {
        return type;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getShopName() {
        return shopName;
    }

    public String getNum() {
        return num;
    }

    public String getPoints() {
        return points;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRemarks() {
        return remarks;
    }
}
