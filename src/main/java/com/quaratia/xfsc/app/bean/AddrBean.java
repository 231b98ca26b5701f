package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * A delivery address (address_list items, address_edit data.obj). Serializable: the address list
 * returns it to the pay screens under KEY_DATA. aid is text because it travels as a String extra.
 */
public class AddrBean implements Serializable {

    private String aid;
    private String name;
    private String phone;
    private String address;
    /**
     * 1 or 2.
     */
    private int gender;
    /**
     * 1 marks the default address.
     */
    private int isDef;

    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getGender() {
        return gender;
    }

    public int getIsDef() {
        return isDef;
    }
}
