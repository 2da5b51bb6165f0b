/*
 * Supplies the server settings through m_2: host "", path "api/" and type a_2.FORM. a() and b()
 * hand this object to static methods on l_2 and e_2 and return their results.
 */
package com.zaldavia.lyt.http.model;

import e8.e_2;
import e8.l_2;
import e8.m_2;

import i8.a_2;
import i8.b_2;

import okhttp3.OkHttpClient;

/**
 * 服务器请求配置
 *
 */
public class RequestServer implements m_2 {

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getPath() {
        return "api/";
    }

    @Override
    public a_2 getType() {
        return a_2.FORM;
    }

    @Override
    public b_2 a() {
        return l_2.a(this);
    }

    @Override
    public OkHttpClient b() {
        return e_2.a(this);
    }
}
