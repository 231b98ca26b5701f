package com.quaratia.xfsc.app.bean;

/**
 * An available update (baseData_checkVer data). flag 1 forces the update; msg is set by the
 * client from the reply.
 */
public class VersionBean {

    private String link;
    private String content;
    private int flag;
    private String msg;

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public int getFlag() {
        return flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
