/*
 * Read-only product detail for the product screen. The only exceptions are isColl and collectId,
 * which have setters so the favourite state can change in place while every other field stays as
 * parsed. Prices, counts and stock are text, and evalStar is a float. A list key missing from the
 * reply leaves its field null rather than an empty list.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A product detail (buyProduct_view data.obj). The lists are typed so that Gson builds
 * SpecBean and String elements, which the callers cast.
 */
public class IProductDetailBean {

    /**
     * pid and sid are ints, so a missing key reads 0.
     */
    private int pid;
    private int sid;
    /**
     * 1 on sale, 0 expired, 2 sold out.
     */
    private int status;
    /**
     * 1 when the user has it as a favourite.
     */
    private int isColl;
    /**
     * A float, so a score such as 4.5 keeps its half star.
     */
    private float evalStar;
    /**
     * setCollectId replaces it freely; nothing here ties its value to isColl.
     */
    private String collectId;
    private String price;
    private String oldPrice;
    private String title;
    private String sname;
    private String content;
    private String img;
    private String link;
    private String imgLink;
    private String address;
    private String telePhone;
    private String buyNumOrderStr;
    private String buyNumPersonStr;
    private String buyNumOrder;
    private String brand;
    private String spec;
    private String shelfLife;
    private String inventory;
    private String salesNum;
    /**
     * imgs and imgViewList are separate String lists, and either one is null when its key is
     * absent.
     */
    private List<String> imgs;
    private List<String> imgViewList;
    private List<SpecBean> specsArr;

    public int getPid() {
        return pid;
    }

    public int getSid() {
        return sid;
    }

    public int getStatus() {
        return status;
    }

    public int getIsColl() {
        return isColl;
    }

    /**
     * Accepts any int; only 1 is given a meaning, favourite.
     */
    public void setIsColl(int isColl) {
        this.isColl = isColl;
    }

    public float getEvalStar() {
        return evalStar;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getTitle() {
        return title;
    }

    public String getSname() {
        return sname;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getImgLink() {
        return imgLink;
    }

    public String getAddress() {
        return address;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public String getBuyNumOrderStr() {
        return buyNumOrderStr;
    }

    public String getBuyNumPersonStr() {
        return buyNumPersonStr;
    }

    public String getBuyNumOrder() {
        return buyNumOrder;
    }

    public String getBrand() {
        return brand;
    }

    public String getSpec() {
        return spec;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public String getInventory() {
        return inventory;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getImgViewList() {
        return imgViewList;
    }

    public List<SpecBean> getSpecsArr() {
        return specsArr;
    }
}
