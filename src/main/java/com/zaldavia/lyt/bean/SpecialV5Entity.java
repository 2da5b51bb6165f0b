/*
 * Describes one special topic: its id, title, thumbnail and description, plus one slot for each of
 * seven segment kinds. Each slot holds a single segment object typed to its kind and stays null
 * until its setter runs. Readers must null-check a slot before using it, and the filled slots show
 * which kinds a topic has. Getters return the stored objects themselves, so changes made through a
 * returned segment show up in this entity.
 */
package com.zaldavia.lyt.bean;

/**
 * 专题实体类
 */
public class SpecialV5Entity {

    /**
     * An int, so a topic whose id was never set reads as 0.
     */
    private int id;
    private String title;
    private String thumb;
    private String description;

    /**
     * One field per kind means a topic holds at most one segment of each kind; a second setter
     * call replaces the first.
     */
    private SpecialV5EntitySeg_func_btns specialV5EntitySeg_func_btns;
    private SpecialV5EntitySeg_text specialV5EntitySeg_text;
    private SpecialV5EntitySeg_news specialV5EntitySeg_news;
    private SpecialV5EntitySeg_news_pic_flow specialV5EntitySeg_news_pic_flow;
    private SpecialV5EntitySeg_func_pic_4 specialV5EntitySeg_func_pic_4;
    private SpecialV5EntitySeg_vote_pk specialV5EntitySeg_vote_pk;
    /**
     * These seven are the only segment kinds a topic can carry; adding a kind needs a new field
     * and accessor pair.
     */
    private SpecialV5EntitySeg_news_video_flow specialV5EntitySeg_news_video_flow;
    
    public SpecialV5Entity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A plain string; nothing here checks or loads it.
     */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public SpecialV5EntitySeg_func_btns getSpecialV5EntitySeg_func_btns() {
        return specialV5EntitySeg_func_btns;
    }

    public void setSpecialV5EntitySeg_func_btns(SpecialV5EntitySeg_func_btns specialV5EntitySeg_func_btns) {
        this.specialV5EntitySeg_func_btns = specialV5EntitySeg_func_btns;
    }

    public SpecialV5EntitySeg_func_pic_4 getSpecialV5EntitySeg_func_pic_4() {
        return specialV5EntitySeg_func_pic_4;
    }

    public void setSpecialV5EntitySeg_func_pic_4(SpecialV5EntitySeg_func_pic_4 specialV5EntitySeg_func_pic_4) {
        this.specialV5EntitySeg_func_pic_4 = specialV5EntitySeg_func_pic_4;
    }

    public SpecialV5EntitySeg_news getSpecialV5EntitySeg_news() {
        return specialV5EntitySeg_news;
    }

    public void setSpecialV5EntitySeg_news(SpecialV5EntitySeg_news specialV5EntitySeg_news) {
        this.specialV5EntitySeg_news = specialV5EntitySeg_news;
    }

    public SpecialV5EntitySeg_news_pic_flow getSpecialV5EntitySeg_news_pic_flow() {
        return specialV5EntitySeg_news_pic_flow;
    }
    public void setSpecialV5EntitySeg_news_pic_flow(SpecialV5EntitySeg_news_pic_flow specialV5EntitySeg_news_pic_flow) {
        this.specialV5EntitySeg_news_pic_flow = specialV5EntitySeg_news_pic_flow;
    }

    public SpecialV5EntitySeg_news_video_flow getSpecialV5EntitySeg_news_video_flow() {
        return specialV5EntitySeg_news_video_flow;
    }

    public void setSpecialV5EntitySeg_news_video_flow(SpecialV5EntitySeg_news_video_flow specialV5EntitySeg_news_video_flow) {
        this.specialV5EntitySeg_news_video_flow = specialV5EntitySeg_news_video_flow;
    }

    public SpecialV5EntitySeg_text getSpecialV5EntitySeg_text() {
        return specialV5EntitySeg_text;
    }

    public void setSpecialV5EntitySeg_text(SpecialV5EntitySeg_text specialV5EntitySeg_text) {
        this.specialV5EntitySeg_text = specialV5EntitySeg_text;
    }

    public SpecialV5EntitySeg_vote_pk getSpecialV5EntitySeg_vote_pk() {
        return specialV5EntitySeg_vote_pk;
    }

    public void setSpecialV5EntitySeg_vote_pk(SpecialV5EntitySeg_vote_pk specialV5EntitySeg_vote_pk) {
        this.specialV5EntitySeg_vote_pk = specialV5EntitySeg_vote_pk;
    }
}
