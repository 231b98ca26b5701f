package com.quaratia.xfsc.app.bean;

/**
 * The invitation to share (baseData_invitation data); content may be edited by the user.
 */
public class ShareBean {

    private String content;
    private String link;
    private String logo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }
}
