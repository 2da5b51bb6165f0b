/*
 * One row of post-like content: ids, author strings, text, string counters, a pics list and int
 * flags. Gson fills it as an element of HelpData.rows, and it is Parcelable so rows can be carried
 * in a Parcel. writeToParcel and the Parcel constructor move all 22 fields in a single fixed
 * order, which is the whole contract between them, and CREATOR is what Parcel code calls to
 * rebuild rows or allocate arrays of them. Apart from the Parcel constructor, the only way to
 * build a row in code is RowItem(String ip).
 */
package com.zaldavia.lyt.http.entity.help;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RowItem implements Parcelable {
    private String avatar;
    private int catid;
    private String catname;
    private String contacts;
    private String content;
    private int id;
    private String inputTime;
    private String ip;
    private String ipRegion;
    /**
     * isVideo is an int, not a boolean; this class gives its values no meaning and passes the
     * number through unchanged.
     */
    private int isVideo;
    /**
     * The four counters numCmt, numRead, numShare and numZan are Strings, not ints, so any
     * arithmetic on them needs parsing first, and a non-numeric value would fail at that step.
     */
    private String numCmt;
    private String numRead;
    private String numShare;
    private String numZan;
    /**
     * pics may be null, and the Parcel round trip keeps a null list distinct from an empty one.
     */
    private List<String> pics;
    private int section;
    private int status;
    private String thumb;
    private int top;
    private String uid;
    private String uname;
    private String videoUrl;


    /**
     * Sets only ip. id, catid, status and the other ints stay 0, and the other references stay
     * null until setters run.
     */
    public RowItem(String ip) {
        this.ip = ip;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getInputTime() {
        return inputTime;
    }

    public String getIp() {
        return ip;
    }

    public String getIpRegion() {
        return ipRegion;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public String getNumCmt() {
        return numCmt;
    }

    public String getNumRead() {
        return numRead;
    }

    public String getNumShare() {
        return numShare;
    }

    public String getNumZan() {
        return numZan;
    }

    public List<String> getPics() {
        return pics;
    }

    public int getSection() {
        return section;
    }

    public int getStatus() {
        return status;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTop() {
        return top;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpRegion(String ipRegion) {
        this.ipRegion = ipRegion;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public void setNumCmt(String numCmt) {
        this.numCmt = numCmt;
    }

    public void setNumRead(String numRead) {
        this.numRead = numRead;
    }

    public void setNumShare(String numShare) {
        this.numShare = numShare;
    }

    public void setNumZan(String numZan) {
        this.numZan = numZan;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This sequence of 22 unnamed values is the wire format. Adding, removing or moving a field
     * must be done the same way in RowItem(Parcel); otherwise the reader decodes the wrong bytes
     * for that field and for every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.uname);
        dest.writeString(this.content);
        dest.writeString(this.catname);
        dest.writeString(this.contacts);
        // writeStringList writes a length of -1 for a null list, and createStringArrayList turns
        // that back into null.
        dest.writeStringList(this.pics);
        dest.writeString(this.thumb);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.catid);
        dest.writeString(this.numRead);
        dest.writeString(this.numShare);
        dest.writeString(this.numCmt);
        dest.writeString(this.numZan);
        dest.writeInt(this.status);
        dest.writeString(this.inputTime);
        dest.writeString(this.ip);
        dest.writeString(this.ipRegion);
        dest.writeInt(this.top);
        dest.writeInt(this.isVideo);
        dest.writeInt(this.section);
        dest.writeString(this.avatar);
    }


    /**
     * Reads every field in exactly the order writeToParcel wrote them, so no field is left at its
     * default.
     */
    public RowItem(Parcel source) {
        this.id = source.readInt();
        this.uid = source.readString();
        this.uname = source.readString();
        this.content = source.readString();
        this.catname = source.readString();
        this.contacts = source.readString();
        this.pics = source.createStringArrayList();
        this.thumb = source.readString();
        this.videoUrl = source.readString();
        this.catid = source.readInt();
        this.numRead = source.readString();
        this.numShare = source.readString();
        this.numCmt = source.readString();
        this.numZan = source.readString();
        this.status = source.readInt();
        this.inputTime = source.readString();
        this.ip = source.readString();
        this.ipRegion = source.readString();
        this.top = source.readInt();
        this.isVideo = source.readInt();
        this.section = source.readInt();
        this.avatar = source.readString();

    }

    /**
     * Android finds this public static final field named CREATOR by reflection when unparcelling.
     * createFromParcel delegates to RowItem(Parcel), and newArray only allocates an array of
     * nulls.
     */
    public static final Creator<RowItem> CREATOR = new Creator<RowItem>() {
        @Override
        public RowItem createFromParcel(Parcel source) {
            return new RowItem(source);
        }

        @Override
        public RowItem[] newArray(int size) {
            return new RowItem[size];
        }
    };
}
