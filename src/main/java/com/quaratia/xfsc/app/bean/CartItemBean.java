/*
 * Mutable row object: unlike the parsed beans, it has a setter for every field, so it can be
 * filled field by field from a table row. Each accessor is a plain get or set with no checks. An
 * unset int reads 0 and an unset String reads null. price and point stay text, so any total has to
 * be parsed by the caller.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A row of the local cart tables (CartHandler, CartMarket); not parsed from JSON.
 */
public class CartItemBean {

    /**
     * Row id as an int; it reads 0 until setId is called.
     */
    private int id;
    /**
     * Quantity; setNum takes any int, zero and negatives included, with no bound.
     */
    private int num;
    private String img;
    private String title;
    private String price;
    private String point;
    /**
     * specid, specname and sellerid are kept as text, exactly as stored.
     */
    private String specid;
    private String specname;
    private String sellerid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }
}
