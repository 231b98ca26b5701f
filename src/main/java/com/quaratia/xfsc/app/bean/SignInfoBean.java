/*
 * Holds the sign-in state: the points and leastPoints counts as text, six tip strings, and a
 * title, url, content and img, all with getters only.
 */
package com.quaratia.xfsc.app.bean;

/**
 * The sign-in state (points_checkSign data). points and leastPoints are numeric text.
 */
public class SignInfoBean {

    /**
     * points and leastPoints are text, so parse both before comparing them, since as strings "50"
     * sorts after "100".
     */
    private String points;
    private String leastPoints;
    /**
     * The six tips are separate fields rather than a list, so adding another one means adding a
     * new field and getter.
     */
    private String tips1;
    private String tips2;
    private String tips3;
    private String tips4;
    private String tips5;
    private String tips6;
    private String title;
    private String url;
    private String content;
    private String img;

    public String getPoints() {
        return points;
    }

    public String getLeastPoints() {
        return leastPoints;
    }

    public String getTips1() {
        return tips1;
    }

    public String getTips2() {
        return tips2;
    }

    public String getTips3() {
        return tips3;
    }

    public String getTips4() {
        return tips4;
    }

    public String getTips5() {
        return tips5;
    }

    public String getTips6() {
        return tips6;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
