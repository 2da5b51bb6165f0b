// Stand-in for the old Weibo SDK's access token (obfuscated name a_2): a token and the time it expires.
package com.sina.weibo.sdk.a;

public class a_2 {

    private final String token;
    private final long expiresTime;

    public a_2(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    /** The time the token expires, in milliseconds since the epoch. */
    public long d() {
        return expiresTime;
    }

    @Override
    public String toString() {
        return "token=" + token + ", expiresTime=" + expiresTime;
    }
}
