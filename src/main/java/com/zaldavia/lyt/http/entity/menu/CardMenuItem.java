/*
 * One card menu entry. The JSON keys catid, image and catname map to catId, image and catName, so
 * renaming the Java fields does not change which keys are read. Its Parcel format is three values:
 * int catId, then the image and catName strings. writeToParcel writes them and the Parcel
 * constructor reads them in that order. CREATOR lets CardMenuData and MenuData rebuild whole lists
 * of these items.
 */
package com.zaldavia.lyt.http.entity.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardMenuItem implements Parcelable {

    @SerializedName(value = "catid")
    private int catId;

    @SerializedName(value = "image")
    private String image;

    @SerializedName(value = "catname")
    private String catName;

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getImage() {
        return image;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catId);
        dest.writeString(this.image);
        dest.writeString(this.catName);
    }

    /**
     * Creates an item without a Parcel: catId is 0 and both strings are null until the setters
     * run.
     */
    public CardMenuItem() {
    }

    public CardMenuItem(Parcel source) {
        this.catId = source.readInt();
        this.image = source.readString();
        this.catName = source.readString();
    }

    public static final Parcelable.Creator<CardMenuItem> CREATOR = new Parcelable.Creator<CardMenuItem>() {
        @Override
        public CardMenuItem createFromParcel(Parcel source) {
            return new CardMenuItem(source);
        }

        @Override
        public CardMenuItem[] newArray(int size) {
            return new CardMenuItem[size];
        }
    };
}
