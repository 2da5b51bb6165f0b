/*
 * Plain record of one entry: icon, func, funcstr, title and desc strings plus the ints id, pid and
 * rlevel, each read and written through its own accessor with no checks.
 */
package com.zaldavia.lyt.http.entity;

public class ServiceItem {

    private String icon;
    private String func;
    private String funcstr;
    private String title;
    private String desc;
    /**
     * The three int fields read 0 when never set, so a pid of 0 cannot be told apart from one left
     * unset; the String fields read null instead.
     */
    private int id;
    private int pid;
    private int rlevel;

    public String getIcon() {
        return icon;
    }

    public String getFunc() {
        return func;
    }

    public String getFuncstr() {
        return funcstr;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public int getRlevel() {
        return rlevel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public void setFuncstr(String funcstr) {
        this.funcstr = funcstr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setRlevel(int rlevel) {
        this.rlevel = rlevel;
    }
}
