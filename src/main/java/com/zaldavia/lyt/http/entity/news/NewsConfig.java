/*
 * Holds display settings for one news block: an items_per_line value kept as text, forced picture
 * width and height, a title and a more_url. It is Parcelable so it can travel inside NewsItem's
 * parcel, and writeToParcel and the Parcel constructor must handle the five fields in the same
 * order.
 */
package com.zaldavia.lyt.http.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsConfig implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor, while newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<NewsConfig> CREATOR = new Parcelable.Creator<NewsConfig>() {

        @Override // android.os.Parcelable.Creator
        public NewsConfig createFromParcel(Parcel parcel) {
            return new NewsConfig(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsConfig[] newArray(int i) {
            return new NewsConfig[i];
        }
    };
    /**
     * This is a String rather than a number, so callers must parse it themselves.
     */
    private String items_per_line;
    private String more_url;
    private int pic_force_height;
    private int pic_force_width;
    private String title;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: string, int, int, string,
     * string. Reordering either side puts every later value into the wrong field; for example, the
     * width would land in the height.
     */
    public NewsConfig(Parcel parcel) {
        this.items_per_line = parcel.readString();
        this.pic_force_width = parcel.readInt();
        this.pic_force_height = parcel.readInt();
        this.title = parcel.readString();
        this.more_url = parcel.readString();
    }

    public String getItems_per_line() {
        return this.items_per_line;
    }

    public String getMore_url() {
        return this.more_url;
    }

    public int getPic_force_height() {
        return this.pic_force_height;
    }

    public int getPic_force_width() {
        return this.pic_force_width;
    }

    public String getTitle() {
        return this.title;
    }

    public void setItems_per_line(String items_per_line) {
        this.items_per_line = items_per_line;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public void setPic_force_height(int pic_force_height) {
        this.pic_force_height = pic_force_height;
    }

    public void setPic_force_width(int pic_force_width) {
        this.pic_force_width = pic_force_width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.items_per_line);
        parcel.writeInt(this.pic_force_width);
        parcel.writeInt(this.pic_force_height);
        parcel.writeString(this.title);
        parcel.writeString(this.more_url);
    }
}
