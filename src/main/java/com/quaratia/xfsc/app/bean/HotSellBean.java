package com.quaratia.xfsc.app.bean;

/**
 * A hot product on the home screen (baseData_hot items). pid is an int because the product
 * detail screen reads PID_KEY with getIntExtra.
 */
public class HotSellBean {

    private int pid;
    private String img;
    private String title;
    private String price;
    private String oldPrice;

    public int getPid() {
        return pid;
    }

    public String getImg() {
        return img;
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
}
