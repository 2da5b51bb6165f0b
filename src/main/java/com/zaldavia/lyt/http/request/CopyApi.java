/*
 * Implements c_2 with no fields; getApi is its only setting.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

public final class CopyApi implements c_2 {
    @Override
    public String getApi() {
        return "";
    }
}
