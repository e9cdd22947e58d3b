/*
 * Posts form-encoded requests asynchronously on one shared OkHttpClient and delivers each outcome
 * on the main thread. A 2xx body goes to ResultCallback.onResponse, either raw or parsed by Gson
 * into the callback's type argument. Network failures, non-2xx codes, and unparseable or empty
 * JSON go to onError instead. Results pass from OkHttp's worker thread through a main-looper
 * Handler, so callbacks may touch views.
 */
package com.jalvano.onebook.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's form POST requests and hands the outcome to a ResultCallback on the main thread.
 */
public class OkhttpClientUtil {
    /**
     * One instance per process, created on the first getInstance call; its client, handler and
     * Gson are shared by every request.
     */
    private static OkhttpClientUtil okhttpClientUtil = null;
    private OkHttpClient okHttpClient;
    private Handler handler;
    private Gson gson;

    private OkhttpClientUtil() {
        okHttpClient = new OkHttpClient();
        handler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    public static OkhttpClientUtil getInstance(Activity activity) {
        if (okhttpClientUtil == null) {
            okhttpClientUtil = new OkhttpClientUtil();
        }
        return okhttpClientUtil;
    }

    /**
     * 异步post请求，参数以表单提交
     */
    public void postAsyn(String url, final ResultCallback callback, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field; an empty map sends an empty form body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply is closed here and turned into an IOException, e.g. a 404
                    // becomes "HTTP 404", so it takes the same onError path as a network failure.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // string() reads the whole body and closes it, so it can be called only once
                    // per response.
                    String body = response.body().string();
                    if (callback.mType == String.class) {
                        sendResponse(body, callback);
                    } else {
                        Object o = gson.fromJson(body, callback.mType);
                        // Gson returns null for an empty body; turning that into an error keeps
                        // onResponse from receiving null for parsed types.
                        if (o == null) {
                            throw new JsonParseException("empty body");
                        }
                        sendResponse(o, callback);
                    }
                } catch (IOException e) {
                    sendError(request, e, callback);
                } catch (JsonParseException e) {
                    sendError(request, e, callback);
                }
            }
        });
    }

    private void sendError(final Request request, final Exception e, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private void sendResponse(final Object o, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(o);
            }
        });
    }

    /**
     * The response type T is read from the anonymous subclass: String gets the raw body, any other
     * type is filled by Gson.
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // Reads T from the generic superclass, so callers must create an anonymous subclass
            // with a concrete type, e.g. new ResultCallback<BookListBean>() {}. A raw subclass has
            // no ParameterizedType, and the cast throws.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
