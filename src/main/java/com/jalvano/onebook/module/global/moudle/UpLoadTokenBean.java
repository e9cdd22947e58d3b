/*
 * Holds a state and a token, both strings with getters only.
 */
package com.jalvano.onebook.module.global.moudle;

/**
 * Reply of book/get_openim_token.
 */
public class UpLoadTokenBean {
    private String state;
    private String token;

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }
}
