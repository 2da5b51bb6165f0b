// Stand-in for PictureSelector v2 (permissions.RxPermissions): the same work as com.tbruyelle.rxpermissions2.RxPermissions, to which it hands over.
package com.luck.picture.lib.permissions;

import android.app.Activity;

import io.reactivex.Observable;

public class RxPermissions {

    private final com.tbruyelle.rxpermissions2.RxPermissions delegate;

    public RxPermissions(Activity activity) {
        delegate = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
    }

    public Observable<Boolean> request(String... permissions) {
        return delegate.request(permissions);
    }

    public Observable<Permission> requestEach(String... permissions) {
        return delegate.requestEach(permissions).map(p -> new Permission(p.name, p.granted));
    }
}
