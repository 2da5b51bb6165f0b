/*
 * Logout request with no fields; it only names the "user/logout" API.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

/**
 * 注销
 *
 */
public final class LogoutApi implements c_2 {

    @Override
    public String getApi() {
        return "user/logout";
    }
}
