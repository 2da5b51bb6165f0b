package com.zaldavia.lyt.http.entity;

public class SuccessMsg {

    /**
     * score and code are boxed, so they stay null when unset, and unboxing either into an int
     * throws NullPointerException. score is an Integer here but a String in PublicConfig.
     */
    Integer score;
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

    public Integer getScore() {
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

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
