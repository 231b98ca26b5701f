/*
 * Read-only news item; unlike MsgBean, it also carries createDate, left as unparsed text.
 */
package com.quaratia.xfsc.app.bean;

/**
 * A news item (baseData_news items).
 */
public class NewsBean {

    private String title;
    private String url;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getCreateDate() {
        return createDate;
    }
}
