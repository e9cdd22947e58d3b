package com.alibaba.sdk.android.media;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.sdk.android.media.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Alibaba media (Wantu) SDK's upload service: sends the image's bytes with the
 * upload token to the replacement server (POST to the "app.server" system property + "upload",
 * with token and name in the query). It calls onUploading at once, then on the main thread
 * onUploadComplete with the address the server answers ({"url": ...}), or onUploadFailed with the
 * server's status and message or the exception.
 */
public class WantuService {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void upload(byte[] data, String fileName, UploadOptions options, UploadListener listener, String token) {
        send(RequestBody.create(OCTET_STREAM, data), fileName != null ? fileName : options.getAliases(), listener, token);
    }

    public void upload(File file, UploadOptions options, UploadListener listener, String token) {
        send(RequestBody.create(OCTET_STREAM, file), options.getAliases(), listener, token);
    }

    private void send(RequestBody body, String name, final UploadListener listener, String token) {
        final UploadTask task = new UploadTask();
        if (name == null) {
            name = StringUtils.getUUID() + ".jpg";
        }
        String url;
        try {
            url = System.getProperty("app.server", "") + "upload?token=" + URLEncoder.encode(token, "UTF-8")
                    + "&name=" + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder().url(url).post(body).build();
        listener.onUploading(task);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new FailReason(0, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                if (response.code() != 200) {
                    fail(new FailReason(response.code(), text, null));
                    return;
                }
                try {
                    task.getResult().url = new JSONObject(text).getString("url");
                } catch (JSONException e) {
                    fail(new FailReason(response.code(), e.getMessage(), e));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadComplete(task);
                    }
                });
            }

            private void fail(final FailReason reason) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadFailed(task, reason);
                    }
                });
            }
        });
    }
}
