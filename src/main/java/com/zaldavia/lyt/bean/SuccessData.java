/*
 * Holds one boxed Integer status, which reads null until setStatus is called.
 */
package com.zaldavia.lyt.bean;

public class SuccessData {
    Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
