package com.quaratia.xfsc.app.bean;

/**
 * A product spec (specsArr of buyProduct_view and shop_editProduct). specsId is 0 for a new spec;
 * stock is numeric text (Integer.parseInt).
 */
public class SpecBean {

    private int specsId;
    private String name;
    private String stock;
    private String price;

    public int getSpecsId() {
        return specsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
