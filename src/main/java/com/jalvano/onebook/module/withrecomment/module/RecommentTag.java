/*
 * Holds a reply whose data is a plain list of strings, next to response and code; the list stays
 * null when the reply has no list key.
 */
package com.jalvano.onebook.module.withrecomment.module;

import java.util.List;

/**
 * Reply of Book/tag: the names one can recommend to.
 */
public class RecommentTag {
    private String response;
    private int code;
    private DataBean data;

    public String getResponse() {
        return response;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
