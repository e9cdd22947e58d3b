/*
 * Holds the response text, a numeric code and, under data.list, an array of entries. Each entry
 * carries two member ids, a name, an avatar, a time added and a read flag, all strings with
 * getters only.
 */
package com.jalvano.onebook.module.mystudy.module;

import java.util.List;

/**
 * Reply of focus/focusList.
 */
public class FansAndFocusBean {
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
            // Returns the held list itself, so a caller sees and changes the same list the bean
            // keeps.
            return list;
        }

        public static class ListBean {
            private String member_id;
            private String focus_member_id;
            private String member_name;
            private String member_avatar;
            private String add_time;
            private String is_read;

            public String getMember_id() {
                return member_id;
            }

            public String getFocus_member_id() {
                return focus_member_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getIs_read() {
                // The read flag is a string, so callers compare text rather than a boolean.
                return is_read;
            }
        }
    }
}
