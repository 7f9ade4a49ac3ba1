/*
 * Sends every SDK request through one shared OkHttpClient. post encodes the fields as a form,
 * optionally shows a loading dialog, and resolves the callback on OkHttp's thread. The callback's
 * generic superclass decides whether the body is parsed with Gson.
 */
package com.sp.sdk.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.sp.sdk.core.MainSDK;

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
 * Form POSTs to the platform server named by the config's server_url.
 */
public class OkHttp {
    private static OkHttp instance;
    private final OkHttpClient client = new OkHttpClient();
    private Context context;

    /**
     * Each call replaces the stored context, so a loading dialog always goes to the most recent
     * caller's context.
     */
    public static synchronized OkHttp getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttp();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Posts params to the server address plus url; with showLoading a loading dialog stays on the
     * Activity until the answer comes.
     */
    public void post(String url, OkHttpParams params, boolean showLoading, final OKHttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the string "null" instead of leaving the
            // field out.
            body.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The dialog appears only when showLoading is set and the context is an Activity;
        // otherwise loading is null and dismiss does nothing.
        final ProgressDialog loading = showLoading && context instanceof Activity
                ? ProgressDialog.show(context, null, "加载中...") : null;
        Request request = new Request.Builder()
                .url(MainSDK.getGameConfig().get("server_url") + url)
                .post(body.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The dialog is dismissed before the callback on both paths, so it never outlives
                // the answer.
                dismiss(loading);
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                dismiss(loading);
                String result;
                Object data;
                try {
                    // The body can be read only once, so it is kept in result for both the error
                    // message and the parse.
                    result = response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx answer goes to onFailure with the status code and body, for
                        // example "HTTP 500: ...".
                        throw new IOException("HTTP " + response.code() + ": " + result);
                    }
                    Type type = callback.getClass().getGenericSuperclass();
                    // Callbacks that extend the raw OKHttpCallback, such as MainModel$15, have a
                    // plain Class superclass and get null data.
                    data = type instanceof ParameterizedType
                            ? new Gson().fromJson(result, ((ParameterizedType) type).getActualTypeArguments()[0]) : null;
                } catch (Exception e) {
                    // Read or parse errors go to onFailure, and the return keeps onSuccess from
                    // running as well.
                    callback.onFailure(e);
                    return;
                }
                // Called outside the try, so an exception thrown by onSuccess is not turned into
                // an onFailure.
                callback.onSuccess(result, data);
            }
        });
    }

    private static void dismiss(ProgressDialog loading) {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
