/*
 * Keeps only the letter id, reached through data and then list, with a getter at each level and no
 * setters.
 */
package com.jalvano.onebook.module.global.moudle;

/**
 * Reply of Index/letter: today's love letter.
 */
public class LoverLetterBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String letter_id;

            public String getLetter_id() {
                return letter_id;
            }
        }
    }
}
