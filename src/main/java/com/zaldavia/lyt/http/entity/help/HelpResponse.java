/*
 * Extends BaseResponse with one HelpData, which Gson reads from the JSON key data and leaves null
 * when that key is absent.
 */
package com.zaldavia.lyt.http.entity.help;

import com.google.gson.annotations.SerializedName;
import com.zaldavia.lyt.http.entity.BaseResponse;

public class HelpResponse extends BaseResponse {
    @SerializedName("data")
    private HelpData data;

    public HelpData getData() {
        return data;
    }

    public void setData(HelpData data) {
        this.data = data;
    }
}
