// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: the callback that gets the body
// as a String. Called on the main thread: onSuccess or onError, then onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    /**
     * Also gets cached bodies, which OkGo sends to onCacheSuccess.
     */
    public abstract void onSuccess(Response<String> response);

    /**
     * The request failed (no connection, or a status other than 2xx) and no cached body answered.
     */
    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
