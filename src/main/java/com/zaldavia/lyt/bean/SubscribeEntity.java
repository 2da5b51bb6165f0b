package com.zaldavia.lyt.bean;

/**
 * A subscribable channel (rows of v2/news/subscribe/list/). is_sub is "1" when subscribed; the
 * adapters write it back directly after a toggle.
 */
public class SubscribeEntity {

    private int catid;
    private String catname;
    private String desc;
    private String image;
    public String is_sub;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(String is_sub) {
        this.is_sub = is_sub;
    }
}
