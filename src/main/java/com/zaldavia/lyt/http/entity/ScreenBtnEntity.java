/*
 * Describes one button by its func, func_str and func_title strings and two icon strings,
 * func_icon and func_icon_select; news items hold lists of these through their screen field.
 */
package com.zaldavia.lyt.http.entity;

public class ScreenBtnEntity {
    /**
     * Fields are public as well as having accessors, so writes can bypass the setters.
     */
    public String func;
    public String func_icon;
    public String func_icon_select;
    public String func_str;
    public String func_title;

    public String getFunc() {
        return func;
    }

    public String getFunc_icon() {
        return func_icon;
    }

    public String getFunc_icon_select() {
        return func_icon_select;
    }

    public String getFunc_str() {
        return func_str;
    }

    public String getFunc_title() {
        return func_title;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setFunc_icon(String func_icon) {
        this.func_icon = func_icon;
    }

    public void setFunc_icon_select(String func_icon_select) {
        this.func_icon_select = func_icon_select;
    }

    public void setFunc_str(String func_str) {
        this.func_str = func_str;
    }

    public void setFunc_title(String func_title) {
        this.func_title = func_title;
    }
}
