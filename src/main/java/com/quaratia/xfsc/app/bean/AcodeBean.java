/*
 * Holds a code string and a mobile number string behind plain get/set pairs with no checks, so
 * either may be null or empty.
 */
package com.quaratia.xfsc.app.bean;

public class AcodeBean {

    /**
     * mcode : 7586
     */

    private String mcode;
    private String mobile;

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
