// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: what a callback gets.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /**
     * The body; null for an error.
     */
    public T body() {
        return body;
    }
}
