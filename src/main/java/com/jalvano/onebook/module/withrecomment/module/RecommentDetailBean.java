/*
 * Holds the reply for a single entry with the same outer shape as BookListBean (response, code,
 * data). Its entry has richer fields: avatar, book id, name and author, and recommended_member,
 * besides the shared ones. Fields are filled reflectively by key name, as Gson does in
 * OkhttpClientUtil.
 */
package com.jalvano.onebook.module.withrecomment.module;

/**
 * Reply of Book/memberBookDetail.
 */
public class RecommentDetailBean {
    private String response;
    /**
     * Nothing here checks code against any value; callers decide what counts as success.
     */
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
        /**
         * Unlike BookListBean, list here is one object, not an array. If the reply holds an array
         * under this key, Gson throws a JsonSyntaxException, which is a JsonParseException and
         * which OkhttpClientUtil turns into onError.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String member_book_id;
            private String member_id;
            private String member_name;
            private String member_avatar;
            private String book_id;
            private String book_name;
            private String book_author;
            private String title;
            private String detail;
            private String start_time;
            private String member_book_img;
            private String recommended_member;
            private String share_num;
            private String fav_num;
            /**
             * Setters exist only for fav_num and fav_status. share_num is read-only here, unlike
             * in BookListBean's entry, so a changed share count cannot be stored back on this
             * object.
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

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getBook_id() {
                return book_id;
            }

            public String getBook_name() {
                return book_name;
            }

            public String getBook_author() {
                return book_author;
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

            public String getRecommended_member() {
                return recommended_member;
            }

            public String getShare_num() {
                return share_num;
            }

            public String getFav_num() {
                return fav_num;
            }

            public void setFav_num(String fav_num) {
                this.fav_num = fav_num;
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
