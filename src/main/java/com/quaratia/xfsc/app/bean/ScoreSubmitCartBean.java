/*
 * Holds the points checkout reply. obj has the delivery address, the amounts to pay and the user's
 * balances, and plist has one line per product with its spec, quantity, price and points. All
 * fields are text with getters only.
 */
package com.quaratia.xfsc.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The checkout of points products (storeOrder_submitCart data). Serializable, nested classes too:
 * it is passed under KEY_BEAN. Amounts are numeric text; aid is "" when there is no address.
 */
public class ScoreSubmitCartBean implements Serializable {

    private ObjBean obj;
    private List<ProductListBean> plist;

    public ObjBean getObj() {
        return obj;
    }

    public List<ProductListBean> getPlist() {
        return plist;
    }

    public static class ObjBean implements Serializable {

        private String aid;
        private String userName;
        private String cellPhone;
        private String address;
        /**
         * payPrice and payPoint are text, so compare them with mypoints only after parsing, since
         * as strings "1000" sorts before "300".
         */
        private String payPrice;
        private String payPoint;
        private String mypoints;
        private String fuDou;

        public String getAid() {
            return aid;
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

        public String getPayPrice() {
            return payPrice;
        }

        public String getPayPoint() {
            return payPoint;
        }

        public String getMypoints() {
            return mypoints;
        }

        public String getFuDou() {
            return fuDou;
        }
    }

    public static class ProductListBean implements Serializable {

        private String title;
        private String specsName;
        /**
         * num is text here, unlike the int quantities in other beans, so parse it before
         * multiplying it by price or point.
         */
        private String num;
        private String price;
        private String point;

        public String getTitle() {
            return title;
        }

        public String getSpecsName() {
            return specsName;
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
