package com.quaratia.xfsc.app.bean;

/**
 * A sort option (shop_queryOrderDic items); optValue goes back as orderby.
 */
public class SortBean {

    private String optName;
    private String optValue;

    public String getOptName() {
        return optName;
    }

    public String getOptValue() {
        return optValue;
    }
}
