// Stand-in for WeBank face verification SDK (WbCloudFaceVerifySdk): a face check needs the device's camera
// and WeBank's service, neither of which is here, so the login step reports that the check cannot be done.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirifyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static final String UNAVAILABLE = "人脸核身无法在此环境中进行（需要设备摄像头和核身服务）";

    private static WbCloudFaceVerifySdk instance;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        // Always reports a login failure with code UNAVAILABLE and never uses context or data,
        // whereas the WeBank SDK logs in with its service and can call onLoginSuccess.
        listener.onLoginFailed(new WbFaceError("UNAVAILABLE", UNAVAILABLE));
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirifyResultListener listener) {
        // Finishes at once with an unsuccessful result and opens no camera screen.
        listener.onFinish(new WbFaceVerifyResult(false, new WbFaceError("UNAVAILABLE", UNAVAILABLE)));
    }

    public static class InputData implements Serializable {

        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                String openApiNonce, String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode,
                String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
