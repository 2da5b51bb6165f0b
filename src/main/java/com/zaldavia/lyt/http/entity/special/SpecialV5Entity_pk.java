/*
 * Holds a pk item: an int id, a title and an array of label strings. Each value is stored and
 * returned exactly as given.
 */
package com.zaldavia.lyt.http.entity.special;

public class SpecialV5Entity_pk {
    private int id;
    private String title;
    private String[] label;

    public int getId() {
        return id;
    }

    public String[] getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps the caller's array itself, so later writes to its elements show through getLabel.
     */
    public void setLabel(String[] label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
