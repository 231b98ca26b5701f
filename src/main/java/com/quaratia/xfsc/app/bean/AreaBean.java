package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * A city or area (baseData_city list entries, baseData_area items). Serializable: the area
 * picker returns it under KEY_LOCATION. cid and areaId are text, stored in prefs and MyApp.cid.
 */
public class AreaBean implements Serializable {

    private String cid;
    private String title;
    private String areaId;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getAreaId() {
        return areaId;
    }
}
