package com.zaldavia.lyt.http.entity;

/**
 * The tallies of a two-sided poll (data.row of ext/pk/{id}/): votes for side 0 and side 1.
 */
public class pkresult {

    private int pk0;
    private int pk1;

    public int getPk0() {
        return pk0;
    }

    public void setPk0(int pk0) {
        this.pk0 = pk0;
    }

    public int getPk1() {
        return pk1;
    }

    public void setPk1(int pk1) {
        this.pk1 = pk1;
    }
}
