/*
 * Holds the response text and, under data, the member's profile together with a token and login
 * time, all as strings with getters and no setters. Even the sex and the login time come as text,
 * so callers convert them themselves. The token arrives in the same object as the profile fields.
 */
package com.jalvano.onebook.module.login.module;

/**
 * Reply of member/thirdlogin.
 */
public class LoginBean {
    private String response;
    private DataBean data;

    public String getResponse() {
        return response;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The member id is a string like every other profile field here.
         */
        private String member_id;
        private String member_name;
        private String member_nickname;
        private String member_signature;
        private String member_avatar;
        private String member_sex;
        private String member_resonance;
        private String member_mobile;
        private String token;
        private String login_time;

        public String getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getMember_nickname() {
            return member_nickname;
        }

        public String getMember_signature() {
            return member_signature;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public String getMember_sex() {
            return member_sex;
        }

        public String getMember_resonance() {
            return member_resonance;
        }

        public String getMember_mobile() {
            return member_mobile;
        }

        public String getToken() {
            return token;
        }

        public String getLogin_time() {
            return login_time;
        }
    }
}
