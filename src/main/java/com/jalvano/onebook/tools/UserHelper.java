/*
 * Stores the logged-in user's profile, token and a few app flags as key/value pairs through
 * SharedPreferenceUtils, using static setters and, for most keys, a matching getter. saveUserData
 * copies the fields of a login response into these keys. backLogin overwrites most of the same
 * keys with blanks, uid with "0" and time with null. Getters differ for a missing value: some turn
 * null into "" or "0", others pass null through. TextTools and isUserSelf compare ids against
 * getUid to tell the current user from others.
 */
package com.jalvano.onebook.tools;

import android.content.Intent;
import android.util.Log;

import com.jalvano.onebook.base.application.ABookApplication;
import com.jalvano.onebook.module.login.module.LoginBean;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

/**
 * 缓存工具类
 */
public class UserHelper {

    /**
     * These strings are the stored key names, and renaming one leaves values already saved under
     * the old name unread.
     */
    private static final String HASPHONE = "hasPhone";
    private static final String SUCCESS = "success";
    private static final String LOGIN = "login";
    private static final String UID = "uid";
    private static final String UDID = "udid";
    private static final String USER_NAME = "member_name";
    private static final String NICKNAME = "member_nickname";
    private static final String SINGATURE = "singature";
    /**
     * AVATOR ("avator") and MEMBER_AVATOR ("member_avatar") are separate keys. setAvator writes
     * the first, while saveUserData and getMemberAvator use the second.
     */
    private static final String AVATOR = "avator";
    private static final String MEMBER_AVATOR = "member_avatar";
    private static final String TO = "to";
    private static final String MEMBER_SEX = "member_sex";
    private static final String RESONANCE = "resonance";
    private static final String PHONE_NUMBER = "phoneNumber";
    private static final String INVITE_CODE = "invite_code";
    private static final String TOKEN = "token";
    private static final String WORKS = "works";
    private static final String WORK_SET_ID = "works_set_id";
    private static final String WORK_SET_SETPRIVACY = "works_set_setPrivacy";
    private static final String TIME = "time";
    private static final String TAG_NAME = "tagName";
    private static final String TAG_ID = "tagId";
    private static final String MEMBER_IDENTIFICATION = "member_identification";
    /**
     * Holds the same key "time" as TIME, so both constants name one stored value.
     */
    private static final String LOGIN_TIME = "time";


    /**
     * 设置 hasPhone
     */

    public static void setHasPhone(boolean hasPhone) {
        SharedPreferenceUtils.setSharedBooleanData(HASPHONE, hasPhone);
    }

    public static boolean getHasPhone() {
        // Returns false when nothing has been stored.
        return SharedPreferenceUtils.getSharedBooleanData(HASPHONE, false);
    }


    /**
     * 设置 success
     */

    public static void setSuccess(String success) {
        SharedPreferenceUtils.setSharedStringData(SUCCESS, success);
    }

    public static String getSuccess() {
        // Reads the value twice, once for the null check and once to return it, and turns a null
        // into "".
        return SharedPreferenceUtils.getSharedStringData(SUCCESS) == null ? "" : SharedPreferenceUtils.getSharedStringData(SUCCESS);
    }

    /**
     * 设置 uid
     */

    public static void setUid(String uid) {
        SharedPreferenceUtils.setSharedStringData(UID, uid);
    }

    public static String getUid() {
        // A null uid reads as "0", the same value backLogin writes, so "0" means no logged-in
        // member. isUserSelf and TextTools compare ids against this value.
        return SharedPreferenceUtils.getSharedStringData(UID) == null ? "0" : SharedPreferenceUtils.getSharedStringData(UID);
    }

    /**
     * 设置 用户名
     */
    public static void setUserName(String userName) {
        SharedPreferenceUtils.setSharedStringData(USER_NAME, userName);
    }

