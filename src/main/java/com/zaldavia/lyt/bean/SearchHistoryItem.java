package com.zaldavia.lyt.bean;

/**
 * One search keyword kept by FinalDb (utils.SearchHistoryManage), which needs the no-argument
 * constructor and fills id on save.
 */
public class SearchHistoryItem {

    private int id;
    private String title;

    public SearchHistoryItem() {
    }

    public SearchHistoryItem(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
