/*
 * Read-only model of the comment-detail reply. Unlike the list replies, data.list is a single
 * ListBean, the parent comment, and its son_discusses list carries the replies as SonDiscussesBean
 * rows for ReplayDetailAdapter. Each reply names both its writer (member_id, member_name) and the
 * member it answers (discussed_member_id, discussed_member_name), and the adapter hands all four
 * to TextTools for the name line. No setters exist, so values come only from deserialization.
 */
package com.jalvano.onebook.module.recommentabook.module;

import java.util.List;

/**
 * Reply of discuss/discussDetail: a comment and its replies.
 */
public class CommentDetailBean {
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
         * Named list, but it holds a single object, not a List.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private String member_avatar;
            private String member_name;
            private String discuss_id;
            private String discussed_member_id;
            private String member_id;
            private String add_time;
            private String discuss_content;
            /**
             * The replies to this comment; ReplayDetailAdapter shows one row per element and
             * reports clicks by the row's index.
             */
            private List<SonDiscussesBean> son_discusses;

            public String getMember_avatar() {
                return member_avatar;
            }

            public String getMember_name() {
                return member_name;
            }

            public String getDiscuss_id() {
                return discuss_id;
            }

            public String getDiscussed_member_id() {
                return discussed_member_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getDiscuss_content() {
                return discuss_content;
            }

            public List<SonDiscussesBean> getSon_discusses() {
                return son_discusses;
            }

            public static class SonDiscussesBean {
                private String member_id;
                private String discuss_id;
                private String member_name;
                private String member_avatar;
                /**
                 * The member being answered; it feeds only the name line, while member_id alone
                 * decides whether a row shows delete or reply and report.
                 */
                private String discussed_member_id;
                private String discussed_member_name;
                /**
                 * Must hold decimal digits: ReplayDetailAdapter runs Long.parseLong on it, which
                 * throws NumberFormatException on null or other text.
                 */
                private String add_time;
                private String discuss_content;

                public String getMember_id() {
                    return member_id;
                }

                public String getDiscuss_id() {
                    return discuss_id;
                }

                public String getMember_name() {
                    return member_name;
                }

                public String getMember_avatar() {
                    return member_avatar;
                }

                public String getDiscussed_member_id() {
                    return discussed_member_id;
                }

                public String getDiscussed_member_name() {
                    return discussed_member_name;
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
}
