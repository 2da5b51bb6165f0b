/*
 * User-info request with no fields; it only names the "user/info" API.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

/**
 * 获取用户资料
 *
 */
public final class UserInfoApi implements c_2 {

    @Override
    public String getApi() {
        return "user/info";
    }
}
