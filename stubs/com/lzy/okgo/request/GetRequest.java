// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: a GET; the parameters go to
// the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest extends Request<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest() {
        return new okhttp3.Request.Builder().url(urlWithParams()).get();
    }
}
