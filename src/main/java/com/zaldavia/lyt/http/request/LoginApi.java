/*
 * Login request holding a phone and a password for the "user/login" API. Both setters return this
 * object, so they can be chained in any order.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

/**
 * 登录
 *
 */
public final class LoginApi implements c_2 {

    private String phone;
    private String password;

    /**
     * Stores the password as given, without any trimming or checking.
     */
    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "user/login";
    }
}
