// Stand-in for iFlytek error codes (ErrorCode).
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}
