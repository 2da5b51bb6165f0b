/*
 * Plain holder for one card, with an int id, a name, an int rec_ed, a rec_url and a thumb string,
 * each with a getter and setter.
 */
package com.zaldavia.lyt.http.entity;

public class CardEntity {

    /**
     * Setters store values as given with no checks, so ints read 0 and strings null until set.
     */
    private int id;
    private String name;
    private int rec_ed;
    private String rec_url;
    private String thumb;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRec_ed() {
        return rec_ed;
    }

    public String getRec_url() {
        return rec_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRec_ed(int rec_ed) {
        this.rec_ed = rec_ed;
    }

    public void setRec_url(String rec_url) {
        this.rec_url = rec_url;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
