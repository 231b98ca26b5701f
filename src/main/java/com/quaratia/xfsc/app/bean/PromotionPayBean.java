/*
 * Wraps the seller's promotion rules reply: obj carries a link and a flag, and items carries the
 * titled rule texts.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * The promotion rules of a seller (promotion_pay data). flag "1" selects the plain list.
 */
public class PromotionPayBean {

    /**
     * obj and items are separate parts of one reply, and either stays null if it was never filled.
     */
    private ObjBean obj;
    private List<PromotionPayItemBean> items;

    public ObjBean getObj() {
        return obj;
    }

    public List<PromotionPayItemBean> getItems() {
        return items;
    }

    public static class ObjBean {

        private String link;
        /**
         * The flag is text, not an int, so the check for the plain list compares strings with "1".
         */
        private String flag;

        public String getLink() {
            return link;
        }

        public String getFlag() {
            return flag;
        }
    }

    public static class PromotionPayItemBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
