package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A promotion seller detail (promotion_sellerView data).
 */
public class PromotionSellerDetailBean {

    private ObjItemBean obj;
    private List<PlistItemBean> plist;
    private List<PromotionListItemBean> promotionlist;

    public ObjItemBean getObj() {
        return obj;
    }

    public List<PlistItemBean> getPlist() {
        return plist;
    }

    public List<PromotionListItemBean> getPromotionlist() {
        return promotionlist;
    }

    public static class ObjItemBean {

        private int sid;
        private String sname;
        private String logo;
        private String average;
        private String address;
        private String telePhone;
        private String link;
        private String remarks;
        /**
         * "lng,lat".
         */
        private String longAlt;
        private float evalStar;
        private int isColl;
        private String collectId;

        public int getSid() {
            return sid;
        }

        public String getSname() {
            return sname;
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

        public String getTelePhone() {
            return telePhone;
        }

        public String getLink() {
            return link;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getLongAlt() {
            return longAlt;
        }

        public float getEvalStar() {
            return evalStar;
        }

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
    }

    public static class PlistItemBean {

        private int pid;
        private String img;
        private String title;
        private String content;
        private String price;
        private String oldPrice;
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

    public static class PromotionListItemBean {

        private String title;
        private String useDate;
        private String buyNumStr;

        public String getTitle() {
            return title;
        }

        public String getUseDate() {
            return useDate;
        }

        public String getBuyNumStr() {
            return buyNumStr;
        }
    }
}
