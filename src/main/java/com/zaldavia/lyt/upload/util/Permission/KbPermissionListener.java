/*
 * Callback pair that reports, for a request code, which permissions were cancelled or permitted.
 */
package com.zaldavia.lyt.upload.util.Permission;

/**
 * 类描述：权限申请回调
 */

public interface KbPermissionListener {

    void onCancel(int requestCode, String... permission);

    void onPermit(int requestcode, String... permission);
}
