/*
 * Holds an int id, a title, an opentype string, an inputtime string and an int plsum, each with
 * its own getter and setter.
 */
package com.zaldavia.lyt.http.entity;

public class TimeLineModel {
    private int id;
    private String title;
    private String opentype;
    private String inputtime;
    /**
     * plsum and id read 0 when never set; inputtime is kept as a String, so no date parsing
     * happens here.
     */
    private int plsum;

    public int getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getOpentype() {
        return opentype;
    }

    public int getPlsum() {
        return plsum;
    }

    public String getTitle() {
        return title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setPlsum(int plsum) {
        this.plsum = plsum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
