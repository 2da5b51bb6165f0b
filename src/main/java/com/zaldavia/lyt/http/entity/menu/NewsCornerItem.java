/*
 * Holds the news corner's link and thumb strings. Gson fills it as MenuData.news_corner, and it is
 * Parcelable so it can travel with that object. writeToParcel writes link then thumb, and the
 * Parcel constructor reads them in that order. Changing the order on one side only would put the
 * thumb value into link.
 */
package com.zaldavia.lyt.http.entity.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsCornerItem implements Parcelable {

    private String link;

    private String thumb;

    public String getLink() {
        return link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.thumb);
    }

    /**
     * Creates an instance without a Parcel, with both strings null until the setters run.
     */
    public NewsCornerItem() {
    }

    public NewsCornerItem(Parcel source) {
        this.link = source.readString();
        this.thumb = source.readString();
    }

    public static final Parcelable.Creator<NewsCornerItem> CREATOR = new Parcelable.Creator<NewsCornerItem>() {
        @Override
        public NewsCornerItem createFromParcel(Parcel source) {
            return new NewsCornerItem(source);
        }

        @Override
        public NewsCornerItem[] newArray(int size) {
            return new NewsCornerItem[size];
        }
    };
}
