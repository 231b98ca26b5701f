/*
 * Holds one withdrawal record with every field as text. The class offers only getters.
 */
package com.quaratia.xfsc.app.order.bean;

/**
 * A withdrawal record (cash_list items).
 */
public class ExchangeBean {

    private String points;
    private String bankName;
    private String cardNo;
    private String status;
    private String createTime;
    private String finishTime;

    public String getPoints() {
        return points;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * A null value means the record is not settled, and ExchangeAdapter then leaves the settle
     * line empty.
     */
    public String getFinishTime() {
        return finishTime;
    }
}
