// Stand-in for the Hisavana ad network's TAdErrorCode: a load failure's code and message.
package com.hisavana.common.bean;

public class TAdErrorCode {
    private final int errorCode;
    private final String errorMessage;

    public TAdErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
