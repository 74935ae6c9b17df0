/* Stand-in for Tencent GDT ads (served by no registry here); see comm/managers/GDTAdSdk. */
package com.qq.e.comm.util;

public class AdError {
    /** What a load answers when the device is offline. */
    public static final int NO_AD = 5004;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
