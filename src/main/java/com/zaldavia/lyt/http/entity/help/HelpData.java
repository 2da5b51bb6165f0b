/*
 * Gson target for the help payload. It maps the JSON keys btns, carousel and rows to lists of
 * BtnItem, CarouselItem and RowItem. A key missing from the JSON leaves its list null, not empty,
 * so callers must check before iterating.
 */
package com.zaldavia.lyt.http.entity.help;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HelpData {
    @SerializedName("btns")
    private List<BtnItem> btns;
    @SerializedName("carousel")
    private List<CarouselItem> carousel;
    @SerializedName("rows")
    private List<RowItem> rows;

    public List<BtnItem> getBtns() {
        return btns;
    }

    public List<CarouselItem> getCarousel() {
        return carousel;
    }

    public List<RowItem> getRows() {
        return rows;
    }

    public void setBtns(List<BtnItem> btns) {
        this.btns = btns;
    }

    public void setCarousel(List<CarouselItem> carousel) {
        this.carousel = carousel;
    }

    public void setRows(List<RowItem> rows) {
        this.rows = rows;
    }
}
