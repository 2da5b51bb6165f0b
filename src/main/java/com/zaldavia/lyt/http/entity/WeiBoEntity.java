/*
 * Holds one entry with display, id, listorder and pid as ints and func, funcstr, icon and title as
 * strings. Every field is public and also has a plain getter and setter, so callers may read or
 * write either way with the same effect. Nothing here checks or converts any value.
 */
package com.zaldavia.lyt.http.entity;

public class WeiBoEntity {

    /**
     * Ints default to 0 and strings to null, so a value that was never set cannot be told from a
     * real zero.
     */
    public int display;
    public String func;
    public String funcstr;
    public String icon;
    public int id;
    public int listorder;
    public int pid;
    public String title;

    public int getDisplay() {
        return display;
    }

    public String getFunc() {
        return func;
    }

    public String getFuncstr() {
        return funcstr;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getListorder() {
        return listorder;
    }

    public int getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setFuncstr(String funcstr) {
        this.funcstr = funcstr;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setListorder(int listorder) {
        this.listorder = listorder;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
