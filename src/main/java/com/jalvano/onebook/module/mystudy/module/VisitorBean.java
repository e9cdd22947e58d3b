/*
 * Read-only model of the visitor-list reply: response and code, and data.list with one ListBean
 * per visit holding the visitor's id, name, avatar, time and read flag. It has no setters, so only
 * deserialization fills it.
 */
package com.jalvano.onebook.module.mystudy.module;

import java.util.List;

/**
 * Reply of member/visitorList.
 */
public class VisitorBean {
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
            private String visitor_id;
            private String visitor_name;
            private String visitor_avatar;
            private String add_time;
            /**
             * The read flag stays a string, so a check must compare text, like is_read in
             * ReplayMeBean.
             */
            private String is_read;

            public String getVisitor_id() {
                return visitor_id;
            }

            public String getVisitor_name() {
                return visitor_name;
            }

            public String getVisitor_avatar() {
                return visitor_avatar;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getIs_read() {
                return is_read;
            }
        }
    }
}
