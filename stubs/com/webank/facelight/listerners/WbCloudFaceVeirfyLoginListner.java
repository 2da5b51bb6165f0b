// Stand-in for WeBank face SDK login callback (WbCloudFaceVeirfyLoginListner, spelt as the SDK spells it).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {

    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
