/*
 * Adds to BaseResponse one LayoutMenuData, which Gson reads from the JSON key data and leaves null
 * when that key is absent.
 */
package com.zaldavia.lyt.http.entity.menu;

import com.google.gson.annotations.SerializedName;
import com.zaldavia.lyt.http.entity.BaseResponse;

public class LayoutMenuResponse extends BaseResponse {

    @SerializedName(value = "data")
    private LayoutMenuData data;

    public LayoutMenuData getData() {
        return data;
    }

    public void setData(LayoutMenuData data) {
        this.data = data;
    }
}
