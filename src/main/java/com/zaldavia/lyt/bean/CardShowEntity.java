/*
 * Holds the card read from the response: an int id that stays 0 until set, a name, two image links
 * and the theme colour, each with a getter and setter; nothing here checks or converts the values.
 */
package com.zaldavia.lyt.bean;

/**
 * The card of srv/card/{id} (data.row), filled by hand in CardShowActivity. theme_color holds hex
 * digits without '#'.
 */
public class CardShowEntity {

    private int id;
    private String name;
    private String image;
    private String thumb;
    /**
     * Plain text with no '#', so any code that parses it as a colour has to add the prefix itself.
     */
    private String theme_color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTheme_color() {
        return theme_color;
    }

    public void setTheme_color(String theme_color) {
        this.theme_color = theme_color;
    }
}
