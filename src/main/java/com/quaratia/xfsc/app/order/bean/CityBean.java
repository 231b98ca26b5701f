/*
 * Holds a three-level tree for picker wheels. Each entry has a title, cid and tid ids, and a list
 * of TwoBean children, and each TwoBean in turn lists CityBaseBean leaves. Only getters are
 * offered.
 */
package com.quaratia.xfsc.app.order.bean;

import java.util.List;

/**
 * A province (city_list3 items) or a first-level product type (baseData_productTypeList items),
 * with its second level in list.
 */
public class CityBean {

    private String cid;
    private String tid;
    private String title;
    private List<TwoBean> list;

    public String getCid() {
        return cid;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public List<TwoBean> getList() {
        return list;
    }

    /**
     * Second level of the tree. Its list holds the third-level CityBaseBean entries.
     */
    public static class TwoBean {

        private String cid;
        private String tid;
        private String title;
        private List<CityBaseBean> list;

        public String getCid() {
            return cid;
        }

        public String getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }

        public List<CityBaseBean> getList() {
            return list;
        }
    }
}
