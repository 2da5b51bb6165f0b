/*
 * Holds one nested child of a NewsRow: a title, a thumb and a link. It is Parcelable for NewsRow's
 * typed list and Serializable so that a serialized NewsRow can include it.
 */
package com.zaldavia.lyt.http.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RowsItem implements Parcelable, Serializable {
    public static final Parcelable.Creator<RowsItem> CREATOR = new Parcelable.Creator<RowsItem>() {

        @Override // android.os.Parcelable.Creator
        public RowsItem createFromParcel(Parcel parcel) {
            return new RowsItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public RowsItem[] newArray(int i) {
            return new RowsItem[i];
        }
    };
    private String link;
    private String thumb;
    private String title;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getLink() {
        return this.link;
    }

    public String getThumb() {
        return this.thumb;
    }

    public String getTitle() {
        return this.title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.thumb);
        parcel.writeString(this.link);
    }

    /**
     * The only constructor. It reads the three strings in writeToParcel's order, and a null string
     * written there comes back as null.
     */
    public RowsItem(Parcel parcel) {
        this.title = parcel.readString();
        this.thumb = parcel.readString();
        this.link = parcel.readString();
    }
}
