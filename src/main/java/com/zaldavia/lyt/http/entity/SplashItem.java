/*
 * Holds the payload of SplashResponse: a thumb string, a link string and an int second, which
 * reads 0 when never set.
 */
package com.zaldavia.lyt.http.entity;

public class SplashItem {

    private int second;
    private String thumb;
    private String link;

    public String getLink() {
        return link;
    }

    public int getSecond() {
        return second;
    }

    public String getThumb() {
        return thumb;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
