/*
 * Holds one of the user's threads as id, subject, author, last-post time and view count, each with
 * a getter and setter. All values stay as the response's text.
 */
package com.zaldavia.lyt.bean;

/**
 * A thread of the user's own (home.php?mod=space&do=thread, key list).
 */
public class MythreadsEntity {

    private String tid;
    private String subject;
    private String author;
    private String lastpost;
    /**
     * The view count is a string; sorting or adding on it needs parsing first.
     */
    private String views;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLastpost() {
        return lastpost;
    }

    public void setLastpost(String lastpost) {
        this.lastpost = lastpost;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
