/*
 * Holds the response text, a numeric code and, under data.list, an array of entries. Each entry
 * has a start time, book id, member-book id, member id, picture url and its own id, all strings
 * with getters only, so callers convert any of them themselves.
 */
package com.jalvano.onebook.module.global.moudle;

import java.util.List;

/**
 * Reply of Index/indexData: the recommendations of the week.
 */
public class RecommentBean {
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
            private String start_time;
            private String book_id;
            private String member_book_id;
            private String member_id;
            private String pic_url;
            private String id;

            public String getStart_time() {
                return start_time;
            }

            public String getBook_id() {
                return book_id;
            }

            public String getMember_book_id() {
                return member_book_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getId() {
                return id;
            }
        }
    }
}
