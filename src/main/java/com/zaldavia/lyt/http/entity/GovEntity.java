/*
 * Holds one service group: title, desc, icon, func and funcstr strings, ints such as per_row_num,
 * decorate_line and show_title, a pic_scale double and a list of ServiceItem. Every field except
 * serviceType is public and also has a getter and setter. Code can therefore write a field
 * directly and bypass the setter, and the setters do no checking.
 */
package com.zaldavia.lyt.http.entity;

import java.util.List;

public class GovEntity {


    public String btn_type;

    public int decorate_line;

    public String desc;

    public String func;

    public String funcstr;

    public String icon;

    /**
     * id is a String and pid an int, so comparing the two needs a conversion.
     */
    public String id;

    /**
     * items is null until set, and getItems returns the stored list itself.
     */
    public List<ServiceItem> items;

    public int per_row_num;

    public double pic_scale;

    public int pid;

    public int rlevel;

    /**
     * serviceType is the only private field and a boxed Integer. It is null until set, and
     * unboxing getServiceType() into an int at that point throws NullPointerException.
     */
    private Integer serviceType;

    public int show_title;

    public String title;

    public String getBtn_type() {
        return btn_type;
    }

    public int getDecorate_line() {
        return decorate_line;
    }

    public String getDesc() {
        return desc;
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

    public String getId() {
        return id;
    }

    public List<ServiceItem> getItems() {
        return items;
    }

    public int getPer_row_num() {
        return per_row_num;
    }

    public double getPic_scale() {
        return pic_scale;
    }

    public int getPid() {
        return pid;
    }

    public int getRlevel() {
        return rlevel;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public int getShow_title() {
        return show_title;
    }

    public String getTitle() {
        return title;
    }

    public void setBtn_type(String btn_type) {
        this.btn_type = btn_type;
    }

    public void setDecorate_line(int decorate_line) {
        this.decorate_line = decorate_line;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

    public void setPer_row_num(int per_row_num) {
        this.per_row_num = per_row_num;
    }

    public void setPic_scale(double pic_scale) {
        this.pic_scale = pic_scale;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setRlevel(int rlevel) {
        this.rlevel = rlevel;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
