package com.quaratia.xfsc.app.bean;

/**
 * A product of the seller (shop_productList items). productId is numeric text.
 */
public class StoreProductBean {

    private String productId;
    private String imgUrl;
    private String title;
    private String price;
    private String saleCount;
    /**
     * 0 off sale, otherwise on sale.
     */
    private int status;

    public String getProductId() {
        return productId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public int getStatus() {
        return status;
    }
}
