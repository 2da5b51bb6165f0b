/*
 * Wraps a single style string, null until setStyle is called.
 */
package com.zaldavia.lyt.http.entity;

public class StatusStyle {

    String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
