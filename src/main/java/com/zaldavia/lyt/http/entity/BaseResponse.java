/*
 * Carries a response status (code, message) plus score, i, t and token, and implements Parcelable
 * so the object can be written to a Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must handle the six fields in the same order and with the same types.
 */
package com.zaldavia.lyt.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseResponse implements Parcelable {

    private int code;
    private String message;
    private String score;
    private String i;
    private long t;
    private String token;


    public int getCode() {
        return code;
    }

    public String getI() {
        return i;
    }

    public String getMessage() {
        return message;
    }

    public String getScore() {
        return score;
    }

    public long getT() {
        return t;
    }

    public String getToken() {
        return token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.score);
        dest.writeString(this.i);
        dest.writeLong(this.t);
        dest.writeString(this.token);
    }

    public BaseResponse() {
    }

    public BaseResponse(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.score = in.readString();
        this.i = in.readString();
        this.t = in.readLong();
        this.token = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling, and createFromParcel
     * hands the Parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel source) {
            return new BaseResponse(source);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };
}
