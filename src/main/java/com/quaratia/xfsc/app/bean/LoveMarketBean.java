package com.quaratia.xfsc.app.bean;

/**
 * An entry of the charity market lists: a product (buyProduct_list items, buySeller_view plist)
 * or a seller (buySeller_list items, sellerType 2). pid and sid are text: sid travels as a String
 * extra and both are parsed with Integer.parseInt.
 */
public class LoveMarketBean {

    private String pid;
    private String sid;
    private String sname;
    private String img;
    private String logo;
    private String title;
    private String price;
    private String oldPrice;
    private String salesNum;
    private String remarks;
    private String address;

    public String getPid() {
        return pid;
    }

    public String getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public String getImg() {
        return img;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAddress() {
        return address;
    }
}
