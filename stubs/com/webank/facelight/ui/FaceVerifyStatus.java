// Stand-in for WeBank face SDK status types (FaceVerifyStatus): the liveness-check modes.
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    public enum Mode {
        ACT,
        NUM,
        REFLECTION
    }
}
