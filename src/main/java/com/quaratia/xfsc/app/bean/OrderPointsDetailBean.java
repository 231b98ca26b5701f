/*
 * Read-only points order detail: obj holds the order header and its payment parts, and items holds
 * its product lines. As in OrderDetailBean, the nested classes implement Serializable, so
 * serializing the whole bean reaches obj and each item. The list behind items must also be a
 * serializable implementation. No serialVersionUID is declared, so a change to the fields changes
 * the derived one.
 */
package com.quaratia.xfsc.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A points order detail (storeOrder_view data). Serializable, nested classes too: it is passed to
 * the review and pay-again screens. Amounts are numeric text.
 */
public class OrderPointsDetailBean implements Serializable {

    private ObjBean obj;
    private List<OrderDetailItemsBean> items;

    public ObjBean getObj() {
        return obj;
    }

    public List<OrderDetailItemsBean> getItems() {
        return items;
    }

    public static class ObjBean implements Serializable {

        private String oid;
        private String orderNum;
        private String createDate;
        private String userName;
        private String cellPhone;
        private String address;
        /**
         * freight, payFuDou, payPoints and payPrice are each text, so any sum over them needs
         * parsing first, e.g. "5" and "20.00" give 25.00.
         */
        private String freight;
        private String payAlias;
        private String payFuDou;
        private String payPoints;
        private String payPrice;
        private String fuDou;
        private String mypoints;
        private String evalStar;
        private String commentNum;
        /**
         * status and isComment are ints, so missing keys read 0, while the String fields stay
         * null.
         */
        private int status;
        /**
         * An int flag; this class gives no meaning to its values.
         */
        private int isComment;

        public String getOid() {
            return oid;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getUserName() {
            return userName;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getFreight() {
            return freight;
        }

        public String getPayAlias() {
            return payAlias;
        }

        public String getPayFuDou() {
            return payFuDou;
        }

        public String getPayPoints() {
            return payPoints;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public String getFuDou() {
            return fuDou;
        }

        public String getMypoints() {
            return mypoints;
        }

        public String getEvalStar() {
            return evalStar;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public int getStatus() {
            return status;
        }

        public int getIsComment() {
            return isComment;
        }
    }

    /**
     * One product line: num, price and point are all text, e.g. Integer.parseInt("3") *
     * Integer.parseInt("10") gives 30 for three items at 10 points each.
     */
    public static class OrderDetailItemsBean implements Serializable {

        private String title;
        private String num;
        private String price;
        private String point;

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getPoint() {
            return point;
        }
    }
}
