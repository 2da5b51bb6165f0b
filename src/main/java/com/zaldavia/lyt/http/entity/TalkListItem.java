/*
 * Holds an int id, a title and the ints icon_hot and icon_new; SayEntity keeps a list of these. It
 * implements Serializable and every field is an int or a String, so instances can be written with
 * Java serialization.
 */
package com.zaldavia.lyt.http.entity;

import java.io.Serializable;

public class TalkListItem  implements Serializable {
    private int id;
    private String title;
    private int icon_hot;
    private int icon_new;

    public int getIcon_hot() {
        return icon_hot;
    }

    public int getIcon_new() {
        return icon_new;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon_hot(int icon_hot) {
        this.icon_hot = icon_hot;
    }

    public void setIcon_new(int icon_new) {
        this.icon_new = icon_new;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
