/*
 * Adds a data payload, which Gson reads from the JSON key data, on top of BaseResponse.
 */
package com.zaldavia.lyt.http.entity.news;

import com.google.gson.annotations.SerializedName;
import com.zaldavia.lyt.http.entity.BaseResponse;

public class NewsResponse extends BaseResponse {
    @SerializedName("data")
    private NewsData data;

    public NewsData getData() {
        return this.data;
    }

    public void setData(NewsData data) {
        this.data = data;
    }
}
