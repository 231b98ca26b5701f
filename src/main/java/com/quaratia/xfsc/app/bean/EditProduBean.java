/*
 * Read-only product form data: ids, counts and dates all arrive as text, and specsArr holds the
 * spec rows as SpecBean elements.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A product being edited (shop_editProduct data.obj). imgs and imgs2 are comma-separated URLs.
 */
public class EditProduBean {

    private String title;
    private String productType;
    /**
     * Splitting "a.jpg,b.jpg" on "," gives two URLs, but splitting an empty string gives one empty
     * entry, not zero.
     */
    private String imgs;
    private String imgs2;
    /**
     * userfulTime keeps the key's spelling; the field names are the wire keys, so renaming one
     * breaks its mapping.
     */
    private String userfulTime;
    /**
     * inventory, buyNumOrder and buyNumPerson are numeric text and need parsing before any
     * arithmetic.
     */
    private String inventory;
    private String buyNumOrder;
    private String buyNumPerson;
    private String desc;
    /**
     * Each level's id is paired with its display name in type1Name and type2Name.
     */
    private String type1Id;
    private String type2Id;
    private String type1Name;
    private String type2Name;
    private List<SpecBean> specsArr;

    public String getTitle() {
        return title;
    }

    public String getProductType() {
        return productType;
    }

    public String getImgs() {
        return imgs;
    }

    public String getImgs2() {
        return imgs2;
    }

    public String getUserfulTime() {
        return userfulTime;
    }

    public String getInventory() {
        return inventory;
    }

    public String getBuyNumOrder() {
        return buyNumOrder;
    }

    public String getBuyNumPerson() {
        return buyNumPerson;
    }

    public String getDesc() {
        return desc;
    }

    public String getType1Id() {
        return type1Id;
    }

    public String getType2Id() {
        return type2Id;
    }

    public String getType1Name() {
        return type1Name;
    }

    public String getType2Name() {
        return type2Name;
    }

    public List<SpecBean> getSpecsArr() {
        return specsArr;
    }
}
