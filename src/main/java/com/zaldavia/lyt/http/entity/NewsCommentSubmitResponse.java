/*
 * Models a response holding a numeric code and a message, a CommentData record, a Score pair, and
 * the fields i and t. The two nested classes are static, so they can be created without an outer
 * instance and filled on their own by setters or a mapper.
 */
package com.zaldavia.lyt.http.entity;

public class NewsCommentSubmitResponse {
    /**
     * code is a primitive int, so an absent value reads 0; callers cannot tell a missing code from
     * an actual 0.
     */
    private int code;
    private CommentData data;
    private String i;
    private String message;
    private Score score;
    private long t;

    public int getCode() {
        return this.code;
    }

    public CommentData getData() {
        return this.data;
    }

    public String getI() {
        return this.i;
    }

    public String getMessage() {
        return this.message;
    }

    public Score getScore() {
        return this.score;
    }

    public long getT() {
        return this.t;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(CommentData data) {
        this.data = data;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * Holds identifiers of mixed types: id and uid are ints that default to 0, while newsid and
     * pre_id are Strings that stay null until set.
     */
    public static class CommentData {
        private String addtime;
        private String avatar;
        private String content;
        /**
         * ding is an int that reads 0 when not provided.
         */
        private int ding;
        private String display_name;
        private int id;
        private String newsid;
        private String pre_id;
        private int uid;

        public String getAddtime() {
            return this.addtime;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getContent() {
            return this.content;
        }

        public int getDing() {
            return this.ding;
        }

        public String getDisplay_name() {
            return this.display_name;
        }

        public int getId() {
            return this.id;
        }

        public String getNewsid() {
            return this.newsid;
        }

        public String getPre_id() {
            return this.pre_id;
        }

        public int getUid() {
            return this.uid;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setNewsid(String newsid) {
            this.newsid = newsid;
        }

        public void setPre_id(String pre_id) {
            this.pre_id = pre_id;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * Holds two strings, str and val. Because val is text, numeric use needs parsing:
     * Integer.parseInt("10") gives 10 and throws NumberFormatException on null.
     */
    public static class Score {
        private String str;
        private String val;

        public String getStr() {
            return this.str;
        }

        public String getVal() {
            return this.val;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
