// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: the cache modes.
package com.lzy.okgo.cache;

/**
 * Only this mode exists here; OkGo also defines NO_CACHE, DEFAULT and others.
 */
public enum CacheMode {
    /**
     * Stores every good body; when the request fails, answers from the last good body of the same
     * request (same url and parameters), and fails only when there is none.
     */
    REQUEST_FAILED_READ_CACHE
}
