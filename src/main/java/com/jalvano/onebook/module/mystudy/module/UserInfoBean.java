/*
 * Read-only model of a member's profile reply. Unlike the list beans, data is a single object
 * holding identity, avatar and count fields as strings. Values come only from deserializing the
 * reply, as there are no setters.
 */
package com.jalvano.onebook.module.mystudy.module;

/**
 * Reply of member/detail.
 */
public class UserInfoBean {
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
        private String member_id;
        private String member_name;
        private String member_avatar;
        /**
         * The counts are strings: showing them needs no parse, but arithmetic does.
         */
        private String member_books;
        private String member_fav_num;
        private String member_focus_num;
        private String member_other_focus_num;
        /**
         * The only int in this object, so it defaults to 0 when never filled, while the string
         * fields default to null.
         */
        private int focus_status;

        public String getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getMember_books() {
            return member_books;
        }

        public String getMember_fav_num() {
            return member_fav_num;
        }

        public String getMember_focus_num() {
            return member_focus_num;
        }

        public String getMember_other_focus_num() {
            return member_other_focus_num;
        }

        public int getFocus_status() {
            return focus_status;
        }
    }
}
