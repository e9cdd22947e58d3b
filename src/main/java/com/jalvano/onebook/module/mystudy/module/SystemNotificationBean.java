/*
 * Read-only model of the system-notification reply: response and code, then data.list of ListBean
 * entries. Each entry holds its title, detail, from and add_time as received. With no setters, its
 * values come only from deserializing the reply.
 */
package com.jalvano.onebook.module.mystudy.module;

import java.util.List;

/**
 * Reply of member/sysMessage.
 */
public class SystemNotificationBean {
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
            private String title;
            private String detail;
            private String from;
            /**
             * Kept as text here; the comment adapters run Long.parseLong on their add_time, which
             * throws on non-numeric text.
             */
            private String add_time;

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            public String getFrom() {
                return from;
            }

            public String getAdd_time() {
                return add_time;
            }
        }
    }
}
