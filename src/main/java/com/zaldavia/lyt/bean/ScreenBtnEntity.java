/*
 * Holds one screen button's function, function string, title and two icons as public strings with
 * matching getters and setters. All five fields are null until set.
 */
package com.zaldavia.lyt.bean;

/**
 * 首页屏幕实体类
 */
public class ScreenBtnEntity {

    public String func;
    public String func_str;
    public String func_title;
    public String func_icon;
    /**
     * Kept apart from func_icon with no fallback between them, so an unset selected icon reads as
     * null.
     */
    public String func_icon_select;

    public ScreenBtnEntity() {
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getFunc_str() {
        return func_str;
    }

    public void setFunc_str(String func_str) {
        this.func_str = func_str;
    }

    public String getFunc_title() {
        return func_title;
    }

    public void setFunc_title(String func_title) {
        this.func_title = func_title;
    }

    public String getFunc_icon() {
        return func_icon;
    }

    public void setFunc_icon(String func_icon) {
        this.func_icon = func_icon;
    }

    public String getFunc_icon_select() {
        return func_icon_select;
    }

    public void setFunc_icon_select(String func_icon_select) {
        this.func_icon_select = func_icon_select;
    }
}
