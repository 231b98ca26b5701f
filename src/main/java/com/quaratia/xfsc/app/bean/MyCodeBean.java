package com.quaratia.xfsc.app.bean;

import java.io.Serializable;

/**
 * The user's invitation QR code (user_QRCode data). Serializable: passed under KEY_DATA.
 */
public class MyCodeBean implements Serializable {

    private String img;
    private String link;
    private String title;
    private String words;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getWords() {
        return words;
    }
}
