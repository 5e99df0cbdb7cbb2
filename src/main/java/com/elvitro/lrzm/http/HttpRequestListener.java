/*
 * Two-way callback; WeatherManagerFragment casts the success result to the raw body String.
 */
package com.elvitro.lrzm.http;

/**
 * Result of an HttpAsyncTaskRequest call: the parsed bean (or the raw body) or an error message.
 */
public interface HttpRequestListener {

    void onSuccess(Object result);

    void onError(String msg);
}
