// Stand-in for WeBank face-verification error (WbFaceError): a code with a description.
package com.webank.facelight.contants;

public class WbFaceError {

    private final String code;
    private final String desc;

    public WbFaceError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "WbFaceError [code=" + code + ", desc=" + desc + "]";
    }
}
