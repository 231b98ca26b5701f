package com.quaratia.xfsc.app.bean;

/**
 * A points record (points_list items, type 3: the points that userpoints totals).
 */
public class PointsListBean {

    private String createTime;
    private String points;

    public String getCreateTime() {
        return createTime;
    }

    public String getPoints() {
        return points;
    }
}
