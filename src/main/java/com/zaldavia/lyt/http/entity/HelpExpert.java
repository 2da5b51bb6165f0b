/*
 * Carries one expert's avatar, name, numeric id and title as a plain getter/setter holder with no
 * validation.
 */
package com.zaldavia.lyt.http.entity;

public class HelpExpert {

    private String avatar;
    private String expert_name;
    /**
     * id is a primitive int, so an entity that was never given one reads as 0 rather than null.
     */
    private int id;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
