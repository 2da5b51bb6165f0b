/*
 * Message whose type, an EventEnum, says which payload matters. Each constructor sets the type
 * plus one of message, position, visible or cardNewEventEntity, and leaves the rest at null, 0 or
 * false.
 */
package com.zaldavia.lyt.http.entity;

import java.util.List;

public class EventMessage {

    private EventEnum type;

    private String message;

    private int position;

    private boolean visible;

    /**
     * catId, curIndex and items are set only through their setters. The CardNewEventEntity
     * constructor does not copy its values here, so getCatId returns 0 after that constructor
     * unless setCatId is called.
     */
    private int catId;
    private int curIndex;
    private List<CardNewsItem> items;
    private CardNewEventEntity cardNewEventEntity;

    /**
     * A literal null as the second argument is ambiguous between this constructor and the
     * CardNewEventEntity one and does not compile, so a null must be cast.
     */
    public EventMessage(EventEnum type, String message) {
        this.type = type;
        this.message = message;
    }

    public EventMessage(EventEnum type, int position) {
        this.type = type;
        this.position = position;
    }

    public EventMessage(EventEnum type, boolean visible) {
        this.type = type;
        this.visible = visible;
    }

    public EventMessage(EventEnum type, CardNewEventEntity event) {
        this.type = type;
        cardNewEventEntity = event;
    }

    public int getCatId() {
        return catId;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public List<CardNewsItem> getItems() {
        return items;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setItems(List<CardNewsItem> items) {
        this.items = items;
    }

    public EventEnum getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPosition() {
        return position;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(EventEnum type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public CardNewEventEntity getCardNewEventEntity() {
        return cardNewEventEntity;
    }

    public void setCardNewEventEntity(CardNewEventEntity cardNewEventEntity) {
        this.cardNewEventEntity = cardNewEventEntity;
    }

    @Override
    public String toString() {
        return "type=" + type + "--message= " + message;
    }
}
