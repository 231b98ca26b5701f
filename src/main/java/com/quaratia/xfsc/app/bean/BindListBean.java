package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * A bound bank card (cash_bindList items). Serializable: the card list returns it under KEY_DATA.
 */
public class BindListBean implements Serializable {

    private String bindId;
    private String bankName;
    private String bindName;
    private String bindAccount;

    public String getBindId() {
        return bindId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBindName() {
        return bindName;
    }

    public String getBindAccount() {
        return bindAccount;
    }
}
