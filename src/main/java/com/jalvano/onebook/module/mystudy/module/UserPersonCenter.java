/*
 * Read-only model of the personal-center reply: response and code, and a data object with the
 * avatar, the nickname and the visitor and message counts, all as strings.
 */
package com.jalvano.onebook.module.mystudy.module;

/**
 * Reply of member/personalCenter.
 */
public class UserPersonCenter {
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
        private String member_avatar;
        private String member_nickname;
        /**
         * Counts arrive as strings, as MessageCenterActivity keeps its own counts as text.
         */
        private String visitor_num;
        private String message_num;

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getMember_nickname() {
            return member_nickname;
        }

        public String getVisitor_num() {
            return visitor_num;
        }

        public String getMessage_num() {
            return message_num;
        }
    }
}
