/*
 * Builds the server base address once, when the class is first loaded, and derives every endpoint
 * address from it. The static block picks an address from the URL mode and the device's API level,
 * then lets the app.server system property replace it. The endpoint constants are declared after
 * the block, and Java runs static initialisers in source order, so each of them sees the final
 * base. Every endpoint ends in '?' so callers can append query parameters directly.
 */
package com.jalvano.onebook.tools;

import android.os.Build;

public class PropertiesUrlTools {

    /**
     * Selects which branch of the static block runs. Only "RELEASE" and "DEBUG" are handled, and
     * any other value leaves the base empty unless the system property supplies one.
     */
    private static String URL = "RELEASE";

    /**
     * Stays empty until the static block runs, and is read by every constant below. It is not
     * final, so the constants built from it are not compile-time constants and are not inlined
     * into other classes.
     */
    public static String releaseBaseUrl = "";

    static {

        switch (URL) {
            case "RELEASE":
                // Lollipop (API 21) and later get the https address, while older devices get the
                // plain http one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    releaseBaseUrl = "https://reader.example/";
                } else {
                    releaseBaseUrl = "http://reader.example/";
                }
                break;
            case "DEBUG":
                releaseBaseUrl = "http://staging.reader.example/";
                break;
        }
        // A set app.server property replaces the chosen address, and when the property is absent
        // the address picked above is kept. For example, with no property on an API 23 device the
        // base stays the https release address.
        releaseBaseUrl = System.getProperty("app.server", releaseBaseUrl);
    }

    /**
     * Declared after the static block, so it is initialised after it and sees any property
     * override. Moving these fields above the block would build them from the empty string.
     */
    public static final String BASE_URL = releaseBaseUrl;
    /**
     * Each endpoint is the base followed by a path ending in '?', for example base +
     * "member/thirdlogin?". Callers append key=value pairs after it.
     */
    public static final String THIRDLOGIN_URL = releaseBaseUrl + "member/thirdlogin?";                  //第三方登陆
    public static final String LOVER_LETTER = releaseBaseUrl + "Index/letter?";
    public static final String LOVER_LETTER_DETAIL = releaseBaseUrl + "Index/letterDetail?";
    public static final String LOVER_LETTER_LIKE = releaseBaseUrl + "Index/favLetter?";
    public static final String RECOMMENT = releaseBaseUrl + "Index/indexData?";                    //今日推荐
    public static final String BOOKLIST = releaseBaseUrl + "Book/bookList?";                        //人群订阅
    public static final String RECOMMENT_BOOKDETAIL = releaseBaseUrl + "Book/memberBookDetail?";               //        推荐文章
    public static final String RECOMMENT_TAG = releaseBaseUrl + "Book/tag?";                        //        获取标签
    public static final String BOOK_DETAIL = releaseBaseUrl + "Book/bookDetail?";                       //        推荐文章详情
    public static final String LOVE_RECOMMENT_CONTENT = releaseBaseUrl + "Book/favBook?";          //        推荐文章  喜欢忽略
    public static final String DISLIKE_RECOMMENT = releaseBaseUrl + "Book/dislike?";          //        推荐文章 不喜欢
    /**
     * Path segments keep the case written here ("book/" versus "Book/") and are not normalised.
     */
    public static final String TOKEN = releaseBaseUrl + "book/get_openim_token?";          //        获取 OpenIM token
    public static final String RELEASE_RECOMMENT = releaseBaseUrl + "book/addMemberBook?";          //        发布推荐
    public static final String READING = releaseBaseUrl + "Book/reading?";          //        开始阅读统计

    /**
     * Like every endpoint here, these are fixed when the class loads, so setting the system
     * property later does not change them.
     */
    public static final String RELEASE_COMMENT = releaseBaseUrl + "discuss/addDiscuss?";          //        发布评论
    public static final String DELECTED_COMMENT = releaseBaseUrl + "discuss/delDiscuss?";          //        删除评论
    public static final String COMMENT_LIST = releaseBaseUrl + "discuss/discussList?";         //        评论列表
    public static final String COMMENT_DETAIL = releaseBaseUrl + "discuss/discussDetail?";          //        评论详情

    public static final String USER_INFO = releaseBaseUrl + "member/detail?";         //        用户个人的信息
    public static final String TA_LOVE = releaseBaseUrl + "member/favoritesList?";         //        TA喜欢
    public static final String ATTENTION = releaseBaseUrl + "focus/add?";         //        关注
    public static final String DELECTED_RECOMMENT = releaseBaseUrl + "Book/delMemberBook?";         //        删除书评
    public static final String EDIT_RECOMMENT = releaseBaseUrl + "book/editMemberBook?";            //         编辑书评

    public static final String USER_CENTER = releaseBaseUrl + "member/personalCenter?";         //       用户中心
    public static final String VISITOR_LIST = releaseBaseUrl + "member/visitorList?";         //       我的 => 来访
    public static final String FANS_FOCUS_LIST = releaseBaseUrl + "focus/focusList?";         //       我的 => 粉关
    public static final String LOVE_ME = releaseBaseUrl + "favorites/likeMeFavList?";         //       我的 => 喜欢我的
    public static final String REPLAY_ME = releaseBaseUrl + "discuss/beDiscussed?";         //       我的回复
    public static final String SYSTEM_NOTIFICATION = releaseBaseUrl + "member/sysMessage?";         //      消息中心 => 系统通知

    public static final String MESSAGE_CENTER = releaseBaseUrl + "member/messageNum?";         //       消息 => 数量
    public static final String FEEDBACK = releaseBaseUrl + "feedback/add?";         //       意见反馈
    public static final String BOOKSHELF = releaseBaseUrl + "book/bookIndex?";         //       书架
    public static final String REPORT = releaseBaseUrl + "member/report?";         //       举报
    public static final String SHARED_CALLBACK = releaseBaseUrl + "share/shareCallback?";         //       分享成功调用

}
