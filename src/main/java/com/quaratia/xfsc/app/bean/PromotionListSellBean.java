/*
 * Describes one seller, holding its id, name, price range, rating, location text and usage rules.
 * It also holds a list of promotion entries, each with a title, a usage-count text and a date.
 * Every value except sid and evalStar stays a preformatted string. The range therefore comes as
 * one text such as the sample "￥22-￥88" rather than as two numbers.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

public class PromotionListSellBean {
    /**
     * sid : 9
     * average : ￥22-￥88
     * evalStar : 4.5
     * longAlt : 位置
     * remarks : 使用规则
     */

    private int sid;
    private String sname;
    private String average;
    /**
     * A float that reads 0.0 when unset. The sample 4.5 is exactly representable, so comparing it
     * with 4.5 matches without rounding.
     */
    private float evalStar;
    private String longAlt;
    private String remarks;
    /**
     * The lowercase l carries into the accessor names getPromotionlist and setPromotionlist. The
     * getter returns the held list itself, so changes made through it reach this object.
     */
    private List<PromotionListItemBean> promotionlist;

    public String getLongAlt() {
        return longAlt;
    }

    public void setLongAlt(String longAlt) {
        this.longAlt = longAlt;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public float getEvalStar() {
        return evalStar;
    }

    public void setEvalStar(float evalStar) {
        this.evalStar = evalStar;
    }

    public List<PromotionListItemBean> getPromotionlist() {
        return promotionlist;
    }

    public void setPromotionlist(List<PromotionListItemBean> promotionlist) {
        this.promotionlist = promotionlist;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public static class PromotionListItemBean {
        /**
         * title : 古风立体剪纸新年招财剪纸纯手工镂空剪纸包邮
         * buyNumStr : 共85人使用
         */

        private String title;
        private String buyNumStr;
        private String useDate;

        public String getBuyNumStr() {
            return buyNumStr;
        }

        public void setBuyNumStr(String buyNumStr) {
            this.buyNumStr = buyNumStr;
        }

        public String getUseDate() {
            return useDate;
        }

        public void setUseDate(String useDate) {
            this.useDate = useDate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
