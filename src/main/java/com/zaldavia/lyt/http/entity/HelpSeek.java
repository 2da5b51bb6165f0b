/*
 * Holds one record tied to a user (uid, uname, avatar) with f_-prefixed detail strings, an add
 * time and two type fields. It only stores and returns values and checks none of them.
 */
package com.zaldavia.lyt.http.entity;

public class HelpSeek {
    /**
     * addtime is stored unparsed; ordering or formatting by time needs parsing first.
     */
    private String addtime;
    private String avatar;
    private String f_desc;
    /**
     * Location arrives as two separate strings, f_location0 and f_location1, which callers read
     * independently.
     */
    private String f_location0;
    private String f_location1;
    private String f_realname;
    private String f_tel;
    /**
     * f_thumbs is a single String despite the plural name; if it carries several entries,
     * splitting them is up to the caller.
     */
    private String f_thumbs;
    /**
     * Two type fields coexist: f_type is a String and type is an int, and nothing here keeps them
     * consistent with each other.
     */
    private String f_type;
    private int id;
    private int type;
    private int uid;
    private String uname;

    public String getAddtime() {
        return addtime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getF_desc() {
        return f_desc;
    }

    public String getF_location0() {
        return f_location0;
    }

    public String getF_location1() {
        return f_location1;
    }

    public String getF_realname() {
        return f_realname;
    }

    public String getF_tel() {
        return f_tel;
    }

    public String getF_thumbs() {
        return f_thumbs;
    }

    public String getF_type() {
        return f_type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setF_desc(String f_desc) {
        this.f_desc = f_desc;
    }

    public void setF_location0(String f_location0) {
        this.f_location0 = f_location0;
    }

    public void setF_location1(String f_location1) {
        this.f_location1 = f_location1;
    }

    public void setF_realname(String f_realname) {
        this.f_realname = f_realname;
    }

    public void setF_tel(String f_tel) {
        this.f_tel = f_tel;
    }

    public void setF_thumbs(String f_thumbs) {
        this.f_thumbs = f_thumbs;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
