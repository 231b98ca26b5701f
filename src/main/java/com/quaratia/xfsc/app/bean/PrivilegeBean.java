package com.quaratia.xfsc.app.bean;

/**
 * A privilege card. template "1".."4" picks the card colours; type 1 hides the dedicated mark.
 */
public class PrivilegeBean {

    private String template;
    private int type;
    private String sum;
    private String sname;
    private String lastSum;
    private String validDate;

    public String getTemplate() {
        return template;
    }

    public int getType() {
        return type;
    }

    public String getSum() {
        return sum;
    }

    public String getSname() {
        return sname;
    }

    public String getLastSum() {
        return lastSum;
    }

    public String getValidDate() {
        return validDate;
    }
}
