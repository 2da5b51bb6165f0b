/*
 * Groups one special's header fields (id, title, thumb, description) with one holder for each
 * segment kind, seven in all: news, func_btns, text, news_pic_flow, vote_pk, news_video_flow and
 * func_pic_4. Every holder carries its segment's label, value, type, owning special id and more
 * flag. All but the text holder also carry their own item list. The class only stores and returns
 * values: it does no parsing or checks, and any holder left unset stays null, so readers must
 * null-check each segment before using it.
 */
package com.zaldavia.lyt.http.entity.special;

/**
 * 专题V5Main
 */

public class SpecialV5Entity {

    private int id;
    private String title;
    private String thumb;
    private String description;
    /**
     * Each field holds at most one segment of its kind, so this class has no slot for a second
     * segment of the same kind.
     */
    private SpecialV5EntitySeg_news specialV5EntitySeg_news;
    private SpecialV5EntitySeg_func_btns specialV5EntitySeg_func_btns;
    private SpecialV5EntitySeg_text specialV5EntitySeg_text;
    private SpecialV5EntitySeg_news_pic_flow specialV5EntitySeg_news_pic_flow;
    private SpecialV5EntitySeg_vote_pk specialV5EntitySeg_vote_pk;
    private SpecialV5EntitySeg_news_video_flow specialV5EntitySeg_news_video_flow;
    private SpecialV5EntitySeg_func_pic_4 specialV5EntitySeg_func_pic_4;

    /**
     * id, title, thumb and description are plain stored values with no defaults beyond 0 and null.
     */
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

    /**
     * Each segment getter returns the stored holder itself, so changes made through it show up in
     * this entity.
     */
    public SpecialV5EntitySeg_news getSpecialV5EntitySeg_news() {
        return specialV5EntitySeg_news;
    }

    public void setSpecialV5EntitySeg_news(SpecialV5EntitySeg_news specialV5EntitySeg_news) {
        this.specialV5EntitySeg_news = specialV5EntitySeg_news;
    }

    public SpecialV5EntitySeg_func_btns getSpecialV5EntitySeg_func_btns() {
        return specialV5EntitySeg_func_btns;
    }

    public void setSpecialV5EntitySeg_func_btns(SpecialV5EntitySeg_func_btns specialV5EntitySeg_func_btns) {
        this.specialV5EntitySeg_func_btns = specialV5EntitySeg_func_btns;
    }

    public SpecialV5EntitySeg_text getSpecialV5EntitySeg_text() {
        return specialV5EntitySeg_text;
    }

    public void setSpecialV5EntitySeg_text(SpecialV5EntitySeg_text specialV5EntitySeg_text) {
        this.specialV5EntitySeg_text = specialV5EntitySeg_text;
    }

    public SpecialV5EntitySeg_news_pic_flow getSpecialV5EntitySeg_news_pic_flow() {
        return specialV5EntitySeg_news_pic_flow;
    }

    public void setSpecialV5EntitySeg_news_pic_flow(SpecialV5EntitySeg_news_pic_flow specialV5EntitySeg_news_pic_flow) {
        this.specialV5EntitySeg_news_pic_flow = specialV5EntitySeg_news_pic_flow;
    }

    public SpecialV5EntitySeg_vote_pk getSpecialV5EntitySeg_vote_pk() {
        return specialV5EntitySeg_vote_pk;
    }

    public void setSpecialV5EntitySeg_vote_pk(SpecialV5EntitySeg_vote_pk specialV5EntitySeg_vote_pk) {
        this.specialV5EntitySeg_vote_pk = specialV5EntitySeg_vote_pk;
    }

    public SpecialV5EntitySeg_news_video_flow getSpecialV5EntitySeg_news_video_flow() {
        return specialV5EntitySeg_news_video_flow;
    }

    public void setSpecialV5EntitySeg_news_video_flow(SpecialV5EntitySeg_news_video_flow specialV5EntitySeg_news_video_flow) {
        this.specialV5EntitySeg_news_video_flow = specialV5EntitySeg_news_video_flow;
    }

    public SpecialV5EntitySeg_func_pic_4 getSpecialV5EntitySeg_func_pic_4() {
        return specialV5EntitySeg_func_pic_4;
    }

    public void setSpecialV5EntitySeg_func_pic_4(SpecialV5EntitySeg_func_pic_4 specialV5EntitySeg_func_pic_4) {
        this.specialV5EntitySeg_func_pic_4 = specialV5EntitySeg_func_pic_4;
    }

}
