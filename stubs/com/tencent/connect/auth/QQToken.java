// Stand-in for the old QQ SDK's session token (given a readable name here; the app only passes it on).
package com.tencent.connect.auth;

public class QQToken {

    private String openId;
    private String accessToken;
    private long expireTimeInMillis;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, long expireTimeInMillis) {
        this.accessToken = accessToken;
        this.expireTimeInMillis = expireTimeInMillis;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && openId != null && !openId.isEmpty()
                && System.currentTimeMillis() < expireTimeInMillis;
    }
}
