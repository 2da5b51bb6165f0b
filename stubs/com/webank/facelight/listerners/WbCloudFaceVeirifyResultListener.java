// Stand-in for WeBank face SDK result callback (WbCloudFaceVeirifyResultListener, spelt as the SDK spells it).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirifyResultListener {

    void onFinish(WbFaceVerifyResult result);
}
