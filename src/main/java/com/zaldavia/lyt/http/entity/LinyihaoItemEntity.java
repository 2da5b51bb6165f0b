package com.zaldavia.lyt.http.entity;

/**
 * A media account (linyihao rows and detail row). is_sub is 1 when the user follows it; the
 * screens write it back after a subscribe or unsubscribe.
 */
public class LinyihaoItemEntity {

    private int id;
    private String title;
    private String desc;
    private String icon;
    private int is_sub;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_sub() {
        return is_sub;
    }

    public void setIs_sub(int is_sub) {
        this.is_sub = is_sub;
    }
}
