package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * A bank from cash_bankList. Serializable: the bank list returns it as a result extra.
 */
public class BankListBean implements Serializable {

    private String bankId;
    private String bankName;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }
}
