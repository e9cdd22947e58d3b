/*
 * Holds the response text and, under data, a single letter object rather than an array. Every
 * field of the letter is a string, counts and favourite status included, so callers parse them.
 * Only fav_num and fav_status have setters, so these two can be changed after the reply is read
 * while the other fields stay as received.
 */
package com.jalvano.onebook.module.global.moudle;

/**
 * Reply of Index/letterDetail.
 */
public class LoveLetterDetailBean {
    private String response;
    private DataBean data;

    public String getResponse() {
        return response;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One ListBean object, not a list, despite the field's name.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String img_path;
            private String start_time;
            private String letter_title;
            private String letter_detail;
            private String letter_sign;
            private String fav_num;
            private String share_num;
            private String fav_status;
            private String letter_id;

            public String getImg_path() {
                return img_path;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getLetter_title() {
                return letter_title;
            }

            public String getLetter_detail() {
                return letter_detail;
            }

            public String getLetter_sign() {
                return letter_sign;
            }

            public String getFav_num() {
                return fav_num;
            }

            /**
             * Takes the count as a string; a caller that changes the number formats it itself.
             */
            public void setFav_num(String fav_num) {
                this.fav_num = fav_num;
            }

            public String getShare_num() {
                return share_num;
            }

            public String getFav_status() {
                return fav_status;
            }

            /**
             * Status is kept as text, so callers compare strings rather than a boolean.
             */
            public void setFav_status(String fav_status) {
                this.fav_status = fav_status;
            }

            public String getLetter_id() {
                return letter_id;
            }
        }
    }
}
