/*
 * Carries one service module: its texts, icon, function strings, numeric settings and child
 * ServiceItem list. Every field except serviceType is public. The getters and setters read and
 * write those same fields, so direct field access and the accessors always see the same values.
 */
package com.zaldavia.lyt.bean;

import java.util.List;

/**
 * 我的服务模块实体
 */
public class GovEntity {

    public String desc;
    /**
     * Stored and returned by reference. It is null until set, so callers must check before
     * iterating it.
     */
    public List<ServiceItem> items;
    public String id;
    public String title;
    public String icon;
    public String funcstr;
    public String func;
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from an absent value.
     */
    public int pid;
    public int rlevel;
    public int show_title;
    public String btn_type;
    public int per_row_num;
    public int decorate_line;
    /**
     * A double, unlike the other numbers here, so it can hold fractional values.
     */
    public double pic_scale;

    /**
     * Boxed and private, so it is null until setServiceType runs. Unboxing it into an int while it
     * is null throws NullPointerException.
     */
    private Integer serviceType;

    public GovEntity() {
    }

    public int getRlevel() {
        return rlevel;
    }

    public void setRlevel(int rlevel) {
        this.rlevel = rlevel;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ServiceItem> getItems() {
        return items;
    }

    public void setItems(List<ServiceItem> items) {
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getShow_title() {
        return show_title;
    }

    public void setShow_title(int show_title) {
        this.show_title = show_title;
    }

    public String getBtn_type() {
        return btn_type;
    }

    public void setBtn_type(String btn_type) {
        this.btn_type = btn_type;
    }

    public int getPer_row_num() {
        return per_row_num;
    }

    public void setPer_row_num(int per_row_num) {
        this.per_row_num = per_row_num;
    }

    public int getDecorate_line() {
        return decorate_line;
    }

    public void setDecorate_line(int decorate_line) {
        this.decorate_line = decorate_line;
    }

    public double getPic_scale() {
        return pic_scale;
    }

    public void setPic_scale(double pic_scale) {
        this.pic_scale = pic_scale;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }
}
