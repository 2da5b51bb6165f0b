/*
 * Holds one carousel slide's link, thumb and title strings and makes them Parcelable. Its format
 * is three strings in the fixed order link, thumb, title. writeToParcel produces that sequence and
 * the Parcel constructor, reached through CREATOR, consumes it in the same order.
 */
package com.zaldavia.lyt.http.entity.help;

import android.os.Parcel;
import android.os.Parcelable;

public class CarouselItem implements Parcelable {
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

    /**
     * The order of these three writes is the wire format. A change here must be made identically
     * in CarouselItem(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.thumb);
        dest.writeString(this.title);
    }

    public static final Creator<CarouselItem> CREATOR = new Creator<CarouselItem>() {
        @Override
        public CarouselItem createFromParcel(Parcel source) {
            return new CarouselItem(source);
        }

        @Override
        public CarouselItem[] newArray(int size) {
            return new CarouselItem[size];
        }
    };

    /**
     * This is the only constructor. It reads link, thumb and title positionally, so it depends on
     * the writes above and nothing else.
     */
    public CarouselItem(Parcel source) {
        this.link = source.readString();
        this.thumb = source.readString();
        this.title = source.readString();
    }
}
