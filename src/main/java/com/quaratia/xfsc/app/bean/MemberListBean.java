package com.quaratia.xfsc.app.bean;

/**
 * A member (user_memberList items). u and userName travel as String extras.
 */
public class MemberListBean {

    private String u;
    private String userName;
    private String logo;
    private String createDate;
    private String parentName;

    public String getU() {
        return u;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogo() {
        return logo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getParentName() {
        return parentName;
    }
}
