/*
 * Holds one boxed status, so it stays null when unset rather than 0.
 */
package com.zaldavia.lyt.http.entity;

public class SuccessData {

    Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
