package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A letter section of the city list (baseData_city items): key is the index letter.
 */
public class CityBean {

    private String key;
    private List<AreaBean> list;

    public String getKey() {
        return key;
    }

    public List<AreaBean> getList() {
        return list;
    }
}
