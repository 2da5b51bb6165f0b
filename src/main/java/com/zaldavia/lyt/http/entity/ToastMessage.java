/*
 * Wraps one message string, which stays null until setMessage is called.
 */
package com.zaldavia.lyt.http.entity;

public class ToastMessage {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
