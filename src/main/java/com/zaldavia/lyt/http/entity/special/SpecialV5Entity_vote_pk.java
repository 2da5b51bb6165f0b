/*
 * Holds a vote-pk item: id, title, two int values pk0 and pk1, and the lable string list. All
 * values are stored and returned unchanged, and unset ints read 0.
 */
package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

public class SpecialV5Entity_vote_pk {

    private int id;
    private String title;
    /**
     * pk0 and pk1 are separate plain ints with no shared total or check; both start at 0.
     */
    private int pk0;
    private int pk1;
    private ArrayList<String> lable;

    public int getId() {
        return id;
    }

    public ArrayList<String> getLable() {
        return lable;
    }

    public int getPk0() {
        return pk0;
    }

    public int getPk1() {
        return pk1;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the list reference as given, so the caller and this object share one list.
     */
    public void setLable(ArrayList<String> lable) {
        this.lable = lable;
    }

    public void setPk0(int pk0) {
        this.pk0 = pk0;
    }

    public void setPk1(int pk1) {
        this.pk1 = pk1;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
