/*
 * Groups two constants: a name string and the integer version 2.
 */
package com.zaldavia.lyt.http.entity;

public class MyDatabase {
    public static final String NAME = "MyDatabase";
    public static final int VERSION = 2;
}
