/*
 * Wraps a submitted comment as a CommentItem in data, alongside code, message, i and t. It repeats
 * those status fields of BaseResponse without extending it and is not Parcelable.
 */
package com.zaldavia.lyt.http.entity;

public class CommentSubmitResponse {

    /**
     * Null until set, and getData then returns null.
     */
    private CommentItem data;
    private String i;
    private int code;
    private String message;
    private long t;

    public int getCode() {
        return code;
    }

    public CommentItem getData() {
        return data;
    }

    public String getI() {
        return i;
    }

    public String getMessage() {
        return message;
    }

    public long getT() {
        return t;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(CommentItem data) {
        this.data = data;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setT(long t) {
        this.t = t;
    }
}
