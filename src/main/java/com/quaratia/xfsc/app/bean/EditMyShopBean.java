/*
 * Read-only snapshot of the shop settings for filling the edit form. It has getters only, so every
 * field keeps what the reply held. auditType is the only int, so a missing key reads 0, which
 * matches neither 1 nor 2.
 */
package com.quaratia.xfsc.app.bean;

/**
 * The shop settings (shop_editShop data.obj). type is the type name; typeEdit "1" lets it be
 * changed and is parsed with Integer.parseInt.
 */
public class EditMyShopBean {

    private String logo;
    /**
     * 1 personal, 2 company.
     */
    private int auditType;
    private String title;
    private String sjcode;
    private String userName;
    private String phone;
    private String email;
    private String address;
    /**
     * average is kept as text, not as a number.
     */
    private String average;
    private String keywords;
    private String remarks;
    /**
     * startTime and endTime stay as the server's text; no time format is checked here.
     */
    private String startTime;
    private String endTime;
    private String type;
    /**
     * Integer.parseInt("1") gives 1, which allows editing; a null or non-numeric value makes
     * parseInt throw NumberFormatException.
     */
    private String typeEdit;

    public String getLogo() {
        return logo;
    }

    public int getAuditType() {
        return auditType;
    }

    public String getTitle() {
        return title;
    }

    public String getSjcode() {
        return sjcode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getAverage() {
        return average;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeEdit() {
        return typeEdit;
    }
}
