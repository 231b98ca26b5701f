/*
 * Holds a seller's earlier application so the settle-in form can be filled in again: contact
 * details, company, region, category, ID number and the uploaded document images. All fields are
 * text with getters only.
 */
package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * A seller application to prefill the form (shop_settled data). Serializable: passed in a bundle.
 */
public class SellerInfoBean implements Serializable {

    private String userName;
    private String phone;
    /**
     * adress and companyAdress are spelled this way in both the fields and the getters, so
     * renaming either one also changes the getter names that callers use.
     */
    private String adress;
    private String companyName;
    private String companyAdress;
    /**
     * The region comes as id-and-name pairs for province, city and area, so each id travels
     * together with its display name.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    /**
     * tid and tname pair the same way, as an id with its name.
     */
    private String tid;
    private String tname;
    private String idNo;
    private String idFrontImg;
    private String idBackImg;
    private String licenceImg;
    private String warrantImg;

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAdress() {
        return adress;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAdress() {
        return companyAdress;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTid() {
        return tid;
    }

    public String getTname() {
        return tname;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdFrontImg() {
        return idFrontImg;
    }

    public String getIdBackImg() {
        return idBackImg;
    }

    public String getLicenceImg() {
        return licenceImg;
    }

    public String getWarrantImg() {
        return warrantImg;
    }
}
