// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: its logging interceptor. The
// app sets print level NONE, so it passes requests on and prints nothing.
package com.lzy.okgo.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;

public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE
    }

    private final String tag;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        this.printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        this.colorLevel = level;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        // Prints nothing at any level, unlike OkGo's interceptor, which logs at BASIC, HEADERS or
        // BODY.
        return chain.proceed(chain.request());
    }
}
