// Stand-in for PictureSelector v2 (permissions.Permission): the answer for one runtime permission.
package com.luck.picture.lib.permissions;

public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
