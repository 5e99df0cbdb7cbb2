// Stand-in for OkGo (com.lzy.okgo), the HTTP library, over OkHttp: request parameters. Values go
// to the query string of a GET or the form of a POST; files make the POST multipart.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /**
     * Replaces the key's values with this one.
     */
    public void put(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    /**
     * Adds each value under the key (the key is sent once per value).
     */
    public void putUrlParams(String key, List<String> values) {
        List<String> list = urlParamsMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            urlParamsMap.put(key, list);
        }
        for (Object value : values) {
            list.add(String.valueOf(value));
        }
    }
}
