/*
 * Holds a current string and an array of url strings; getUrls returns the stored array itself, so
 * callers share it.
 */
package com.zaldavia.lyt.http.entity;

public class PreviewImage {

    String current;
    String[] urls;

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }
}
