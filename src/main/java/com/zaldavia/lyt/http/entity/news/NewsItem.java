/*
 * Represents one news block: a model string, its NewsConfig read from the JSON key config, and a
 * list of NewsRow entries. Gson fills it from JSON. As a Parcelable it nests NewsConfig and the
 * rows inside its own parcel, so the parcel orders of all three classes take part in one layout.
 */
package com.zaldavia.lyt.http.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsItem implements Parcelable {
    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {

        @Override // android.os.Parcelable.Creator
        public NewsItem createFromParcel(Parcel parcel) {
            return new NewsItem(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsItem[] newArray(int i) {
            return new NewsItem[i];
        }
    };
    private String model;
    @SerializedName("config")
    private NewsConfig newsConfig;
    private ArrayList<NewsRow> rows;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when rows is null or empty, and the first element otherwise; for a list of two
     * rows it returns the one at index 0.
     */
    public NewsRow getFirstRow() {
        ArrayList<NewsRow> rows = this.rows;
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        return this.rows.get(0);
    }

    public String getModel() {
        return this.model;
    }

    public NewsConfig getNewsConfig() {
        return this.newsConfig;
    }

    public ArrayList<NewsRow> getRows() {
        return this.rows;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNewsConfig(NewsConfig newsConfig) {
        this.newsConfig = newsConfig;
    }

    /**
     * Replaces any existing list with a new one holding only newsRow, so a later getFirstRow
     * returns it; the previous list object itself is not modified.
     */
    public void setRow(NewsRow newsRow) {
        this.rows = new ArrayList<>();
        this.rows.add(newsRow);
    }

    public void setRows(ArrayList<NewsRow> rows) {
        this.rows = rows;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.model);
        parcel.writeParcelable(this.newsConfig, i);
        parcel.writeTypedList(this.rows);
    }

    public NewsItem() {
    }

    public NewsItem(Parcel parcel) {
        this.model = parcel.readString();
        this.newsConfig = (NewsConfig) parcel.readParcelable(NewsConfig.class.getClassLoader());
        // A null rows list written by writeTypedList comes back here as null, not as an empty
        // list.
        this.rows = parcel.createTypedArrayList(NewsRow.CREATOR);
    }
}
