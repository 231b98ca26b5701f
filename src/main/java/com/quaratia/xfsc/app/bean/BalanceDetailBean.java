/*
 * Pairs one summary object holding two withdrawal totals with a list of income entries, each entry
 * holding a date, an amount and a type label. Every value is a string and passes in and out
 * unchanged. Nothing here parses, sums or checks the values, so a caller doing arithmetic must
 * parse income itself, for example "1.00" to 1.0.
 */
package com.quaratia.xfsc.app.bean;

import java.util.List;

public class BalanceDetailBean {
    /**
     * obj : {"withdrawSaleTotal":"销售提款记录","withdrawCommTotal":"佣金提款记录"}
     */

    private BalanceBean obj;
    private List<BalanceItemsBean> items;

    public BalanceBean getObj() {
        return obj;
    }

    public void setObj(BalanceBean obj) {
        this.obj = obj;
    }

    public List<BalanceItemsBean> getItems() {
        return items;
    }

    public void setItems(List<BalanceItemsBean> items) {
        this.items = items;
    }

    /**
     * Declared without static, so each instance belongs to an enclosing BalanceDetailBean. Code
     * outside this class must create one as outer.new BalanceBean(), and the same holds for
     * BalanceItemsBean below.
     */
    public class BalanceBean {
        /**
         * withdrawSaleTotal : 销售提款记录
         * withdrawCommTotal : 佣金提款记录
         */

        private String withdrawSaleTotal;
        private String withdrawCommTotal;

        public String getWithdrawSaleTotal() {
            return withdrawSaleTotal;
        }

        public void setWithdrawSaleTotal(String withdrawSaleTotal) {
            this.withdrawSaleTotal = withdrawSaleTotal;
        }

        public String getWithdrawCommTotal() {
            return withdrawCommTotal;
        }

        public void setWithdrawCommTotal(String withdrawCommTotal) {
            this.withdrawCommTotal = withdrawCommTotal;
        }
    }

    public class BalanceItemsBean {
        /**
         * income : 1.00
         * typeZh : 创客收入
         */

        private String createDate;
        /**
         * The sample "1.00" shows the amount kept as two-decimal text rather than as a number.
         */
        private String income;
        private String typeZh;

        public String getTypeZh() {
            return typeZh;
        }

        public void setTypeZh(String typeZh) {
            this.typeZh = typeZh;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
