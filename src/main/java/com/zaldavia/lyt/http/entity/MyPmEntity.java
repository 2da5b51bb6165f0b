/*
 * Holds one record of twenty-five public String fields with matching getters and setters; no field
 * is parsed, validated or derived from another.
 */
package com.zaldavia.lyt.http.entity;

/**
 * Because every field is public, code can bypass the accessors; the getters and setters add no
 * behaviour, so both paths see the same value.
 */
public class MyPmEntity {
    /**
     * Identifiers such as authorid, uid, touid and msgfromid are Strings, so comparing them needs
     * equals rather than ==. Numeric use needs Integer.parseInt, which throws
     * NumberFormatException on empty or non-digit text.
     */
    public String authorid;
    /**
     * dateline, datetime, founddateline, lastdateline and lastupdate are raw strings, so any
     * ordering by time must parse them first. Plain string comparison misorders values of
     * different length: "99" sorts after "100".
     */
    public String dateline;
    public String daterange;
    public String datetime;
    public String founddateline;
    /**
     * isnew is text, not a boolean, so a check must compare against the exact string value the
     * data uses.
     */
    public String isnew;
    public String lastauthor;
    public String lastauthorid;
    public String lastdateline;
    public String lastmessage;
    public String lastsummary;
    public String lastupdate;
    /**
     * members is a single String, so any splitting into individual entries is the caller's job.
     */
    public String members;
    public String message;
    public String msgfrom;
    public String msgfromid;
    public String msgtoid;
    public String plid;
    public String pmid;
    /**
     * pmnum is a count held as text; adding one means parsing "4" to 4, incrementing to 5 and
     * storing "5".
     */
    public String pmnum;
    public String pmtype;
    public String subject;
    public String touid;
    public String tousername;
    public String uid;

    public String getAuthorid() {
        return this.authorid;
    }

    public String getDateline() {
        return this.dateline;
    }

    public String getDaterange() {
        return this.daterange;
    }

    public String getDatetime() {
        return this.datetime;
    }

    public String getFounddateline() {
        return this.founddateline;
    }

    public String getIsnew() {
        return this.isnew;
    }

    public String getLastauthor() {
        return this.lastauthor;
    }

    public String getLastauthorid() {
        return this.lastauthorid;
    }

    public String getLastdateline() {
        return this.lastdateline;
    }

    public String getLastmessage() {
        return this.lastmessage;
    }

    public String getLastsummary() {
        return this.lastsummary;
    }

    public String getLastupdate() {
        return this.lastupdate;
    }

    public String getMembers() {
        return this.members;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMsgfrom() {
        return this.msgfrom;
    }

    public String getMsgfromid() {
        return this.msgfromid;
    }

    public String getMsgtoid() {
        return this.msgtoid;
    }

    public String getPlid() {
        return this.plid;
    }

    public String getPmid() {
        return this.pmid;
    }

    public String getPmnum() {
        return this.pmnum;
    }

    public String getPmtype() {
        return this.pmtype;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getTouid() {
        return this.touid;
    }

    public String getTousername() {
        return this.tousername;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDaterange(String daterange) {
        this.daterange = daterange;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setFounddateline(String founddateline) {
        this.founddateline = founddateline;
    }

    public void setIsnew(String isnew) {
        this.isnew = isnew;
    }

    public void setLastauthor(String lastauthor) {
        this.lastauthor = lastauthor;
    }

    public void setLastauthorid(String lastauthorid) {
        this.lastauthorid = lastauthorid;
    }

    public void setLastdateline(String lastdateline) {
        this.lastdateline = lastdateline;
    }

    public void setLastmessage(String lastmessage) {
        this.lastmessage = lastmessage;
    }

    public void setLastsummary(String lastsummary) {
        this.lastsummary = lastsummary;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgfrom(String msgfrom) {
        this.msgfrom = msgfrom;
    }

    public void setMsgfromid(String msgfromid) {
        this.msgfromid = msgfromid;
    }

    public void setMsgtoid(String msgtoid) {
        this.msgtoid = msgtoid;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public void setPmid(String pmid) {
        this.pmid = pmid;
    }

    public void setPmnum(String pmnum) {
        this.pmnum = pmnum;
    }

    public void setPmtype(String pmtype) {
        this.pmtype = pmtype;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
