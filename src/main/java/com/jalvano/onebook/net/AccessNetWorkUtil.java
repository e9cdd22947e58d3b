/*
 * Builds the parameter map for each server call of the app and posts it through OkhttpClientUtil.
 * Every method follows one path: it puts its own fields into a new map and passes that map to
 * HttpRequestParamHelper.getMapParam. getMapParam adds time, uid, version and sign to that same
 * map. The method then hands the signed map, a URL constant from PropertiesUrlTools and the
 * caller's callback to postAsyn. The methods return nothing, so any response has to come back
 * through the ResultCallback passed in. The single shared instance comes from getInstance, and its
 * only field is that static reference.
 */
package com.jalvano.onebook.net;

import android.app.Activity;
import android.util.Log;

import com.jalvano.onebook.tools.PropertiesUrlTools;
import com.jalvano.onebook.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class AccessNetWorkUtil implements AccessNetWorkInterface {
    /**
     * Lazily created single instance. It stays null until the first getInstance call.
     */
    private static AccessNetWorkUtil accessNetWork = null;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private AccessNetWorkUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AccessNetWorkUtil getInstance() {
        if (accessNetWork == null) {
            accessNetWork = new AccessNetWorkUtil();
        }
        return accessNetWork;
    }

    /**
     * Sends the third-party account data to THIRDLOGIN_URL. Unlike most calls here, os is the
     * literal "android" and not DeviceUtils.getOS().
     */
    @Override
    public void thirdLogin(Activity activity, String newOpenid, String openId, String source, String avatar, String nickName, String sex,
                           OkhttpClientUtil.ResultCallback calback) {
        // Maps the sex flag to the server's code. Exactly "m" gives "1". Any other value,
        // including null, "M" or "f", gives "2", because the literal is on the left of equals.
        String gender = "";
        if("m".equals(sex)) {
            gender = "1";
        }else {
            gender = "2";
        }
        Map<String, String> map = new HashMap<>();
        map.clear();
        map.put("openid", openId);
        map.put("source", source);
        map.put("avatar", avatar);
        map.put("nickname", nickName);
        map.put("sex", gender);
        map.put("os",  "android");
        // getMapParam returns the same map it was given, now with time, uid, version and sign
        // added. The sign covers every entry put above, so any new field must be added before this
        // line.
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.THIRDLOGIN_URL, calback, map);
        // Logs the whole signed map, sign included, at error level after postAsyn has been called.
        Log.e("thirdLoginRequest",map.toString());
    }

    @Override
    public void loverLetter(Activity activity, OkhttpClientUtil.ResultCallback callBack) {
        // This call has no fields of its own. The no-argument getMapParam creates the map and
        // fills in only time, uid, version and sign.
        Map<String, String> map = HttpRequestParamHelper.getMapParam();
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.LOVER_LETTER, callBack, map);
    }

    @Override
    public void loverLetterDetail(Activity activity,String id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // The id goes under the key "id" here, while loverLetterLike sends its id under
        // "letter_id". Each endpoint has its own key names.
        map.put("id",id);
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.LOVER_LETTER_DETAIL, callBack, map);
    }

    @Override
    public void loverLetterLike(Activity activity,String letter_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("letter_id", letter_id);
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.LOVER_LETTER_LIKE, callBack, map);
    }

    @Override
    public void recomment(Activity activity, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = HttpRequestParamHelper.getMapParam();
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.RECOMMENT, callBack, map);
    }

    @Override
    public void recommentBookList(Activity activity,String page, String pagesize, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // page and pagesize are sent as given, with no parsing or range check. A null value is
        // stored as a null entry, and the signing code appends it as the text "null".
        map.put("page",page);
        map.put("pagesize",pagesize);
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.BOOKLIST, callBack, map);
    }

    @Override
    public void recommentBookDetail(Activity activity,String member_book_id,OkhttpClientUtil.ResultCallback callBack){
        Map<String, String> map = new HashMap<>();
        map.put("member_book_id",member_book_id);
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.RECOMMENT_BOOKDETAIL, callBack, map);
    }

    @Override
    public void recommentTo(Activity activity, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = HttpRequestParamHelper.getMapParam();
        // version is put after signing. getMapParam has already stored "1.0.0" under this key, so
        // the value still matches the sign. A new key added at this point would be sent but left
        // out of the sign.
        map.put("version","1.0.0");
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.RECOMMENT_TAG, callBack, map);
    }

    @Override
    public void bookDetail(Activity activity,String book_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("book_id",book_id);
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.BOOK_DETAIL, callBack, map);
    }

    @Override
    public void bookDetailBookList(Activity activity,String page, String pagesize, String book_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("book_id",book_id);
        map=HttpRequestParamHelper.getMapParam(map);
        // Same endpoint as recommentBookList. The added book_id is what narrows the list.
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.BOOKLIST, callBack, map);
    }

    @Override
    public void loveRecommentContent(Activity activity, String member_book_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("member_book_id",member_book_id);
        // getMapParam also writes version "1.0.0", so this entry ends up with the same value
        // either way. The same holds for each method below that sets version itself.
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.LOVE_RECOMMENT_CONTENT,callBack,map);
    }

    @Override
    public void dislikeRecomment(Activity activity, String member_book_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // Sends the same keys as loveRecommentContent. Only the target URL differs.
        map.put("member_book_id",member_book_id);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.DISLIKE_RECOMMENT,callBack,map);
    }

    @Override
    public void getALBCToken(Activity activity, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // Only version is set before signing, so the request carries just time, uid, version and
        // sign.
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.TOKEN,callBack,map);
    }

    @Override
    public void releaseRecomment(Activity activity, String detail, String title, String book_privacy, String book_name, String book_author, String recommended_member, String book_pic, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("detail",detail);
        map.put("title",title);
        map.put("book_privacy",book_privacy);
        map.put("book_name",book_name);
        map.put("book_author",book_author);
        map.put("recommended_member",recommended_member);
        map.put("book_pic",book_pic);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.RELEASE_RECOMMENT,callBack,map);
    }

    @Override
    public void isReading(Activity activity, String book_id, String type, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("book_id",book_id);
        // type is forwarded without any check on its value.
        map.put("type",type);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.READING,callBack,map);
    }

    @Override
    public void releaseComment(Activity activity, String object_id, String object_type, String member_id, String discuss_content, String discuss_parent_id, String discussed_member_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("object_id",object_id);
        map.put("object_type",object_type);
        // member_id comes from the caller, while getMapParam separately adds uid from UserHelper.
        // Both keys reach the server and both are signed.
        map.put("member_id",member_id);
        map.put("discuss_content",discuss_content);
        map.put("discuss_parent_id",discuss_parent_id);
        // discuss_parent_id and discussed_member_id are sent as given, null included.
        map.put("discussed_member_id",discussed_member_id);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.RELEASE_COMMENT,callBack,map);
    }

    @Override
    public void delectedComment(Activity activity, String discuss_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // Only the comment's id and version are set before signing.
        map.put("discuss_id",discuss_id);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.DELECTED_COMMENT,callBack,map);
    }

    @Override
    public void commentList(Activity activity,String object_id, String object_type, String page, String pagesize, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("object_id",object_id);
        map.put("object_type",object_type);
        // Paged with page and pagesize. commentDetail uses the same paging keys, but with
        // discuss_parent_id in place of object_id and object_type.
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.COMMENT_LIST,callBack,map);
    }

    @Override
    public void commentDetail(Activity activity, String discuss_parent_id, String page, String pagesize, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // Selects replies by discuss_parent_id and pages them like commentList.
        map.put("discuss_parent_id",discuss_parent_id);
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.COMMENT_DETAIL,callBack,map);
    }

    @Override
    public void userRecommentBookList(Activity activity,String page, String pageSize, String member_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        // The key is lower-case "pagesize" even though the parameter is pageSize. The server key
        // has to stay as written.
        map.put("pagesize",pageSize);
        map.put("member_id",member_id);
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.BOOKLIST, callBack, map);
    }

    @Override
    public void userInfo(Activity activity, String member_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("version","1.0.0");
        map.put("member_id",member_id);
        // Adds os from DeviceUtils.getOS(). Several later calls do the same, while thirdLogin
        // hard-codes "android".
        map.put("os", DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.USER_INFO, callBack, map);
    }

    @Override
    public void TALove(Activity activity, String page, String pageSize, String member_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // TALove and chooseLoveMeList both post to TA_LOVE. chooseLoveMeList adds index and leaves
        // out os.
        map.put("member_id",member_id);
        map.put("page",page);
        map.put("pagesize",pageSize);
        map.put("os",DeviceUtils.getOS());
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.TA_LOVE, callBack, map);
    }

    @Override
    public void attention(Activity activity, String focus_member_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // The account to follow is sent as focus_member_id. The acting user is identified only by
        // the uid and sign that getMapParam adds.
        map.put("focus_member_id",focus_member_id);
        map.put("os", DeviceUtils.getOS());
        map.put("version","1.0.0");
        map = HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.ATTENTION, callBack, map);
    }

    @Override
    public void delectedRecomment(Activity activity, String member_book_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // Only member_book_id and version are set before signing, the same keys dislikeRecomment
        // sends.
        map.put("member_book_id",member_book_id);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.DELECTED_RECOMMENT,callBack,map);
    }

    @Override
    public void editRecomment(Activity activity, String detail, String title, String book_privacy, String book_name, String book_author, String recommended_member, String book_pic, String member_book_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("detail",detail);
        map.put("title",title);
        map.put("book_privacy",book_privacy);
        map.put("book_name",book_name);
        map.put("book_author",book_author);
        map.put("recommended_member",recommended_member);
        map.put("book_pic",book_pic);
        // member_book_id is what sets this request apart from releaseRecomment's field set.
        map.put("member_book_id",member_book_id);
        map.put("version","1.0.0");
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.EDIT_RECOMMENT,callBack,map);
    }

    @Override
    public void userCenter(Activity activity, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // Only os is set before signing. The user's identity reaches the server through the uid
        // and sign added by getMapParam.
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.USER_CENTER, callBack, map);
    }

    @Override
    public void visitorList(Activity activity, String page, String pagesize, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // visitorList, loveMeList, replayMeList and systemNotification send the same keys (page,
        // pagesize, os) and differ only in URL.
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.VISITOR_LIST, callBack, map);
    }

    @Override
    public void fansAndFocusList(Activity activity, String page, String pagesize, String member_id, String type, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("member_id",member_id);
        // The same paging keys plus member_id and type, each forwarded as given.
        map.put("type",type);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.FANS_FOCUS_LIST, callBack, map);
    }

    @Override
    public void loveMeList(Activity activity, String page, String pagesize, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.LOVE_ME, callBack, map);
    }

    @Override
    public void replayMeList(Activity activity, String page, String pagesize, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.REPLAY_ME, callBack, map);
    }

    @Override
    public void systemNotification(Activity activity, String page, String pagesize, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.SYSTEM_NOTIFICATION, callBack, map);
    }

    @Override
    public void messageCenter(Activity activity, String member_id, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // member_id and os are the only fields added before signing.
        map.put("member_id",member_id);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.MESSAGE_CENTER, callBack, map);
    }

    @Override
    public void feedback(Activity activity, String feedback_type, String feedback_content, String phone_number, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("feedback_type",feedback_type);
        map.put("feedback_content",feedback_content);
        // phone_number is sent as given, with no format check here.
        map.put("phone_number",phone_number);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.FEEDBACK, callBack, map);
    }

    @Override
    public void myBookshelf(Activity activity, String member_id, String type, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        // No os or paging keys. Only member_id and type are signed along with the common fields.
        map.put("member_id",member_id);
        map.put("type",type);
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.BOOKSHELF, callBack, map);
    }

    @Override
    public void chooseRecommentBookList(Activity activity, String page, String pageSize, String member_id, String index, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        map.put("pagesize",pageSize);
        map.put("member_id",member_id);
        // Posts to BOOKLIST with index added to the keys that userRecommentBookList sends.
        map.put("index",index);
        map = HttpRequestParamHelper.getMapParam(map);
        map.keySet();
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.BOOKLIST, callBack, map);
    }

    @Override
    public void chooseLoveMeList(Activity activity, String page, String pagesize, String member_id, String index, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page",page);
        map.put("pagesize",pagesize);
        map.put("member_id",member_id);
        // Sends the same keys as TALove except os, plus index.
        map.put("index",index);
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.TA_LOVE, callBack, map);
    }

    @Override
    public void report(Activity activity, String object_id, String object_type, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("object_id",object_id);
        // The object_type argument is sent under "object_type" here, but under "type" in
        // sharedCallBack.
        map.put("object_type",object_type);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.REPORT, callBack, map);
    }

    @Override
    public void sharedCallBack(Activity activity, String object_id, String object_type, OkhttpClientUtil.ResultCallback callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("object_id",object_id);
        // The object_type argument goes out under the key "type". Renaming the key would change
        // both the request and its sign.
        map.put("type",object_type);
        map.put("os",DeviceUtils.getOS());
        map=HttpRequestParamHelper.getMapParam(map);
        OkhttpClientUtil.getInstance(activity).postAsyn(PropertiesUrlTools.SHARED_CALLBACK, callBack, map);
    }
}
