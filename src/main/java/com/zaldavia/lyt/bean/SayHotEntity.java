package com.zaldavia.lyt.bean;

/**
 * A hot topic of the community home (hots[] of cue/index/{page}).
 */
public class SayHotEntity {

    private int id;
    private String title;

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
