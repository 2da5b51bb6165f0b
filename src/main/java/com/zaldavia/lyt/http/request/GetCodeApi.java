/*
 * Request holding the phone number for the "code/get" API. setPhone returns this object so calls
 * can be chained.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

/**
 * 获取短信验证码
 *
 */
public final class GetCodeApi implements c_2 {

    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/get";
    }
}
