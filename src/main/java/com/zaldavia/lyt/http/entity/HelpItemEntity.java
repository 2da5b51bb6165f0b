/*
 * Describes one list item: author, category, text, media links, counters and flags, mostly as
 * strings and primitive ints. Accessors only read or write fields. The id field is read through
 * getIsd and written through setId.
 */
package com.zaldavia.lyt.http.entity;

public class HelpItemEntity {
    private String attr;
    private String avatar;
    private int catid;
    private String catname;
    private String contacts;
    private String content;
    private String corner;
    /**
     * inputtime is kept as a raw string; any date comparison or formatting must parse it first.
     */
    private String inputtime;
    private String ip;
    /**
     * isvideo, status and top are ints rather than booleans, so checks must compare against
     * specific values; unset they read 0.
     */
    private int isvideo;
    /**
     * The four num_ counters are primitive ints that default to 0, so an item read before they are
     * filled shows zero counts rather than missing ones.
     */
    private int num_cmt;
    private int num_read;
    private int num_share;
    private int num_zan;
    private String showtype;
    private int status;
    private String thumb;
    private String title;
    private int top;
    private int uid;
    private String uname;
    private String video_url;
    private int id;
    /**
     * url and pics are arrays that may be null or empty; check length before indexing, since
     * url[0] on an empty array throws ArrayIndexOutOfBoundsException.
     */
    private String[] url;
    private String[] pics;

    public String getAttr() {
        return attr;
    }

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

    public String getCorner() {
        return corner;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Returns the id field and is the only read accessor for it.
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

    /**
     * Returns the stored array itself, so writing into an element changes this item's data.
     */
    public String[] getPics() {
        return pics;
    }

    public String getShowtype() {
        return showtype;
    }

    public int getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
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

    public String getUname() {
        return uname;
    }

    public String[] getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAttr(String attr) {
        this.attr = attr;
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

    public void setCorner(String corner) {
        this.corner = corner;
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

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public void setUname(String uname) {
        this.uname = uname;
    }

    /**
     * Stores the caller's array without copying, so later changes to that array show through
     * getUrl.
     */
    public void setUrl(String[] url) {
        this.url = url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
