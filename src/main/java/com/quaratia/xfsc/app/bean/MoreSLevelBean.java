/*
 * Read-only group of the all-categories screen: a heading image and name, plus items, each a
 * category tid and title.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A group of the all-categories screen (baseData_allType columnList).
 */
public class MoreSLevelBean {

    private String image;
    private String name;
    private List<ItemBean> items;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public static class ItemBean {

        /**
         * An int, so a missing tid reads 0.
         */
        private int tid;
        private String title;

        public int getTid() {
            return tid;
        }

        public String getTitle() {
            return title;
        }
    }
}
