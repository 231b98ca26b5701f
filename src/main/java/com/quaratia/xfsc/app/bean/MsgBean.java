package com.quaratia.xfsc.app.bean;

/**
 * A news line of the home ticker (baseData_news items).
 */
public class MsgBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