    public static String getUserName() {
        // Unlike most getters here, this one returns null when nothing is stored.
        return SharedPreferenceUtils.getSharedStringData(USER_NAME);
    }

    /**
     * 设置 udid
     */
    public static void setUdid(String udid) {
        SharedPreferenceUtils.setSharedStringData(UDID, udid);
    }

    public static String getUdid() {
        return SharedPreferenceUtils.getSharedStringData(UDID) == null ? "0" : SharedPreferenceUtils.getSharedStringData(UDID);
    }

    /**
     * 设置 昵称
     */
    public static void setNickName(String name) {
        SharedPreferenceUtils.setSharedStringData(NICKNAME, name);
    }

    public static String getNickname() {
        // A null nickname reads as "0", not "".
        return SharedPreferenceUtils.getSharedStringData(NICKNAME) == null ? "0" : SharedPreferenceUtils.getSharedStringData(NICKNAME);
    }

    /**
     * 设置 用户头像
     */
    public static void setMemberAvator(String memberAvator) {
        SharedPreferenceUtils.setSharedStringData(MEMBER_AVATOR, memberAvator);
    }

    public static String getMemberAvator() {
        return SharedPreferenceUtils.getSharedStringData(MEMBER_AVATOR) == null ? "0" : SharedPreferenceUtils.getSharedStringData(MEMBER_AVATOR);
    }

    /**
     * 设置 性别
     */
    public static void setSex(String sex) {
        SharedPreferenceUtils.setSharedStringData(MEMBER_SEX, sex);
    }

    public static String getSex() {
        return SharedPreferenceUtils.getSharedStringData(MEMBER_SEX) == null ? "0" : SharedPreferenceUtils.getSharedStringData(MEMBER_SEX);
    }

    /**
     * 设置 invite_code
     */
    public static void setInvite(String invite) {
        SharedPreferenceUtils.setSharedStringData(INVITE_CODE, invite);
    }

    /**
     * 设置 token
     */
    public static void setToken(String token) {
        SharedPreferenceUtils.setSharedStringData(TOKEN, token);
    }


    public static String getToken() {
        // A null token reads as "", unlike the "0" default of the id getters.
        return SharedPreferenceUtils.getSharedStringData(TOKEN) == null ? "" : SharedPreferenceUtils.getSharedStringData(TOKEN);
    }


    /**
     * 设置 是否登陆成功
     */
    public static void setLoginSuccess(boolean isLogin) {
        SharedPreferenceUtils.setSharedBooleanData(LOGIN, isLogin);
    }

    public static Boolean getIsLoginSuccess() {
        // Returns a boxed Boolean that is false when nothing has been stored.
        return SharedPreferenceUtils.getSharedBooleanData(LOGIN, false);
    }

    public static void setWorks(String work) {
        SharedPreferenceUtils.setSharedStringData(WORKS, work);
    }

    public static String getWorks() {
        return SharedPreferenceUtils.getSharedStringData(WORKS) == null ? "" : SharedPreferenceUtils.getSharedStringData(WORKS);
    }

    public static void setWorkSetId(String workSetId) {
        SharedPreferenceUtils.setSharedStringData(WORK_SET_ID, workSetId);
    }


    /**
     * 设置 登录时间戳
     */
    public static void setTime(String time) {
        SharedPreferenceUtils.setSharedStringData(TIME, time);
    }

    public static String getTime() {
        // Has no default and can return null, which backLogin stores here.
        return SharedPreferenceUtils.getSharedStringData(TIME);
    }


    public static void setTagName(String tagName) {
        SharedPreferenceUtils.setSharedStringData(TAG_NAME, tagName);
    }

    public static String getTagName() {
        // Like the tag id below, a null reads as "0".
        return SharedPreferenceUtils.getSharedStringData(TAG_NAME) == null ? "0" : SharedPreferenceUtils.getSharedStringData(TAG_NAME);
    }


    public static void setTagId(String tagId) {
        SharedPreferenceUtils.setSharedStringData(TAG_ID, tagId);
    }

