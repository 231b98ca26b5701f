package com.quaratia.xfsc.app.bean;

import java.util.List;

/**
 * A page of points records (points_list data). The totals of the same data object are read
 * with JSONObject by the callers.
 */
public class BalanceListBean {

    private List<BalanceItemsBean> items;

    public List<BalanceItemsBean> getItems() {
        return items;
    }

    public static class BalanceItemsBean {

        private String date;
        private String time;
        private String createTime;
        /**
         * "1" is an increase, anything else a decrease.
         */
        private String tradeType;
        /**
         * Text, as it goes to setText.
         */
        private String points;
        private String cashType;
        private String balance;

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getPoints() {
            return points;
        }

        public String getCashType() {
            return cashType;
        }

        public String getBalance() {
            return balance;
        }
    }
}
