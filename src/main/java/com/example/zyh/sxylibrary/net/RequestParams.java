/*
 * Collects request parameters in a HashMap; adding an existing key replaces its value. HttpRequest
 * sends each value as its String.valueOf text.
 */
package com.example.zyh.sxylibrary.net;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private Map<String, Object> params;

    public RequestParams() {
        params = new HashMap<String, Object>();
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }
    public int size(){
        return  params.size();
    }

}
