package com.zaldavia.lyt.bean;

/**
 * One operation of a card (data.row.op[] of srv/card/{id}). btn_type is "lists", "quick" or
 * "main"; url is a link that AppApplication.CustomProtocol opens.
 */
public class CardShowOp {

    private String btn_type;
    private String title;
    private String desc;
    private String url;

    public String getBtn_type() {
        return btn_type;
    }

    public void setBtn_type(String btn_type) {
        this.btn_type = btn_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
