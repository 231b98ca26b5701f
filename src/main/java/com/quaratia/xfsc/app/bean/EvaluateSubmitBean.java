package com.quaratia.xfsc.app.bean;

/**
 * One product review, written by Gson into the pitems of buyOrder_comm: the field names are the
 * wire keys.
 */
public class EvaluateSubmitBean {

    private String pid;
    private String score;
    private String content;

    public EvaluateSubmitBean(String pid, String score, String content) {
        this.pid = pid;
        this.score = score;
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
