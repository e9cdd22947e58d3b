/*
 * Read-only model of the reply listing who liked my recommendations. Response and code form the
 * envelope, and data.list holds one ListBean per like. There are no setters or constructors, so
 * instances are filled only by the code that deserializes the reply. MessageCenterActivity pages
 * through these lists and treats a null or empty list as the end.
 */
package com.jalvano.onebook.module.mystudy.module;

import java.util.List;

/**
 * Reply of favorites/likeMeFavList.
 */
public class LoveMeBean {
    /**
     * MessageCenterActivity compares this with "success" before it reads data, and data and list
     * may each be null.
     */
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
            private String member_id;
            private String member_name;
            private String member_avatar;
            private String member_book_id;
            private String title;
            private String add_time;

            public String getMember_id() {
                return member_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_book_id() {
                return member_book_id;
            }

            public String getTitle() {
                return title;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
