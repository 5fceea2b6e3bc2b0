/*
 * Sends a form-encoded POST with OkHttp to SdkData's base URL plus the given path, without
 * blocking, and hands the outcome to the DataCallback on the main thread. A network or body-read
 * failure reports -1 with the exception message. Status 200 passes the body text to
 * onResponseData. Any other status passes that code and the reason phrase to onFailureData.
 */
package com.common.lib.net;

import android.os.Handler;
import android.os.Looper;

import com.common.lib.bean.SdkData;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the SDK server (SdkData's base URL + path).
 */
public class ApiClient {

    /**
     * One shared client for every call, so OkHttp's connection pool and threads are reused across
     * requests.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void post(String path, Map<String, String> params, final RequestManager.DataCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // a form field cannot carry null: such a field is left out
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // The base URL is read at call time, so setBaseUrl must have run before the first post.
        Request request = new Request.Builder()
                .url(SdkData.getInstance().getBaseUrl() + path)
                .post(body.build())
                .build();
        // Bound to the main looper regardless of the calling thread, so every callback below runs
        // on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailureData(-1, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String message = response.message();
                final String body;
                try {
                    // Read here, on OkHttp's worker thread, because string() does I/O and the body
                    // can be read only once. A response without a body counts as empty text.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // A failed read takes the same route as a network failure, so the callback
                    // still gets -1 and the message.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on both paths, including the early return above, so the response is
                    // closed in every case.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exactly 200 counts as success; 201 or 204, for example, goes to
                        // onFailureData with that code and the reason phrase.
                        if (code == 200) {
                            callback.onResponseData(body);
                        } else {
                            callback.onFailureData(code, message);
                        }
                    }
                });
            }
        });
    }
}
