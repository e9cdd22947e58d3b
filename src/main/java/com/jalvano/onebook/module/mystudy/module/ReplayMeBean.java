/*
 * Read-only model of the replies-to-me reply: response and code, then data.list with one ListBean
 * per reply. Every row field, the ids and the read flag included, is kept as the string received,
 * so callers compare or parse it themselves. Values come only from deserialization, as there are
 * no setters.
 */
package com.jalvano.onebook.module.mystudy.module;

import java.util.List;

/**
 * Reply of discuss/beDiscussed.
 */
public class ReplayMeBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Each id here is a string, so matching it against the current user's uid must use
             * equals, as the comment adapters do for member_id.
             */
            private String member_id;
            private String member_name;
            private String member_avatar;
            private String title;
            private String add_time;
            /**
             * The read flag stays a string, so any check of it must compare text rather than a
             * boolean.
             */
            private String is_read;
            private String discuss_id;
            private String discuss_parent_id;
            private String discussed_member_id;
            private String object_id;
            private String object_member_id;

            public String getMember_id() {
                return member_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getTitle() {
                return title;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getIs_read() {
                return is_read;
            }

            public String getDiscuss_id() {
                return discuss_id;
            }

            public String getDiscuss_parent_id() {
                return discuss_parent_id;
            }

            public String getDiscussed_member_id() {
                return discussed_member_id;
            }

            public String getObject_id() {
                return object_id;
            }

            public String getObject_member_id() {
                return object_member_id;
            }
        }
    }
}
