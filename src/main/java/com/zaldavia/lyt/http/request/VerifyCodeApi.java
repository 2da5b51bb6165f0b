/*
 * Code-check request for the "code/checkout" API. It holds a phone and a code, and both setters
 * return this object so they can be chained.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

/**
 * 验证短信验证码
 *
 */
public final class VerifyCodeApi implements c_2 {

    private String phone;
    private String code;

    /**
     * Stores the code string as given, with no format or length check.
     */
    public VerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerifyCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/checkout";
    }
}
