/*
 * Represents one feed entry with a title, links, media, thumbnails, a category and a nested list
 * of RowsItem rows. The entry can be mapped from JSON, passed between Android components as a
 * Parcelable, serialized with Java serialization and shown in a scrolling marquee. Gson fills
 * rowsItems from the JSON key "items" because of the @SerializedName annotation. For parcelling,
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR is how Android rebuilds instances.
 */
package com.zaldavia.lyt.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zaldavia.lyt.http.entity.news.RowsItem;

import java.io.Serializable;
import java.util.ArrayList;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class LangyahaoItem implements Parcelable, Serializable, IMarqueeItem {
    private String background_color;
    private int catid;
    private String catname;
    private String corner;
    private String icon;
    /**
     * id and real_id are separate string fields, both parcelled; nothing here keeps them in step.
     */
    private String id;
    private String inputtime;
    private String link;
    private String mediatype;
    private String name;
    private String opentype;
    /**
     * readnum is a String, not a number, so arithmetic requires parsing it first.
     */
    private String readnum;
    private String real_id;
    private String showtype;
    private String thumb;
    private ArrayList<String> thumbs;
    private String title;
    private String url;
    private String video_src;
    /**
     * Starts as an empty list so an instance made with the no-arg constructor never returns null
     * here; the Parcel constructor and setRowsItems can still replace it with null.
     */
    @SerializedName("items")
    private ArrayList<RowsItem> rowsItems = new ArrayList<>();

    public String getBackground_color() {
        return background_color;
    }

    public int getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getCorner() {
        return corner;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getLink() {
        return link;
    }

    public String getMediatype() {
        return mediatype;
    }

    public String getName() {
        return name;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getReadnum() {
        return readnum;
    }

    public String getReal_id() {
        return real_id;
    }

    public ArrayList<RowsItem> getRowsItems() {
        return rowsItems;
    }

    public String getShowtype() {
        return showtype;
    }

    public String getThumb() {
        return thumb;
    }

    public ArrayList<String> getThumbs() {
        return thumbs;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_src() {
        return video_src;
    }

    /**
     * Supplies the text the marquee view displays for this item; a null title yields null.
     */
    public CharSequence marqueeMessage() {
        return getTitle();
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

    /**
     * Writes all twenty fields in a fixed order that the Parcel constructor reads back one to one.
     * catid is the only int, written with writeInt. Adding a field means inserting the same write
     * and read at the same position in both methods; otherwise every later read is shifted, and
     * readInt for catid would then consume bytes belonging to a string.
     */
    public void writeToParcel(Parcel parcel, int flags) {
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
        // writeTypedList writes each RowsItem through its own writeToParcel; a null list is
        // written as a marker that makes createTypedArrayList return null on the reading side.
        parcel.writeTypedList(this.rowsItems);
        parcel.writeString(this.background_color);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the empty-list initializer of
     * rowsItems runs first and is then replaced by the list read here.
     */
    public LangyahaoItem(Parcel parcel) {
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
        // createStringArrayList mirrors writeStringList and returns a new ArrayList, or null if a
        // null list was written.
        this.thumbs = parcel.createStringArrayList();
        this.catname = parcel.readString();
        this.id = parcel.readString();
        this.link = parcel.readString();
        this.icon = parcel.readString();
        this.name = parcel.readString();
        // RowsItem.CREATOR rebuilds each element, so RowsItem must stay Parcelable with a matching
        // CREATOR.
        this.rowsItems = parcel.createTypedArrayList(RowsItem.CREATOR);
        this.background_color = parcel.readString();
    }

    /**
     * Used when the object is built field by field, for example by a JSON mapper or by setters;
     * rowsItems starts as an empty list.
     */
    public LangyahaoItem() {
    }

    /**
     * Android looks up this static field by name when unmarshalling, so it must stay public static
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<LangyahaoItem> CREATOR = new Parcelable.Creator<LangyahaoItem>() {
        @Override
        public LangyahaoItem createFromParcel(Parcel parcel) {
            return new LangyahaoItem(parcel);
        }

        @Override
        public LangyahaoItem[] newArray(int size) {
            return new LangyahaoItem[size];
        }
    };
}
