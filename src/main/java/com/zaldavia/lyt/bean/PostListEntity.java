/*
 * Holds one thread row of a forum list as id, subject, author, last-post time and reply count,
 * each with a getter and setter. BbsTujiEntity extends this class without adding fields, so a
 * change here alters both row types.
 */
package com.zaldavia.lyt.bean;

/**
 * A thread row of a Discuz forum list (forum.php?mod=forumdisplay, key lists).
 */
public class PostListEntity {

    private String tid;
    private String subject;
    private String author;
    private String lastpost;
    /**
     * The reply count is text, not an int, so it is shown as given.
     */
    private String replies;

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

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }
}
