/*
 * Read-only order detail: obj holds the order with its parry product rows, and codeList holds the
 * order's codes with their state. Every nested class also implements Serializable, because
 * serializing the outer bean walks obj, each list element and each parry row. A nested type
 * without it would make writing the bean throw NotSerializableException. The lists are declared as
 * List, so the concrete list behind each must itself be serializable. No serialVersionUID is
 * declared, so the JVM derives one from each class's shape, and adding or removing a field changes
 * it.
 */
package com.quaratia.xfsc.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A buyer order detail (buyOrder_view data). Serializable, nested classes too: it is passed to
 * the review and pay-again screens.
 */
public class OrderDetailBean implements Serializable {

    private OrderObjBean obj;
    private List<OrderCodeListBean> codeList;

    public OrderObjBean getObj() {
        return obj;
    }

    public List<OrderCodeListBean> getCodeList() {
        return codeList;
    }

    public static class OrderObjBean implements Serializable {

        /**
         * oid is text here, though BuyOrderListBean carries it as an int.
         */
        private String oid;
        /**
         * An int: it is put straight into PID_KEY, read with getIntExtra.
         */
        private int pid;
        private String title;
        private String content;
        private String img;
        /**
         * price, oldPrice and totalPrice are amount text, shown as they arrive.
         */
        private String price;
        private String oldPrice;
        private String totalPrice;
        /**
         * Text, as it goes to setText.
         */
        private String num;
        private String sname;
        private String address;
        private String orderNum;
        private String createDate;
        private String cellPhone;
        private String payAlias;
        private String specsName;
        private String userName;
        private String expressName;
        private String expressNum;
        private String telePhone;
        /**
         * 1 unpaid .. 5 done, 6 closed.
         */
        private int status;
        /**
         * The order's product rows; null when the key is absent.
         */
        private List<ParryBean> parry;

        public String getOid() {
            return oid;
        }

        public int getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getOldPrice() {
            return oldPrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getNum() {
            return num;
        }

        public String getSname() {
            return sname;
        }

        public String getAddress() {
            return address;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public String getPayAlias() {
            return payAlias;
        }

        public String getSpecsName() {
            return specsName;
        }

        public String getUserName() {
            return userName;
        }

        public String getExpressName() {
            return expressName;
        }

        public String getExpressNum() {
            return expressNum;
        }

        public String getTelePhone() {
            return telePhone;
        }

        public int getStatus() {
            return status;
        }

        public List<ParryBean> getParry() {
            return parry;
        }
    }

    /**
     * Product row of an order. Unlike OrderObjBean.pid, its pid is text, so a getIntExtra reader
     * needs Integer.parseInt applied first.
     */
    public static class ParryBean implements Serializable {

        private String pid;
        private String img;
        private String title;
        private String specsName;
        /**
         * evalStar is text here, not the float used in the product and seller beans.
         */
        private String evalStar;
        private String salesNum;
        /**
         * num and price are text per row, so a line total needs both parsed, e.g. "2" and "9.90"
         * give 19.80.
         */
        private String num;
        private String price;

        public String getPid() {
            return pid;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSpecsName() {
            return specsName;
        }

        public String getEvalStar() {
            return evalStar;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * One code with its state. status is an int, so a missing key reads 0, which falls in the
     * expired case.
     */
    public static class OrderCodeListBean implements Serializable {

        private String disCode;
        /**
         * 1 unused, 2 used, otherwise expired.
         */
        private int status;

        public String getDisCode() {
            return disCode;
        }

        public int getStatus() {
            return status;
        }
    }
}
