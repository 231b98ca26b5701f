/*
 * Holds a shop's logo, title, integer audit status and three order counts kept as strings. It
 * implements Serializable, so the whole object can go through Java serialization.
 */
package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

public class ShopBean implements Serializable{

    /**
     * auditStatus : 2
     * notPayNum : 56
     * notConsumeNum : 754
     */

    private String logo;
    private String title;
    /**
     * An int, so it reads 0 when never set, which cannot be told apart from a real status of 0.
     */
    private int auditStatus;
    /**
     * Counts arrive as text, such as "56" in the sample, and parsing them is left to callers.
     */
    private String notPayNum;
    private String notConsumeNum;

    private String completeNum;

    public String getNotConsumeNum() {
        return notConsumeNum;
    }

    public void setNotConsumeNum(String notConsumeNum) {
        this.notConsumeNum = notConsumeNum;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotPayNum() {
        return notPayNum;
    }

    public void setNotPayNum(String notPayNum) {
        this.notPayNum = notPayNum;
    }

    public String getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(String completeNum) {
        this.completeNum = completeNum;
    }
}
