package com.alibaba.sdk.android.media.utils;

/**
 * Stand-in for the Alibaba media (Wantu) SDK's failure reason: the server's status code and
 * message, or the exception that stopped the upload (code 0).
 */
public class FailReason {
    private final int code;
    private final String message;
    private final Exception exception;

    public FailReason(int code, String message, Exception exception) {
        this.code = code;
        this.message = message;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
