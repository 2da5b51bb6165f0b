/*
 * Phone-change request for the "user/phone" API. It carries the new phone plus two separate codes,
 * preCode and code, and each setter returns this object so the setters can be chained in any
 * order.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

/**
 * 更换手机号
 *
 */
public final class PhoneApi implements c_2 {

    private String phone;
    /**
     * Kept separate from code; nothing here checks or relates the two values.
     */
    private String preCode;
    private String code;

    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneApi setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }

    @Override
    public String getApi() {
        return "user/phone";
    }

}
