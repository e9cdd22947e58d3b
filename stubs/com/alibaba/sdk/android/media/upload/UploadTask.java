package com.alibaba.sdk.android.media.upload;

/**
 * Stand-in for the Alibaba media (Wantu) SDK's upload task: one upload, whose result holds the
 * address the server gave the image once it is stored.
 */
public class UploadTask {
    private final Result result = new Result();

    public Result getResult() {
        return result;
    }

    public static class Result {
        public String url;
    }
}
