package com.zaldavia.lyt.bean;

/**
 * A grid menu entry. func "jump" opens funcstr as a news page; any other func opens the
 * subscription channel whose catid is funcstr.
 */
public class MenuItem {

    private String name;
    private String icon;
    private String func;
    private String funcstr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getFuncstr() {
        return funcstr;
    }

    public void setFuncstr(String funcstr) {
        this.funcstr = funcstr;
    }
}
