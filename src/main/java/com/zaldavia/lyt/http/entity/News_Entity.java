/*
 * Holds a block of content: a title string, two int settings and two lists, one of news items and
 * one of thumb items, with getters and setters that read and write the fields directly. The nested
 * news type can carry more news items through f1s and thumb items through slide, so one
 * News_Entity can hold a tree of entries. news items also carry SearchHotItem and ScreenBtnEntity
 * lists, and supply their title as marquee text.
 */
package com.zaldavia.lyt.http.entity;

import java.io.Serializable;
import java.util.List;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class News_Entity {

    /**
     * These fields are public as well as having accessors, so callers can write them without the
     * setters; nothing checks the values, and an unset String or List stays null.
     */
    public String s_title;
    /**
     * s_position and s_can_close are ints and read 0 when never set, so a 0 cannot be told apart
     * from a value that was never given.
     */
    public int s_position;
    public int s_can_close;
    public List<news> news;
    public List<thumb> thumb;

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public int getS_position() {
        return s_position;
    }

    public void setS_position(int s_position) {
        this.s_position = s_position;
    }

    public int getS_can_close() {
        return s_can_close;
    }

    public void setS_can_close(int s_can_close) {
        this.s_can_close = s_can_close;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this entity; getThumb behaves the same way.
     */
    public List<news> getNews() {
        return news;
    }

    public void setNews(List<news> news) {
        this.news = news;
    }

    public List<thumb> getThumb() {
        return thumb;
    }

    public void setThumb(List<thumb> thumb) {
        this.thumb = thumb;
    }

    /**
     * An entry made only of String fields, kept package-private so classes in this package can
     * reach them without accessors; each reads null until set.
     */
    public static class thumb implements Serializable {

        String opentype;
        String catid;
        String title;
        String url;
        String description;
        String style;
        /**
         * This String field has the same name as its enclosing class and as the outer list field;
         * inside thumb, the name refers to this String.
         */
        String thumb;
        String inputtime;
        String id;
        String catname;
        String listorder;

        public String getOpentype() {
            return opentype;
        }

        public void setOpentype(String opentype) {
            this.opentype = opentype;
        }

        public String getCatid() {
            return catid;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getInputtime() {
            return inputtime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }
    }

    /**
     * A richer entry: besides its strings it holds the slide, f1s, messages and screen lists and a
     * thumbs array, each null until set.
     */
    public static class news implements Serializable, IMarqueeItem {

        String opentype;
        String title;
        String url;
        String description;
        String thumb;
        String inputtime;
        String id;
        String catname;
        String catid;
        String moreLink;
        /**
         * readnum and plsum are ints that read 0 when never set, while every String, array and
         * List field here reads null.
         */
        int readnum;
        String[] thumbs;
        String video_src;
        List<SearchHotItem> messages;
        List<ScreenBtnEntity> screen;
        String showtype;
        String corner;
        String islink;
        /**
         * slide reuses the thumb type, so slide entries carry the same fields as the outer thumb
         * list.
         */
        List<thumb> slide;
        /**
         * f1s holds items of this same news type, so entries can nest to any depth; code that
         * walks them must stop where f1s is null or empty.
         */
        List<news> f1s;
        int  plsum;

        public int getPlsum() {
            return plsum;
        }

        public void setPlsum(int plsum) {
            this.plsum = plsum;
        }

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public List<thumb> getSlide() {
            return slide;
        }

        public void setSlide(List<thumb> slide) {
            this.slide = slide;
        }

        public String getIslink() {
            return islink;
        }

        public void setIslink(String islink) {
            this.islink = islink;
        }

        public List<news> getF1s() {
            return f1s;
        }

        public void setF1s(List<news> f1s) {
            this.f1s = f1s;
        }

        public String getOpentype() {
            return opentype;
        }

        public void setOpentype(String opentype) {
            this.opentype = opentype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public String getCatid() {
            return catid;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public int getReadnum() {
            return readnum;
        }

        public void setReadnum(int readnum) {
            this.readnum = readnum;
        }

        /**
         * Returns the array itself, so writing into it changes this item's thumbs.
         */
        public String[] getThumbs() {
            return thumbs;
        }

        public void setThumbs(String[] thumbs) {
            this.thumbs = thumbs;
        }

        public String getVideo_src() {
            return video_src;
        }

        public void setVideo_src(String video_src) {
            this.video_src = video_src;
        }

        /**
         * Returns the stored SearchHotItem list, whose items also give their title as marquee
         * text.
         */
        public List<SearchHotItem> getMessages() {
            return messages;
        }

        public void setMessages(List<SearchHotItem> messages) {
            this.messages = messages;
        }

        public String getMoreLink() {
            return moreLink;
        }

        public void setMoreLink(String moreLink) {
            this.moreLink = moreLink;
        }

        public List<ScreenBtnEntity> getScreen() {
            return screen;
        }

        public void setScreen(List<ScreenBtnEntity> screen) {
            this.screen = screen;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        /**
         * The marquee shows the title; a null title is passed through as null.
         */
        @Override
        public CharSequence marqueeMessage() {
            return getTitle();
        }
    }
}
