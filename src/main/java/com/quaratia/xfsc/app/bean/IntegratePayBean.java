/*
 * Read-only pay reply with one object per pay route: obj carries the order key, and alipayObj,
 * weChatObj and unionpayObj carry the fields handed to each pay SDK. A route the reply omits stays
 * null, so callers must null-check the object for the route they use before reading it. The nested
 * classes are static and hold only text. weChatObjBean alone has a setter, because its package
 * field cannot be named package in Java.
 */
package com.quaratia.xfsc.app.bean;

/**
 * The reply of an order or recharge submit: the order key and the objects each pay SDK needs.
 */
public class IntegratePayBean {

    private ObjBean obj;
    private AliPayObjBean alipayObj;
    private weChatObjBean weChatObj;
    private UnionpayObjBean unionpayObj;

    public ObjBean getObj() {
        return obj;
    }

    public AliPayObjBean getAlipayObj() {
        return alipayObj;
    }

    public weChatObjBean getWeChatObj() {
        return weChatObj;
    }

    public UnionpayObjBean getUnionpayObj() {
        return unionpayObj;
    }

    public static class ObjBean {

        /**
         * The order key; null if the reply has no obj or no key.
         */
        private String key;

        public String getKey() {
            return key;
        }
    }

    public static class AliPayObjBean {

        private String partner;
        /**
         * Underscored names such as seller_id and total_fee match the JSON keys, so renaming a
         * field breaks its mapping.
         */
        private String seller_id;
        private String subject;
        private String body;
        private String total_fee;
        private String notify_url;
        private String out_trade_no;
        private String rsa_private;

        public String getPartner() {
            return partner;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getRsa_private() {
            return rsa_private;
        }
    }

    public static class weChatObjBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * timestamp is kept as text, not as a number.
         */
        private String timestamp;
        private String sign;
        /**
         * Filled by the callers from the JSON key "package", a Java keyword.
         */
        private String packageWeChat;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageWeChat() {
            return packageWeChat;
        }

        public void setPackageWeChat(String packageWeChat) {
            this.packageWeChat = packageWeChat;
        }
    }

    public static class UnionpayObjBean {

        /**
         * The only value the union pay route gets; null when the reply has no unionpayObj or no
         * tn.
         */
        private String tn;

        public String getTn() {
            return tn;
        }
    }
}
