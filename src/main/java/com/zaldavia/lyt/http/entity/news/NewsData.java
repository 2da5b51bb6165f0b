/*
 * Gson fills this holder with a list of news items plus the lastid and page values that come with
 * it.
 */
package com.zaldavia.lyt.http.entity.news;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsData {
    @SerializedName("feeds")
    private ArrayList<NewsItem> feeds;
    /**
     * Stays 0 when the JSON omits it, because Gson leaves primitive defaults untouched.
     */
    private int lastid;
    private String page;

    public ArrayList<NewsItem> getFeeds() {
        return this.feeds;
    }

    public int getLastid() {
        return this.lastid;
    }

    public String getPage() {
        return this.page;
    }

    public void setFeeds(ArrayList<NewsItem> feeds) {
        this.feeds = feeds;
    }

    public void setLastid(int lastid) {
        this.lastid = lastid;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
