/*
 * Holds one entry: uid, uname and avatar, its content, a pics array, the num_ counters, catid and
 * catname, ip, inputtime, the top and isvideo ints, video_url, contacts, thumb and status, plus
 * lists of SayBannerEntity and TalkListItem. Each accessor reads or writes one field with no
 * checks; ints read 0 and other fields null until set.
 */
package com.zaldavia.lyt.http.entity;

import java.util.List;

public class SayEntity {

    /**
     * id is written by setId and read by getIsd.
     */
    private int id;
    private int uid;
    private int catid;
    private String uname;
    private String avatar;
    private String content;
    /**
     * getPics returns this same array object, so changing the returned array changes the entity.
     */
    private String[] pics;
    private int status;
    /**
     * The four num_ counters are plain ints with no range check, so any value, negative too, is
     * kept as given.
     */
    private int num_zan;
    private int num_read;
    private int num_cmt;
    private int num_share;
    private String video_url;
    private String contacts;
    private String catname;
    private String ip;
    private String inputtime;
    /**
     * top and isvideo are ints, not booleans; nothing here limits them to 0 or 1.
     */
    private int top;
    private int isvideo;
    /**
     * Both lists stay null until their setters run, so callers iterating them must check for null
     * first.
     */
    private List<SayBannerEntity> sayBannerEntityList;
    private List<TalkListItem> talkListItemList;
    private String thumb;


    public String getAvatar() {
        return avatar;
    }

    public int getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContent() {
        return content;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getIp() {
        return ip;
    }

    /**
     * The only getter shown for id; its name differs from setId, so look here when reading the id.
     */
    public int getIsd() {
        return id;
    }

    public int getIsvideo() {
        return isvideo;
    }

    public int getNum_cmt() {
        return num_cmt;
    }

    public int getNum_read() {
        return num_read;
    }

    public int getNum_share() {
        return num_share;
    }

    public int getNum_zan() {
        return num_zan;
    }

    public String[] getPics() {
        return pics;
    }

    public List<SayBannerEntity> getSayBannerEntityList() {
        return sayBannerEntityList;
    }

    public int getStatus() {
        return status;
    }

    public List<TalkListItem> getTalkListItemList() {
        return talkListItemList;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTop() {
        return top;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    public void setNum_cmt(int num_cmt) {
        this.num_cmt = num_cmt;
    }

    public void setNum_read(int num_read) {
        this.num_read = num_read;
    }

    public void setNum_share(int num_share) {
        this.num_share = num_share;
    }

    public void setNum_zan(int num_zan) {
        this.num_zan = num_zan;
    }

    /**
     * Keeps the caller's own list object, so later changes the caller makes to it show up here,
     * and changes made through the getter show up for the caller.
     */
    public void setSayBannerEntityList(List<SayBannerEntity> sayBannerEntityList) {
        this.sayBannerEntityList = sayBannerEntityList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTalkListItemList(List<TalkListItem> talkListItemList) {
        this.talkListItemList = talkListItemList;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }


}
