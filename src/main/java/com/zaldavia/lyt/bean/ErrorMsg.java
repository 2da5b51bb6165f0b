package com.zaldavia.lyt.bean;

/**
 * Holds a message and a code that can be read but never set.
 */
public class ErrorMsg {
    String message;
    String code;

    public String getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
}
