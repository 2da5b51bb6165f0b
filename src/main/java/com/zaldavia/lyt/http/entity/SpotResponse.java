/*
 * Extends BaseResponse with a list of SpotItem; Gson's @SerializedName fills dataList from the
 * JSON key data.
 */
package com.zaldavia.lyt.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpotResponse extends BaseResponse {

    @SerializedName("data")
    private List<SpotItem> dataList;

    public List<SpotItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<SpotItem> dataList) {
        this.dataList = dataList;
    }
}
