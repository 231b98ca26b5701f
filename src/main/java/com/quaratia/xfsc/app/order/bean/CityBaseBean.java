package com.quaratia.xfsc.app.order.bean;

/**
 * One entry of a picker wheel: a county of city_list3, or a level built by the pickers.
 */
public class CityBaseBean {

    private String cid;
    private String title;

    public CityBaseBean() {
    }

    public CityBaseBean(String cid, String title) {
        this.cid = cid;
        this.title = title;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }
}
