// Stand-in for Umeng common SDK configuration (UMConfigure): no Umeng service here; calls are ignored.
package com.umeng.commonsdk;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }
}
