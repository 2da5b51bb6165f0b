/*
 * Holds an error code and message, both Strings, exposed only through getters.
 */
package com.zaldavia.lyt.http.entity;

public class ErrorMsg {

    String code;
    String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
