/*
 * Groups a list of ServiceItemEntity under an int id, a title and a spare string. getItems returns
 * the stored list itself, and it stays null until setItems runs, so callers iterating it must
 * check for null.
 */
package com.zaldavia.lyt.http.entity;

import java.util.List;

public class ServiceEntity {

    private int id;
    private String title;
    private String spare;
    private List<ServiceItemEntity> items;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSpare() {
        return spare;
    }

    public List<ServiceItemEntity> getItems() {
        return items;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public void setItems(List<ServiceItemEntity> items) {
        this.items = items;
    }


}
