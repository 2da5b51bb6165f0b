/*
 * Plain holder for a ConfigData payload together with an int code, a message, the strings t and i,
 * and a score string, each read and written directly by its own accessor with no checks.
 */
package com.zaldavia.lyt.http.entity;

public class PublicConfig {

    ConfigData data;
    /**
     * code is a primitive int, so it reads 0 when never set, whereas message, t, i and score read
     * null.
     */
    int code;
    String message;
    String t;
    String i;
    /**
     * score is a String here, while SuccessMsg keeps score as the points object.
     */
    String score;

    public ConfigData getData() {
        return data;
    }

    public void setData(ConfigData data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
