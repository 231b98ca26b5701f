/*
 * Read-only card data: nothing here assigns the three fields, so each stays null unless the JSON
 * reply carries that key.
 */
package com.quaratia.xfsc.app.bean;

/**
 * The default bound card (cash_bindBank data.obj).
 */
public class BindBankBean {

    private String bankName;
    private String bindAccount;
    private String bindId;

    public String getBankName() {
        return bankName;
    }

    public String getBindAccount() {
        return bindAccount;
    }

    public String getBindId() {
        return bindId;
    }
}
