/*
 * Holds one of the user's replies as the thread id, subject, author and last-post time, each with
 * a getter and setter. Every field is kept as the text of the response.
 */
package com.zaldavia.lyt.bean;

/**
 * A reply of the user's own (home.php?mod=space&do=reply, key list).
 */
public class MyPostsEntity {

    /**
     * Kept as text, not a number, so code that needs an int tid has to parse it.
     */
    private String tid;
    private String subject;
    private String author;
    private String lastpost;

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
}
