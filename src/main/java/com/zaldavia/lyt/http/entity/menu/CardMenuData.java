/*
 * Card menu payload: Gson fills menus from the JSON key menus, and the class is Parcelable so the
 * list of CardMenuItem can travel in a Parcel. writeTypedList writes each item through
 * CardMenuItem.writeToParcel, and createTypedArrayList rebuilds them with CardMenuItem.CREATOR, so
 * both classes depend on the same item format.
 */
package com.zaldavia.lyt.http.entity.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 卡片菜单
 */
public class CardMenuData implements Parcelable {

    @SerializedName(value = "menus")
    private List<CardMenuItem> menus;

    public List<CardMenuItem> getMenus() {
        return menus;
    }

    public void setMenus(List<CardMenuItem> menus) {
        this.menus = menus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.menus);
    }

    public CardMenuData() {
    }

    /**
     * A null menus list was written as -1 and comes back here as null rather than as an empty
     * list.
     */
    public CardMenuData(Parcel source) {
        this.menus = source.createTypedArrayList(CardMenuItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CardMenuData> CREATOR = new Parcelable.Creator<CardMenuData>() {
        @Override
        public CardMenuData createFromParcel(Parcel source) {
            return new CardMenuData(source);
        }

        @Override
        public CardMenuData[] newArray(int size) {
            return new CardMenuData[size];
        }
    };
}
