/*
 * Read-only model of the book-detail reply, nested three deep: data.list is a single ListBean
 * whose book field holds the BookBean with id, name, author, image and two check fields. A reader
 * must step through getData().getList().getBook(), and each step is null when nothing filled that
 * level. Values come only from deserialization.
 */
package com.jalvano.onebook.module.withrecomment.module;

/**
 * Reply of Book/bookDetail.
 */
public class BookDetailBean {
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
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private BookBean book;

            public BookBean getBook() {
                return book;
            }

            public static class BookBean {
                private String book_id;
                private String book_name;
                private String book_author;
                private String book_img;
                /**
                 * Both check fields stay strings, so any test of them compares text.
                 */
                private String reading_check;
                private String read_check;

                public String getBook_id() {
                    return book_id;
                }

                public String getBook_name() {
                    return book_name;
                }

                public String getBook_author() {
                    return book_author;
                }

                public String getBook_img() {
                    return book_img;
                }

                public String getReading_check() {
                    return reading_check;
                }

                public String getRead_check() {
                    return read_check;
                }
            }
        }
    }
}
