/*
 * Read-only model of the comment-list reply: response and code, then data with a count and a list
 * of top-level comments as ListBean rows, which CommentAdapter binds. Values arrive only through
 * deserialization.
 */
package com.jalvano.onebook.module.recommentabook.module;

import java.util.List;

/**
 * Reply of discuss/discussList.
 */
public class CommentListBean {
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
        /**
         * count is a separate int in the reply, not derived here from list.size().
         */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String discuss_id;
            private String member_id;
            private String member_name;
            private String member_avatar;
            /**
             * CommentAdapter parses this with Long.parseLong, so it must be digits; null or other
             * text throws.
             */
            private String add_time;
            private String discuss_content;

            public String getDiscuss_id() {
                return discuss_id;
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

            public String getAdd_time() {
                return add_time;
            }

            public String getDiscuss_content() {
                return discuss_content;
            }
        }
    }
}
