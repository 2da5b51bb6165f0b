/*
 * Wraps one callbackId string, which stays null until setCallbackId is called.
 */
package com.zaldavia.lyt.http.entity;

public class UserCallBackInfo {

    String callbackId;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
