package com.quaratia.xfsc.app.bean;

/**
 * The income summary (user_income data.obj). todyIncome is spelt as the server sends it.
 */
public class IncomeBean {

    private String totalIncome;
    private String todyIncome;
    private String availableWithdraw;
    private String totalWithdraw;

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getTodyIncome() {
        return todyIncome;
    }

    public String getAvailableWithdraw() {
        return availableWithdraw;
    }

    public String getTotalWithdraw() {
        return totalWithdraw;
    }
}
