/*
 * Read-only seller page data: obj holds the seller fields and plist its products. Within obj, only
 * isColl and collectId have setters, so the favourite state can change in place. The nested
 * PlistItemBean adds nothing and inherits every getter from IProductListBean.PlistItemBean, so
 * both screens share one item shape. Gson also fills inherited private fields because it walks
 * superclass fields.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A seller detail (buySeller_view data): the seller in obj and its products in plist.
 */
public class ISellerDetailBean {

    private ObjItemBean obj;
    /**
     * Its elements are the subclass type, so code written for IProductListBean.PlistItemBean
     * accepts them.
     */
    private List<PlistItemBean> plist;

    public ObjItemBean getObj() {
        return obj;
    }

    public List<PlistItemBean> getPlist() {
        return plist;
    }

    public static class ObjItemBean {

        /**
         * An int, so a missing key reads 0; setIsColl accepts any value.
         */
        private int isColl;
        private String collectId;
        /**
         * A float star score, as in the list and product beans.
         */
        private float evalStar;
        private String sname;
        private String link;
        private String remarks;
        private String logo;
        private String average;
        private String address;
        /**
         * "lng,lat".
         */
        private String longAlt;
        private String telePhone;

        public int getIsColl() {
            return isColl;
        }

        public void setIsColl(int isColl) {
            this.isColl = isColl;
        }

        public String getCollectId() {
            return collectId;
        }

        public void setCollectId(String collectId) {
            this.collectId = collectId;
        }

        public float getEvalStar() {
            return evalStar;
        }

        public String getSname() {
            return sname;
        }

        public String getLink() {
            return link;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getLogo() {
            return logo;
        }

        public String getAverage() {
            return average;
        }

        public String getAddress() {
            return address;
        }

        public String getLongAlt() {
            return longAlt;
        }

        public String getTelePhone() {
            return telePhone;
        }
    }

    /**
     * The product item of IProductListBean.
     */
    public static class PlistItemBean extends IProductListBean.PlistItemBean {
    }
}
