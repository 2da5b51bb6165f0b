package com.zaldavia.lyt.http.entity;

public class SuccessMsg {

    /**
     * code is boxed, so it stays null when unset, and unboxing it into an int throws
     * NullPointerException. score is the points the action earned, {"str", "val"}, as getscore reads it.
     */
    NewsCommentSubmitResponse.Score score;
    Integer code;
    SuccessData data;
    String message;
    String token;

    public Integer getCode() {
        return code;
    }

    public SuccessData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public NewsCommentSubmitResponse.Score getScore() {
        return score;
    }

    public String getToken() {
        return token;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(SuccessData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScore(NewsCommentSubmitResponse.Score score) {
        this.score = score;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
