package com.zaldavia.lyt.bean;

/**
 * Holds a single Authorization value behind a getter and setter; it is null until set.
 */
public class AuthHeaderEntity {
    private String Authorization;

    public AuthHeaderEntity(){
    }

    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }
}
