/*
 * One menu entry with id, name, catid, index, a fixed flag and an addtime string. It has plain
 * getters and setters and no JSON annotations, so Gson's field naming policy decides its keys when
 * it appears in the MenuData or LayoutMenuDataItem lists. Its Parcel format is int id, string
 * name, int catid, int index, one byte for fixed and string addtime, written and read in that
 * order.
 */
package com.zaldavia.lyt.http.entity.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class MenusItem implements Parcelable {

    private int id;
    private String name;
    private int catid;
    private int index;
    private boolean fixed;
    private String addtime;

    public String getAddtime() {
        return addtime;
    }

    public int getCatid() {
        return catid;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.catid);
        dest.writeInt(this.index);
        // fixed travels as one byte: true becomes 1 and false becomes 0.
        dest.writeByte(this.fixed ? (byte) 1 : (byte) 0);
        dest.writeString(this.addtime);
    }

    /**
     * Creates an entry without a Parcel: id, catid and index are 0, fixed is false and both
     * strings are null.
     */
    public MenusItem() {
    }

    public MenusItem(Parcel source) {
        this.id = source.readInt();
        this.name = source.readString();
        this.catid = source.readInt();
        this.index = source.readInt();
        // Any nonzero byte reads as true, so a byte of 1 gives fixed true and a byte of 0 gives
        // false.
        this.fixed = source.readByte() != 0;
        this.addtime = source.readString();
    }

    public static final Parcelable.Creator<MenusItem> CREATOR = new Parcelable.Creator<MenusItem>() {
        @Override
        public MenusItem createFromParcel(Parcel source) {
            return new MenusItem(source);
        }

        @Override
        public MenusItem[] newArray(int size) {
            return new MenusItem[size];
        }
    };
}
