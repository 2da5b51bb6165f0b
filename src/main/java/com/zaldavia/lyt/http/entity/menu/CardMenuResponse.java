/*
 * Card menu response that adds to BaseResponse a CardMenuData under the JSON key data and a
 * username string, and is Parcelable. Its Parcel format is whatever BaseResponse writes, then data
 * as a nested Parcelable, then username. The Parcel constructor reads the same three parts in that
 * order.
 */
package com.zaldavia.lyt.http.entity.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zaldavia.lyt.http.entity.BaseResponse;

/**
 * 卡片菜单
 */
public class CardMenuResponse extends BaseResponse implements Parcelable {

    @SerializedName(value = "data")
    private CardMenuData data;

    @SerializedName(value = "username")
    private String username;

    public CardMenuData getData() {
        return data;
    }

    public String getUsername() {
        return username;
    }

    public void setData(CardMenuData data) {
        this.data = data;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first so that super(source) in the reading constructor consumes
        // exactly those bytes before data is read.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.username);
    }

    public CardMenuResponse() {
    }

    public CardMenuResponse(Parcel source) {
        super(source);
        // The CardMenuData class loader resolves the class name that writeParcelable stored; a
        // null data comes back as null.
        this.data = source.readParcelable(CardMenuData.class.getClassLoader());
        this.username = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CardMenuResponse> CREATOR = new Parcelable.Creator<CardMenuResponse>() {
        @Override
        public CardMenuResponse createFromParcel(Parcel source) {
            return new CardMenuResponse(source);
        }

        @Override
        public CardMenuResponse[] newArray(int size) {
            return new CardMenuResponse[size];
        }
    };
}
