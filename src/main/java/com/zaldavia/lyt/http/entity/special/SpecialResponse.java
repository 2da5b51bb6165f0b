/*
 * Models a response holding a status code, a message, a score, two further fields and a DataBean,
 * where the DataBean holds a category name and a list of RowsBean items. All three classes
 * implement Parcelable, so the whole tree can be flattened into an Android Parcel and rebuilt.
 * SpecialResponse writes its DataBean as a nested Parcelable, DataBean writes its rows as a typed
 * list, and each RowsBean writes its own fields. A Parcel carries no field names, so each Parcel
 * constructor must read fields in exactly the order its writeToParcel wrote them.
 */
package com.zaldavia.lyt.http.entity.special;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题一些问题
 */

public class SpecialResponse implements Parcelable {

    /**
     * Written with writeParcelable, so a null value is parcelled as null and comes back as null
     * after a round trip.
     */
    private DataBean data;
    private int code;
    /**
     * message and score are typed Object, so they go through writeValue and readValue. Those only
     * handle types Parcel knows, such as strings, boxed numbers, lists, maps and Parcelables; any
     * other runtime type makes writeToParcel throw.
     */
    private Object message;
    private Object score;
    private String i;
    private long t;

    /**
     * The empty constructor builds an instance to be filled by setters; until then every field
     * keeps its Java default, null or 0.
     */
    public SpecialResponse() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public String getI() {
        return i;
    }

    public void setI(String i) {
        this.i = i;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    /**
     * Payload level of the response: a category name plus the list of rows, itself Parcelable so
     * it can sit inside SpecialResponse's parcel.
     */
    public static class DataBean implements Parcelable {
        private String catname;
        private List<RowsBean> rows;

        public DataBean() {
            super();
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Parcel looks up a public static field named CREATOR when it rebuilds a Parcelable, so
         * this field's name and modifiers must stay as they are.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // catname is written first and rows second, and DataBean(Parcel) reads them in that
            // same order. Each row is written through its own writeToParcel, so every element must
            // be a RowsBean.
            dest.writeString(catname);
            dest.writeTypedList(rows);
        }

        public DataBean(Parcel in) {
            catname = in.readString();
            // createTypedArrayList builds a new ArrayList and fills it by calling RowsBean.CREATOR
            // for each element. A null list written by writeTypedList comes back as null.
            rows = in.createTypedArrayList(RowsBean.CREATOR);
        }

    }

    /**
     * One item row inside DataBean. It is rebuilt from a Parcel purely by position, which is why
     * its writer and its Parcel constructor list the fields in the same sequence.
     */
    public static class RowsBean implements Parcelable {

        private int real_id;
        private int catid;
        private String title;
        private String thumb;
        private String url;
        private String inputtime;
        private int showtype;
        private String opentype;
        private String corner;
        private String video_src;
        private int readnum;
        private String special_id;
        private String mediatype;
        /**
         * Elements are untyped and are parcelled with writeList, which writes each element with
         * writeValue, so the same type limits as message and score apply.
         */
        private List<?> thumbs;
        private String catname;
        private int id;

        public RowsBean() {
            super();
        }

        public int getReal_id() {
            return real_id;
        }

        public void setReal_id(int real_id) {
            this.real_id = real_id;
        }

        public int getCatid() {
            return catid;
        }

        public void setCatid(int catid) {
            this.catid = catid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public int getShowtype() {
            return showtype;
        }

        public void setShowtype(int showtype) {
            this.showtype = showtype;
        }

        public String getOpentype() {
            return opentype;
        }

        public void setOpentype(String opentype) {
            this.opentype = opentype;
        }

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
        }

        public String getVideo_src() {
            return video_src;
        }

        public void setVideo_src(String video_src) {
            this.video_src = video_src;
        }

        public int getReadnum() {
            return readnum;
        }

        public void setReadnum(int readnum) {
            this.readnum = readnum;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getMediatype() {
            return mediatype;
        }

        public void setMediatype(String mediatype) {
            this.mediatype = mediatype;
        }

        public List<?> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<?> thumbs) {
            this.thumbs = thumbs;
        }

        public String getCatname() {
            return catname;
        }

        public void setCatname(String catname) {
            this.catname = catname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }


        public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
            public RowsBean createFromParcel(Parcel in) {
                return new RowsBean(in);
            }
            public RowsBean[] newArray(int size) {
                return new RowsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence of int and string writes must match RowsBean(Parcel) step for step. A
            // field added or moved here without the same change there shifts every later read to
            // the wrong data.
            dest.writeInt(real_id);
            dest.writeInt(catid);
            dest.writeString(title);
            dest.writeString(thumb);
            dest.writeString(url);
            dest.writeString(inputtime);
            dest.writeInt(showtype);
            dest.writeString(opentype);
            dest.writeString(corner);
            dest.writeString(video_src);
            dest.writeInt(readnum);
            dest.writeString(special_id);
            dest.writeString(mediatype);
            // writeList records the element count and then writes each element with its type tag.
            dest.writeList(thumbs);
            dest.writeString(catname);
            dest.writeInt(id);
        }

        public RowsBean(Parcel in) {
            real_id = in.readInt();
            catid = in.readInt();
            title = in.readString();
            thumb = in.readString();
            url = in.readString();
            inputtime = in.readString();
            showtype = in.readInt();
            opentype = in.readString();
            corner = in.readString();
            video_src = in.readString();
            readnum = in.readInt();
            special_id = in.readString();
            mediatype = in.readString();
            // readList adds into the list it is given and does not create one, so a fresh
            // ArrayList is assigned first. As a result thumbs is a non-null list after
            // unparcelling.
            thumbs = new ArrayList<Object>();
            // The class loader passed here is the one Parcel uses to load the class of any
            // Parcelable element.
            in.readList(thumbs, Object.class.getClassLoader());
            catname = in.readString();
            id = in.readInt();
        }


    }

    public static final Parcelable.Creator<SpecialResponse> CREATOR = new Parcelable.Creator<SpecialResponse>(){
        public SpecialResponse createFromParcel(Parcel in) {
            return new SpecialResponse(in);
        }
        public SpecialResponse[] newArray(int size) {
            return new SpecialResponse[size];
        }
    };

    /**
     * Returns 0 because none of these classes writes file descriptors into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // code is written before data even though the fields are declared the other way round;
        // SpecialResponse(Parcel) reads code first to match.
        dest.writeInt(code);
        // The flags given to this call are passed on to the nested DataBean.
        dest.writeParcelable(data, flags);
        dest.writeValue(message);
        dest.writeValue(score);
        dest.writeString(i);
        dest.writeLong(t);
    }

    public SpecialResponse(Parcel in) {
        // The reads mirror writeToParcel: int, Parcelable, value, value, string, long.
        code = in.readInt();
        data = in.readParcelable(DataBean.class.getClassLoader());
        message = in.readValue(Object.class.getClassLoader());
        score = in.readValue(Object.class.getClassLoader());
        i = in.readString();
        t = in.readLong();
    }
}
