/*
 * Three-way result callback; one method receives the outcome of a post.
 */
package com.elvitro.lrzm.http;

/**
 * Result of HttpAsyncTaskRequest.onPost; onCallBack gets the message of a "510" answer.
 */
public interface HttpCallListener {

    void onSuccess(Object result);

    void onError(String msg);

    void onCallBack(String msg);
}
