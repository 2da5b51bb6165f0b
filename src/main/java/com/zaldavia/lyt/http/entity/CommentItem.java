/*
 * Holds one comment's fields, with no logic beyond plain getters and setters;
 * CommentSubmitResponse returns one of these as its data. Text fields such as addtime, content and
 * display_name are Strings. Counters and ids such as ding, newsid, uid and real_id are ints,
 * except id, which is a String.
 */
package com.zaldavia.lyt.http.entity;

public class CommentItem {

    /**
     * addtime stays a String, so sorting or comparing times needs the caller to parse it first.
     */
    private String addtime;//评论时间
    private String avatar;
    private int catid;
    private String content;//评论内容
    /**
     * The setter stores any value, including negatives, so a local like or unlike changes this
     * count with no bounds.
     */
    private int ding;//点赞人数
    private String display_name;//评论人
    private int elite;
    /**
     * Because id is a String while newsid and uid are ints, comparing a comment id with those
     * numeric fields needs an explicit conversion.
     */
    private String id;//评论的id
    private String ip;
    private int newsid;
    private String opentype;
    /**
     * pre_avatar, pre_id and pre_uname share a prefix and, like the other fields, are null or 0
     * until set.
     */
    private String pre_avatar;
    private int pre_id;
    private String pre_uname;
    private int real_id;
    private String showtype;
    /**
     * status, top and elite are ints with no meaning assigned in this class, and they read 0
     * unless set.
     */
    private int status;
    private String title;
    private int top;
    private int uid;

    public String getAddtime() {
        return addtime;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCatid() {
        return catid;
    }

    public String getContent() {
        return content;
    }

    public int getDing() {
        return ding;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getElite() {
        return elite;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getNewsid() {
        return newsid;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getPre_avatar() {
        return pre_avatar;
    }

    public int getPre_id() {
        return pre_id;
    }

    public String getPre_uname() {
        return pre_uname;
    }

    public int getReal_id() {
        return real_id;
    }

    public String getShowtype() {
        return showtype;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public int getUid() {
        return uid;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDing(int ding) {
        this.ding = ding;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setElite(int elite) {
        this.elite = elite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNewsid(int newsid) {
        this.newsid = newsid;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setPre_avatar(String pre_avatar) {
        this.pre_avatar = pre_avatar;
    }

    public void setPre_id(int pre_id) {
        this.pre_id = pre_id;
    }

    public void setPre_uname(String pre_uname) {
        this.pre_uname = pre_uname;
    }

    public void setReal_id(int real_id) {
        this.real_id = real_id;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
