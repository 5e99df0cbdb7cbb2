/*
 * Builds request parameters for the OkGo HTTP library from an HttpConfig's map. The first overload
 * hands that map back, or a new empty HashMap when none is set. The second copies the map into an
 * HttpParams. Before copying, it adds a "time" entry to the config's map. For each value it picks
 * whether to send it as URL params, a file or text.
 */
package com.elvitro.lrzm.http;

import android.content.Context;
import android.text.TextUtils;

import com.elvitro.lrzm.util.DateUtil;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiRequestFactory{

    public static Map<String, Object> getRequestMapParams(Context oContext, HttpConfig httpGetRequest)
    {
        Map<String, Object> requestParams;
        // Null yields a fresh empty map, so callers never receive null.
        if (httpGetRequest.getMapParameter() == null){
            requestParams = new HashMap<>();
        }else{
            requestParams = httpGetRequest.getMapParameter();
        }
        return requestParams;
    }


    public static HttpParams getRequestMapParams(HttpConfig httpPostRequest)
    {
        HttpParams requestParams = new HttpParams();
        String token = "";
        if (!TextUtils.isEmpty(token)){
            requestParams.put("token",token);
        }
        // With no map, the result carries neither a "time" entry nor any other key.
        if (httpPostRequest.getMapParameter() == null){
            return requestParams;
        }

        Map oHashMap = httpPostRequest.getMapParameter();
        // This put writes into the map that getMapParameter returned, so that map still holds the
        // "time" key after the call.
        oHashMap.put("time", DateUtil.getSecondTimestamp(new Date()));

        if (!DataUtils.isMapEmpty(oHashMap)){
            if(oHashMap.keySet() instanceof File){
                Set oset = oHashMap.keySet();
                String key = null;
                for (Iterator iterator = oset.iterator(); iterator.hasNext();){
                    key = (String) iterator.next();
                    requestParams.put(key,(File)oHashMap.get(key));
                }
            }else{
                Set oset = oHashMap.keySet();
                String key = null;
                // Every key is cast to String, so a map with a non-String key fails here with
                // ClassCastException.
                for (Iterator iterator = oset.iterator(); iterator.hasNext();){
                    key = (String) iterator.next();
                    // List values go to putUrlParams whole, File values are sent as files, null values
                    // are skipped, and any other value is sent as its toString().
                    if(oHashMap.get(key) instanceof List){
                        requestParams.putUrlParams(key,(List)oHashMap.get(key));
                    }else if(oHashMap.get(key) instanceof File){
                        requestParams.put(key,(File)oHashMap.get(key));
                    }else{
                        if (oHashMap.get(key) != null){
                            requestParams.put(key, oHashMap.get(key).toString());
                        }
                    }
                }
            }
        }

       return requestParams;
    }

}
