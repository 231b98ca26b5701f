package com.quaratia.xfsc.app.order.bean;

/**
 * A rights record (user_rightsDetailList items). points carries its sign; oid and type name the
 * offline order it comes from, as the detail screen takes them.
 */
public class PointBean {

    private String points;
    private String remarks;
    private String createTime;
    private String oid;
    private String type;

    public String getOid() {
        return oid;
    }

    public String getType() {
        return type;
    }

    public String getPoints() {
        return points;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateTime() {
        return createTime;
    }
}
