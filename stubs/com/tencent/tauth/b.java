// Stand-in for the old QQ SDK's UI callback (obfuscated name b).
package com.tencent.tauth;

public interface b {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
