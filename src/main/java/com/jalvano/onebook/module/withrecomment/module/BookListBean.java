/*
 * Holds a list reply as nested objects: the outer bean carries response and code, data wraps the
 * list, and each ListBean is one entry with ids, member name, title, detail, start time, image,
 * favourite and share counts, and a favourite status. The private fields have getters only, so
 * they are filled reflectively by key name, as Gson does when OkhttpClientUtil parses into this
 * type. Keys missing from the reply leave their fields null or zero.
 */
package com.jalvano.onebook.module.withrecomment.module;

import java.util.List;

/**
 * Reply of Book/bookList and member/favoritesList.
 */
public class BookListBean {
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

        /**
         * Returns null, not an empty list, when the reply had no list key, so callers should check
         * before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String member_book_id;
            private String member_id;
            private String member_name;
            private String title;
            private String detail;
            private String start_time;
            private String member_book_img;
            private String fav_num;
            private String share_num;
            /**
             * Only fav_num, share_num and fav_status have setters, so these are the values code
             * can change after parsing; the counts are strings, so any arithmetic on them must
             * parse first.
             */
            private int fav_status;

            public String getMember_book_id() {
                return member_book_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getTitle() {
                return title;
            }

            public String getDetail() {
                return detail;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getMember_book_img() {
                return member_book_img;
            }

            public String getFav_num() {
                return fav_num;
            }

            public void setFav_num(String fav_num) {
                this.fav_num = fav_num;
            }

            public String getShare_num() {
                return share_num;
            }

            public void setShare_num(String share_num) {
                this.share_num = share_num;
            }

            public int getFav_status() {
                return fav_status;
            }

            public void setFav_status(int fav_status) {
                this.fav_status = fav_status;
            }
        }
    }
}
