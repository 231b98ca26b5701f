/*
 * Describes one filter option: an integer type, a display name, a parameter name and a list of
 * sub-options, each pairing a display name with a value. Sub-option values are kept as text, so
 * the sample's values are the strings "2" and "1" rather than numbers. Comparisons must use string
 * equality.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

public class ScreenBean {

    /**
     * optType : 3
     * optName : 按价格
     * parName : price
     * optItems : [{"subOptName":"由高到低","subOptValue":"2"},{"subOptName":"由低到高","subOptValue":"1"}]
     */

    private int optType;
    private String optName;
    private String parName;
    private List<OptItemsBean> optItems;

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public String getParName() {
        return parName;
    }

    public void setParName(String parName) {
        this.parName = parName;
    }

    public List<OptItemsBean> getOptItems() {
        return optItems;
    }

    public void setOptItems(List<OptItemsBean> optItems) {
        this.optItems = optItems;
    }

    /**
     * Not static, so each sub-option belongs to an enclosing ScreenBean instance and must be
     * created as outer.new OptItemsBean().
     */
    public class OptItemsBean {
        /**
         * subOptName : 由高到低
         * subOptValue : 2
         */

        private String subOptName;
        private String subOptValue;

        public String getSubOptValue() {
            return subOptValue;
        }

        public void setSubOptValue(String subOptValue) {
            this.subOptValue = subOptValue;
        }

        public String getSubOptName() {
            return subOptName;
        }

        public void setSubOptName(String subOptName) {
            this.subOptName = subOptName;
        }
    }
}
