/*
 * Holds one category's numeric id and display name with plain accessors.
 */
package com.zaldavia.lyt.bean;

/**
 * A subscription category (rows of v2/news/subscribe/cata/).
 */
public class CategoryItem {

    /**
     * An int, so it reads as 0 until the parser or a setter fills it.
     */
    private int catid;
    private String catname;

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
