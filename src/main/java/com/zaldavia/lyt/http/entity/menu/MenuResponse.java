package com.zaldavia.lyt.http.entity.menu;

import com.google.gson.annotations.SerializedName;
import com.zaldavia.lyt.http.entity.BaseResponse;

/**
 * The user's channel menu (news/menu/): channels, card menu and news corner under "data".
 */
public class MenuResponse extends BaseResponse {

    @SerializedName(value = "data")
    private MenuData data;

    public MenuData getData() {
        return data;
    }

    public void setData(MenuData data) {
        this.data = data;
    }
}
