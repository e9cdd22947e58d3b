package com.jalvano.onebook.module.global.moudle;

/**
 * Reply that only tells success or failure.
 */
public class SuccessBean {
    private String response;
    private int code;

    public String getResponse() {
        return response;
    }

    public int getCode() {
        return code;
    }
}
