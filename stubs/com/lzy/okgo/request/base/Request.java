// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: what GET and POST share (tag,
// parameters, headers, cache mode) and execute: the call runs on OkHttp's threads, is sent again
// up to OkGo's retry count after a network failure, and the callback runs on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class Request<R extends Request<R>> {

    protected final String url;
    protected HttpParams params = new HttpParams();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private CacheMode cacheMode;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(HttpParams params) {
        this.params = params;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return self();
    }

    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * The url with the parameters as its query string.
     */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.build();
    }

    /**
     * Requests with the same key share a cached body: the method, the url and the parameters.
     */
    protected String cacheKey() {
        return getClass().getSimpleName() + " " + urlWithParams();
    }

    public void execute(final StringCallback callback) {
        final CacheMode mode = cacheMode != null ? cacheMode : OkGo.getInstance().getCacheMode();
        final String key;
        final okhttp3.Request request;
        try {
            key = cacheKey();
            request = generateRequest().headers(headers.build()).tag(tag).build();
        } catch (IllegalArgumentException e) {
            // not a valid http(s) url
            fail(null, null, callback);
            return;
        }
        send(OkGo.getInstance().getOkHttpClient().newCall(request), OkGo.getInstance().getRetryCount(),
                mode, key, callback);
    }

    private void send(final Call call, final int retriesLeft, final CacheMode mode, final String key,
                      final StringCallback callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // Any IOException is retried here, while OkGo retries only a
                // SocketTimeoutException. With a retry count of 2, a third failure goes on to
                // fail.
                if (retriesLeft > 0 && !failed.isCanceled()) {
                    send(failed.clone(), retriesLeft - 1, mode, key, callback);
                } else {
                    fail(mode, key, callback);
                }
            }

            @Override
            public void onResponse(Call done, okhttp3.Response response) {
                String body;
                try {
                    body = response.isSuccessful() ? response.body().string() : null;
                } catch (IOException e) {
                    body = null;
                } finally {
                    response.close();
                }
                if (body == null) {
                    fail(mode, key, callback);
                    return;
                }
                if (mode != null) {
                    CacheManager.put(key, body);
                }
                deliver(callback, body, true);
            }
        });
    }

    /**
     * With REQUEST_FAILED_READ_CACHE a stored body answers as a success; otherwise onError.
     */
    private void fail(CacheMode mode, String key, StringCallback callback) {
        String cached = mode == CacheMode.REQUEST_FAILED_READ_CACHE ? CacheManager.get(key) : null;
        if (cached != null) {
            // A cached body reaches onSuccess here, as if fresh; OkGo hands it to onCacheSuccess
            // instead, then onFinish.
            deliver(callback, cached, true);
        } else {
            deliver(callback, null, false);
        }
    }

    private void deliver(final StringCallback callback, final String body, final boolean success) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(new Response<>(body));
                } else {
                    callback.onError(new Response<String>(null));
                }
                callback.onFinish();
            }
        });
    }
}
