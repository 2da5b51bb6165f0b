/*
 * Holds one composite result split into thirteen sections, each a list or a single nested object,
 * with no logic beyond storing and returning references. Nothing is initialised, so any section
 * that was never set stays null, and callers must check before iterating.
 */
package com.zaldavia.lyt.http.entity;

import java.util.List;

public class HelpEntity {

    /**
     * Three sections (bbxws, rows_expert_videos, shbs) share the element type News_Entity.news, so
     * code that renders one of these lists accepts the others unchanged.
     */
    private List<News_Entity.news> bbxws;
    private List<HelpBtnEntity> btns;
    private List<String> desc;
    private HelpExpertCase expertCases;
    private List<HelpExpert> experts;
    private HelpHotEntity hot;
    private List<HelpItemEntity> items;
    /**
     * Elements are untyped Object, so a consumer must check and cast each one before use.
     */
    private List<Object> objects;
    private List<HelpReporter> reporters;
    private List<News_Entity.news> rows_expert_videos;
    private List<HelpSeek> seeks;
    private List<News_Entity.news> shbs;
    private List<HelpThumbEntity> thumb;

    /**
     * Getters return the stored list itself, not a copy, so adding or removing through the result
     * changes this entity.
     */
    public List<News_Entity.news> getBbxws() {
        return bbxws;
    }

    public List<HelpBtnEntity> getBtns() {
        return btns;
    }

    public List<String> getDesc() {
        return desc;
    }

    public HelpExpertCase getExpertCases() {
        return expertCases;
    }

    public List<HelpExpert> getExperts() {
        return experts;
    }

    public HelpHotEntity getHot() {
        return hot;
    }

    public List<Object> getObjects() {
        return objects;
    }

    public List<HelpReporter> getReporters() {
        return reporters;
    }

    public List<News_Entity.news> getRows_expert_videos() {
        return rows_expert_videos;
    }

    public List<HelpSeek> getSeeks() {
        return seeks;
    }

    public List<News_Entity.news> getShbs() {
        return shbs;
    }

    public List<HelpThumbEntity> getThumb() {
        return thumb;
    }

    /**
     * Setters keep the caller's reference as is; passing null clears the section and later reads
     * return null.
     */
    public void setBbxws(List<News_Entity.news> bbxws) {
        this.bbxws = bbxws;
    }

    public void setBtns(List<HelpBtnEntity> btns) {
        this.btns = btns;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public void setExpertCases(HelpExpertCase expertCases) {
        this.expertCases = expertCases;
    }

    public void setExperts(List<HelpExpert> experts) {
        this.experts = experts;
    }

    public void setHot(HelpHotEntity hot) {
        this.hot = hot;
    }

    public void setObjects(List<Object> objects) {
        this.objects = objects;
    }

    public void setReporters(List<HelpReporter> reporters) {
        this.reporters = reporters;
    }

    public void setRows_expert_videos(List<News_Entity.news> rows_expert_videos) {
        this.rows_expert_videos = rows_expert_videos;
    }

    public void setSeeks(List<HelpSeek> seeks) {
        this.seeks = seeks;
    }

    public void setShbs(List<News_Entity.news> shbs) {
        this.shbs = shbs;
    }

    public void setThumb(List<HelpThumbEntity> thumb) {
        this.thumb = thumb;
    }
}
