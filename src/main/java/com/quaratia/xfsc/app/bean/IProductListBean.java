/*
 * Read-only seller card for the seller tab: seller summary fields plus plist, the seller's
 * products as nested PlistItemBean rows. ISellerDetailBean.PlistItemBean extends that nested
 * class, so the product item fields are declared only once. A missing key leaves a String or list
 * null and sid or evalStar 0.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A seller with its products in the seller tab (buySeller_list items, sellerType 1).
 * longAlt is "lng,lat".
 */
public class IProductListBean {

    private int sid;
    private String sname;
    /**
     * A float star score; a missing key reads 0.
     */
    private float evalStar;
    private String remarks;
    private String average;
    private String longAlt;
    /**
     * Null, not empty, when the reply has no plist key.
     */
    private List<PlistItemBean> plist;

    public int getSid() {
        return sid;
    }

    public String getSname() {
        return sname;
    }

    public float getEvalStar() {
        return evalStar;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAverage() {
        return average;
    }

    public String getLongAlt() {
        return longAlt;
    }

    public List<PlistItemBean> getPlist() {
        return plist;
    }

    /**
     * Product row: pid is an int, while price, oldPrice and salesNum are text.
     */
    public static class PlistItemBean {

        private int pid;
        private String img;
        private String title;
        private String content;
        private String price;
        private String oldPrice;
        /**
         * salesNum stays text, so ordering rows by sales needs parsing first.
         */
        private String salesNum;

        public int getPid() {
            return pid;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPrice() {
            return price;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getSalesNum() {
            return salesNum;
        }
    }
}
