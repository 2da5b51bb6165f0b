// Stand-in for iFlytek engine-init callback (InitListener).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
