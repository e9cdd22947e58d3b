package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK's platform list: the platforms the app signs in with and
 * shares to, each with the name the stand-in share board shows.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    SINA("新浪微博");

    private final String boardName;

    SHARE_MEDIA(String boardName) {
        this.boardName = boardName;
    }

    public String boardName() {
        return boardName;
    }
}
