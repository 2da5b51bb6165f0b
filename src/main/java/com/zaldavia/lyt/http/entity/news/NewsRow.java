/*
 * Describes a single news entry: ids, category, title, images, links, media and display type
 * strings, a boolean flag, and nested RowsItem children read from the JSON key items. It can be
 * carried three ways. Gson fills it from JSON. Parcelable copies it inside a NewsItem parcel.
 * Serializable lets Java serialization copy the whole graph, which works because RowsItem is
 * Serializable too. As an IMarqueeItem it supplies its title as the marquee text.
 */
package com.zaldavia.lyt.http.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class NewsRow implements Parcelable, Serializable, IMarqueeItem {
    /**
     * Delegates to the Parcel constructor, whose read order mirrors writeToParcel.
     */
    public static final Parcelable.Creator<NewsRow> CREATOR = new Parcelable.Creator<NewsRow>() {

        @Override // android.os.Parcelable.Creator
        public NewsRow createFromParcel(Parcel parcel) {
            return new NewsRow(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsRow[] newArray(int i) {
            return new NewsRow[i];
        }
    };
    private String background_color;
    private int catid;
    private String catname;
    private String corner;
    private String icon;
    private String id;
    private String inputtime;
    /**
     * The only boolean field, so it is parceled as a single byte.
     */
    private boolean isZan;
    private String link;
    private String mediatype;
    private String name;
    private String opentype;
    private String readnum;
    private String real_id;
    /**
     * Starts as an empty list, so a row built with the no-arg constructor returns a list here
     * until setRowsItems or unparceling replaces it. The Parcel constructor assigns whatever the
     * parcel holds, which is null if a null list was written.
     */
    @SerializedName("items")
    private ArrayList<RowsItem> rowsItems = new ArrayList<>();
    private String showtype;
    private String thumb;
    /**
     * Parceled with writeStringList and createStringArrayList, so null stays null and a list comes
     * back as a new ArrayList holding the same strings.
     */
    private ArrayList<String> thumbs;
    private String title;
    private String url;
    private String video_src;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.sunfusheng.marqueeview.IMarqueeItem
    public CharSequence marqueeMessage() {
        return getTitle();
    }

    public String getBackground_color() {
        return this.background_color;
    }

    public int getCatid() {
        return this.catid;
    }

    public String getCatname() {
        return this.catname;
    }

    public String getCorner() {
        return this.corner;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getInputtime() {
        return this.inputtime;
    }

    public String getLink() {
        return this.link;
    }

    public String getMediatype() {
        return this.mediatype;
    }

    public String getName() {
        return this.name;
    }

    public String getOpentype() {
        return this.opentype;
    }

    public String getReadnum() {
        return this.readnum;
    }

    public String getReal_id() {
        return this.real_id;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this row's items and what is later
     * parceled or serialized.
     */
    public ArrayList<RowsItem> getRowsItems() {
        return this.rowsItems;
    }

    public String getShowtype() {
        return this.showtype;
    }

    public String getThumb() {
        return this.thumb;
    }

    public ArrayList<String> getThumbs() {
        return this.thumbs;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVideo_src() {
        return this.video_src;
    }

    public boolean isZan() {
        return this.isZan;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public void setReal_id(String real_id) {
        this.real_id = real_id;
    }

    public void setRowsItems(ArrayList<RowsItem> rowsItems) {
        this.rowsItems = rowsItems;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setThumbs(ArrayList<String> thumbs) {
        this.thumbs = thumbs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.real_id);
        parcel.writeInt(this.catid);
        parcel.writeString(this.title);
        parcel.writeString(this.thumb);
        parcel.writeString(this.url);
        parcel.writeString(this.inputtime);
        parcel.writeString(this.showtype);
        parcel.writeString(this.opentype);
        parcel.writeString(this.corner);
        parcel.writeString(this.video_src);
        parcel.writeString(this.readnum);
        parcel.writeString(this.mediatype);
        parcel.writeStringList(this.thumbs);
        parcel.writeString(this.catname);
        parcel.writeString(this.id);
        parcel.writeString(this.link);
        parcel.writeString(this.icon);
        parcel.writeString(this.name);
        // Each nested RowsItem is written by RowsItem.writeToParcel, so RowsItem's own field order
        // is part of this parcel's layout.
        parcel.writeTypedList(this.rowsItems);
        parcel.writeString(this.background_color);
        parcel.writeByte(this.isZan ? (byte) 1 : 0);
    }

    /**
     * Gson uses this constructor, so the empty rowsItems initializer applies before any JSON
     * values are set.
     */
    public NewsRow() {
    }

    public NewsRow(Parcel parcel) {
        this.real_id = parcel.readString();
        this.catid = parcel.readInt();
        this.title = parcel.readString();
        this.thumb = parcel.readString();
        this.url = parcel.readString();
        this.inputtime = parcel.readString();
        this.showtype = parcel.readString();
        this.opentype = parcel.readString();
        this.corner = parcel.readString();
        this.video_src = parcel.readString();
        this.readnum = parcel.readString();
        this.mediatype = parcel.readString();
        this.thumbs = parcel.createStringArrayList();
        this.catname = parcel.readString();
        this.id = parcel.readString();
        this.link = parcel.readString();
        this.icon = parcel.readString();
        this.name = parcel.readString();
        // Reads the nested list with RowsItem.CREATOR; a null list, written as -1, comes back as
        // null rather than empty.
        this.rowsItems = parcel.createTypedArrayList(RowsItem.CREATOR);
        this.background_color = parcel.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.isZan = parcel.readByte() != 0;
    }
}
