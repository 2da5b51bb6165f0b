/*
 * Extends BaseResponse with one SplashItem data field, which stays null until set.
 */
package com.zaldavia.lyt.http.entity;

/**
 * 开屏广告实体类
 */
public class SplashResponse extends BaseResponse {

    private SplashItem data;

    public SplashItem getData() {
        return data;
    }

    public void setData(SplashItem data) {
        this.data = data;
    }
}