    public static String getTagId() {
        return SharedPreferenceUtils.getSharedStringData(TAG_ID) == null ? "0" : SharedPreferenceUtils.getSharedStringData(TAG_ID);
    }


    public static void setTo(String to) {
        SharedPreferenceUtils.setSharedStringData(TO, to);
    }


    /**
     * 设置 身份
     */
    public static void setMemberIdentification(String memberIdentification) {
        SharedPreferenceUtils.setSharedStringData(MEMBER_IDENTIFICATION, memberIdentification);
    }

    public static String getMemberIdentification() {
        return SharedPreferenceUtils.getSharedStringData(MEMBER_IDENTIFICATION) == null ? "0" : SharedPreferenceUtils.getSharedStringData(MEMBER_IDENTIFICATION);
    }


    /**
     * 存储用户基本信息
     *
     * @param loginBean LoginBean
     */
    public static void saveUserData(LoginBean loginBean) {
        // Every field comes from loginBean.getData(), so a null data object throws at this first
        // line before anything is written. Fields concatenated with "" are stored as strings, so a
        // null signature, resonance, mobile or login time is saved as the text "null". The other
        // fields are stored as returned.
        setUid(loginBean.getData().getMember_id());
        setUserName(loginBean.getData().getMember_name());
        setNickName(loginBean.getData().getMember_nickname());
        setSignature(loginBean.getData().getMember_signature() + "");
        // Writes the avatar under "member_avatar", which getMemberAvator reads.
        setMemberAvator(loginBean.getData().getMember_avatar());
        setSex(loginBean.getData().getMember_sex());
        setResonance(loginBean.getData().getMember_resonance() + "");
        setMobileNumber(loginBean.getData().getMember_mobile() + "");
        setToken(loginBean.getData().getToken());
        setTime(loginBean.getData().getLogin_time() + "");
        Log.e("thirdLoginRequest", "saveUserData: " + loginBean.getData().getMember_signature() + "==" + loginBean.getData().getMember_mobile());
    }


    /**
     * 登出
     */
    public static void backLogin() {
        // Resets the keys saveUserData writes, in the same order. uid goes back to "0", so getUid
        // returns "0" and isUserSelf matches only the id "0", and the time is set to null.
        setUid("0");
        setUserName("");
        setNickName("");
        setSignature("");
        setMemberAvator("");
        setSex("");
        setResonance("");
        setMobileNumber("");
        setToken("");
        setTime(null);
    }

    /**
     * 设置账号签名
     */
    public static void setSignature(String signature) {
        SharedPreferenceUtils.setSharedStringData(SINGATURE, signature);
    }

    /**
     * 头像
     */
    public static void setAvator(String avator) {
        SharedPreferenceUtils.setSharedStringData(AVATOR, avator);
    }

    /**
     * 手机号码
     */
    public static void setMobileNumber(String mobileNumber) {
        SharedPreferenceUtils.setSharedStringData(PHONE_NUMBER, mobileNumber);
    }

    /**
     * 共鸣
     */
    public static void setResonance(String resonance) {
        SharedPreferenceUtils.setSharedStringData(RESONANCE, resonance);
    }


    public static String getMobileNumber() {
        // Has no null default, so a missing number returns null.
        return SharedPreferenceUtils.getSharedStringData(PHONE_NUMBER);
    }


    //Intent 跳转

    private static <T> void goTo(Class<T> classOfT) {
        Intent intent = new Intent();
        intent.setClass(ABookApplication.getAppContext(), classOfT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ABookApplication.getAppContext().startActivity(intent);
    }

    /**
     * 判断用户ID是否是自己
     */
    public static boolean isUserSelf(String member_id) {
        // getUid never returns null, so this cannot throw. A null member_id gives false, and with
        // no stored uid only "0" matches.
        return getUid().equals(member_id);
    }
}
