package com.zaldavia.lyt.bean;

/**
 * One score exchange of the user (rows of score/bill/): the goods taken and the score paid.
 */
public class ScoreExchangeEntity {

    private String id;
    private String title;
    private String thumb;
    private String score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
