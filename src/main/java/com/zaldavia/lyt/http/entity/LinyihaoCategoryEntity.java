/*
 * Pairs a category name with an integer id; the fields are public, so the getters and setters are
 * optional paths to the same values.
 */
package com.zaldavia.lyt.http.entity;

public class LinyihaoCategoryEntity {
    public String catname;
    public int id;

    public String getCatname() {
        return this.catname;
    }

    public int getId() {
        return this.id;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setId(int id) {
        this.id = id;
    }
}
