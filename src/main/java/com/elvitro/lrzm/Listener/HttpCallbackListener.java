/*
 * Callback for an HTTP request: the response text on success, the exception on failure.
 */
package com.elvitro.lrzm.Listener;

public interface HttpCallbackListener {

    /*响应成功*/
    void onFinish(String response);

    /*响应失败*/
    void onError(Exception e);
}
