/*
 * Gson fills these fields from the JSON keys "error" and "message"; both stay null when the keys
 * are missing.
 */
package com.elvitro.lrzm.http;

/**
 * The common part of every server answer: the result code (see HttpApiManager) and its message.
 */
public class BaseBean {
    private String error;
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
