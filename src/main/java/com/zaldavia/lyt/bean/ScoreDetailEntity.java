package com.zaldavia.lyt.bean;

/**
 * One entry of the user's score ledger (rows of score/list/): what earned or spent the score,
 * and when.
 */
public class ScoreDetailEntity {

    private String id;
    private String action;
    private String score;
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
