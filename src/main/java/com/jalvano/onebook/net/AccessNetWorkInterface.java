package com.jalvano.onebook.net;

import android.app.Activity;

/**
 * These are the app's server requests, one method per request. Every method takes the calling
 * Activity first and takes an OkhttpClientUtil.ResultCallback last. It hands its outcome to that
 * callback and returns nothing. Ids, types and paging values such as page and pagesize are all
 * strings, so callers turn numbers into text before calling. Most parameters share the String
 * type, so the compiler cannot catch two swapped arguments, and the order must be kept exactly.
 */
public interface AccessNetWorkInterface {
    /*
    第三方登录,注册接口
     */
    void thirdLogin(Activity activity, String newOpenid,
                    String openId, String source, String avatar,
                    String nickName, String sex, OkhttpClientUtil.ResultCallback resultCallback);

    /*
    是否关注
     */
    void isReading(Activity activity,String book_id,String type,OkhttpClientUtil.ResultCallback resultCallback);
    /*
    "我的"界面
     */
    void userCenter(Activity activity,OkhttpClientUtil.ResultCallback resultCallback);
    /*
   书籍详情界面
    */
    void bookDetail(Activity activity,String bookId,OkhttpClientUtil.ResultCallback resultCallback);

    /*
    我的书架
     */
    void myBookshelf(Activity activity, String member_id, String type, OkhttpClientUtil.ResultCallback resultCallback);

    /*
    书籍详情下面的书籍列表
     */
    void bookDetailBookList(Activity activity, String page, String pagesize, String book_id,OkhttpClientUtil.ResultCallback resultCallback);
    /*
 关注,取消关注
  */
    void attention(Activity activity,String nextUserId,OkhttpClientUtil.ResultCallback resultCallback);
    /*
 爱我的,最赞,最新评论列表
  */
    void chooseLoveMeList(Activity activity,String page,String pagesize, String member_id, String index,OkhttpClientUtil.ResultCallback resultCallback);
    /*
   给他爱
    */
    void TALove(Activity activity,String page,String pageSize,String member_id,OkhttpClientUtil.ResultCallback resultCallback);
    /*
    用户信息
     */
    void userInfo(Activity activity,String userId,OkhttpClientUtil.ResultCallback resultCallback);

    /*
    爱我的
     */
    void loveMeList(Activity activity,String page,String pagesize,OkhttpClientUtil.ResultCallback resultCallback);
    /*
   赞我的
    */
    void replayMeList(Activity activity,String page,String pagesize,OkhttpClientUtil.ResultCallback resultCallback);

    /*
  消息中心
   */
    void messageCenter(Activity activity,String member_id,OkhttpClientUtil.ResultCallback resultCallback);
    /*
  系统通知
   */
    void systemNotification(Activity activity,String page,String pagesize,OkhttpClientUtil.ResultCallback resultCallback);
    /*
  浏览我的
   */
    void visitorList(Activity activity,String page,String pagesize,OkhttpClientUtil.ResultCallback resultCallback);
    /*
  关注,粉丝
   */
    void fansAndFocusList(Activity activity,String page,String pagesize,String member_id,String type,OkhttpClientUtil.ResultCallback resultCallback);
    /*
   举报
    */
    void report(Activity activity,String object_id,String object_type, OkhttpClientUtil.ResultCallback resultCallback);
    /*
   评论列表
    */
    void commentList(Activity activity, String object_id, String object_type, String page, String pagesize, OkhttpClientUtil.ResultCallback resultCallback);
    /*
   反馈
    */
    void feedback(Activity activity, String feedback_type,String feedback_content,String phone_number, OkhttpClientUtil.ResultCallback resultCallback);

    /*
   评论详情
    */
    void commentDetail(Activity activity,String member_comment_id,String pageNow,String pageSize,OkhttpClientUtil.ResultCallback resultCallback);

    /*
    删除评论
     */
    void delectedComment(Activity activity, String member_comment_id, OkhttpClientUtil.ResultCallback resultCallback);

    /*
 推荐的列表
  */
    void recomment(Activity activity,OkhttpClientUtil.ResultCallback resultCallback);
    /*
 发现的列表
  */
    void recommentTo(Activity activity, OkhttpClientUtil.ResultCallback resultCallback);
    /*
 书籍详情
  */
    void recommentBookDetail(Activity activity,String member_book_id,OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 专区列表
     */
    void chooseRecommentBookList(Activity activity, String page, String pageSize, String member_id, String index, OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 推书列表
     */
    void recommentBookList(Activity activity,String page,String pagesize,OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 删除推书
     */
    void delectedRecomment(Activity activity, String member_book_id, OkhttpClientUtil.ResultCallback resultCallback);
    /**
     * 点赞
     */
    void loveRecommentContent(Activity activity, String member_book_id,OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 不喜欢推书列表
     * @param activity
     * @param member_book_id
     * @param resultCallback
     */
    void dislikeRecomment(Activity activity, String member_book_id, OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 编辑/添加推书
     * @param activity
     * @param detail
     * @param title
     * @param book_privacy
     * @param book_name
     * @param book_author
     * @param recommended_member
     * @param book_pic
     * @param member_book_id
     * @param resultCallback
     */
    void editRecomment(Activity activity, String detail, String title, String book_privacy, String book_name, String book_author, String recommended_member,String book_pic, String member_book_id, OkhttpClientUtil.ResultCallback
            resultCallback);


    /**
     * 评论推书
     * @param activity
     * @param detail
     * @param title
     * @param book_privacy
     * @param book_name
     * @param book_author
     * @param recommended_member
     * @param book_pic
     * @param resultCallback
     */
    void releaseRecomment(Activity activity, String detail, String title, String book_privacy, String book_name, String book_author, String recommended_member, String book_pic,OkhttpClientUtil
            .ResultCallback resultCallback);

    /**
     * 情书列表
     * @param activity
     * @param resultCallback
     */
    void loverLetter(Activity activity, OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 情书详情
     * @param activity
     * @param loveLetterId
     * @param resultCallback
     */
    void loverLetterDetail(Activity activity, String loveLetterId, OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 情书赞
     * @param activity
     * @param loveLetterId
     * @param resultCallback
     */
    void loverLetterLike(Activity activity, String loveLetterId, OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 评论提交
     * @param object_id
     * @param object_type
     * @param member_id
     * @param discuss_content
     * @param discuss_parent_id
     * @param discussed_member_id
     * @param resultCallback
     */
    void releaseComment(Activity activity, String object_id, String object_type, String member_id, String discuss_content, String discuss_parent_id, String discussed_member_id, OkhttpClientUtil
            .ResultCallback resultCallback);

    /**
     * 获取阿里百川token
     * @param resultCallback
     */
    void getALBCToken(Activity activity, OkhttpClientUtil.ResultCallback resultCallback);

    /**
     * 分享回调接口
     * @param activity
     * @param object_id
     * @param object_type
     * @param resultCallback
     */
    void sharedCallBack(Activity activity, String object_id, String object_type, OkhttpClientUtil
            .ResultCallback resultCallback);

    /**
     * 用户推书列表
     * @param activity
     * @param page
     * @param pageSize
     * @param member_id
     * @param resultCallback
     */
    void userRecommentBookList(Activity activity, String page, String pageSize, String member_id, OkhttpClientUtil
            .ResultCallback resultCallback);
}
