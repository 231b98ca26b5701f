/*
 * Holds the result of looking up a consumer code. obj gives the order's number, the buyer, and the
 * pay and use dates, while items lists the individual discount codes with their status. Every
 * class here is Serializable, so the whole object graph can be put into an intent or bundle.
 */
package com.quaratia.xfsc.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order found by a consumer code (shop_consumerQuery data). Serializable, nested classes too:
 * it is passed under DATA_KEY.
 */
public class QueryCodeBean implements Serializable {

    private ObjBean obj;
    private List<ItemsBean> items;

    public ObjBean getObj() {
        return obj;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ObjBean implements Serializable {

        private String orderNum;
        private String userName;
        private String payDate;
        private String useDate;

        public String getOrderNum() {
            return orderNum;
        }

        public String getUserName() {
            return userName;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getUseDate() {
            return useDate;
        }
    }

    public static class ItemsBean implements Serializable {

        private String disCode;
        /**
         * 1 unused, 2 used, 3 expired.
         */
        private int status;

        public String getDisCode() {
            return disCode;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This is the only setter in the bean: a caller can mark a code as used by changing its
         * status from 1 to 2 on the same object.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
