/*
 * Holds the response text, a numeric code and a list of books, each a member-book id and title as
 * strings with an int index.
 */
package com.jalvano.onebook.module.mystudy.module;

import java.util.List;

/**
 * Reply of book/bookIndex: a member's books with their place in the list.
 */
public class BookShelfBean {
    private String response;
    private int code;
    private List<DataBean> data;

    public String getResponse() {
        return response;
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String member_book_id;
        private String title;
        /**
         * The one numeric field of a book, read as an int unlike the string ids.
         */
        private int index;

        public String getMember_book_id() {
            return member_book_id;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }
}
