/*
 * Main menu payload combining three parts that Gson reads from the JSON keys menus, card_menu and
 * news_corner: a MenusItem list, a CardMenuItem list and one NewsCornerItem. writeToParcel writes
 * the two lists with writeTypedList and then the corner object with writeParcelable. The Parcel
 * constructor reads them back in that same order, using each item type's CREATOR and the corner's
 * class loader.
 */
package com.zaldavia.lyt.http.entity.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuData implements Parcelable {

    @SerializedName(value = "menus")
    private List<MenusItem> menus;
    @SerializedName(value = "card_menu")
    private List<CardMenuItem> card_menu;
    @SerializedName(value = "news_corner")
    private NewsCornerItem news_corner;



    public List<CardMenuItem> getCard_menu() {
        return card_menu;
    }

    public List<MenusItem> getMenus() {
        return menus;
    }

    public NewsCornerItem getNews_corner() {
        return news_corner;
    }

    public void setCard_menu(List<CardMenuItem> card_menu) {
        this.card_menu = card_menu;
    }

    public void setMenus(List<MenusItem> menus) {
        this.menus = menus;
    }

    public void setNews_corner(NewsCornerItem news_corner) {
        this.news_corner = news_corner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The two lists hold different item types. Swapping their order here without the same swap in
     * MenuData(Parcel) would rebuild card entries with MenusItem.CREATOR and misread every byte
     * that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.menus);
        dest.writeTypedList(this.card_menu);
        dest.writeParcelable(this.news_corner, flags);
    }

    public MenuData() {
    }

    public MenuData(Parcel source) {
        this.menus = source.createTypedArrayList(MenusItem.CREATOR);
        this.card_menu = source.createTypedArrayList(CardMenuItem.CREATOR);
        this.news_corner = source.readParcelable(NewsCornerItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<MenuData> CREATOR = new Parcelable.Creator<MenuData>() {
        @Override
        public MenuData createFromParcel(Parcel source) {
            return new MenuData(source);
        }

        @Override
        public MenuData[] newArray(int size) {
            return new MenuData[size];
        }
    };
}
