/*
 * A news article with plain getters for its fields.
 */
package com.cynonia.oldhindisong.dataStructure;

/**
 * A news article; Video is absent when the article has none.
 */
public class NewsDS {
    int ID;
    String Name;
    String Detail;
    String WebName;
    String WebIcon;
    String Date;
    /**
     * Stays null when the article has no video.
     */
    String Video;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getDetail() {
        return Detail;
    }

    public String getWebName() {
        return WebName;
    }

    public String getWebIcon() {
        return WebIcon;
    }

    public String getDate() {
        return Date;
    }

    public String getVideo() {
        return Video;
    }
}
