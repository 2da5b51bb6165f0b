/*
 * Holds one button's link, thumb and title strings and carries them through an Android Parcel.
 * writeToParcel writes link, thumb and title in that order, and the Parcel constructor reads them
 * back in the same order. CREATOR is the hook that Parcel code calls to rebuild single items or
 * arrays.
 */
package com.zaldavia.lyt.http.entity.help;

import android.os.Parcel;
import android.os.Parcelable;

public class BtnItem implements Parcelable {
    private String link;
    private String thumb;
    private String title;

    public String getLink() {
        return link;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.thumb);
        dest.writeString(this.title);
    }

    public static final Creator<BtnItem> CREATOR = new Creator<BtnItem>() {
        @Override
        public BtnItem createFromParcel(Parcel source) {
            return new BtnItem(source);
        }

        @Override
        public BtnItem[] newArray(int size) {
            return new BtnItem[size];
        }
    };

    /**
     * This is the only constructor, so an instance is always built from a Parcel. The reads must
     * mirror writeToParcel, because Parcel strings carry no names and a swap would put the title
     * into link.
     */
    public BtnItem(Parcel source) {
        this.link = source.readString();
        this.thumb = source.readString();
        this.title = source.readString();
    }
}
