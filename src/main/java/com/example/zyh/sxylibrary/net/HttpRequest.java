/*
 * Wraps one xUtils HTTP call. The constructor copies the caller's params into POST body or GET
 * query parameters and reads the result type from the callback's generic argument. The add and
 * replace methods adjust the request until doNet adds the cookie, token and check headers and
 * sends it asynchronously. The instance is also the xUtils callback: it parses the JSON reply with
 * fastjson into resultType and forwards success, error and finish to the JsonCallback.
 */
package com.example.zyh.sxylibrary.net;

import com.alibaba.fastjson.JSON;
import com.example.zyh.sxylibrary.base.BaseApplication;
import com.example.zyh.sxymiaocai.util.DesUtil;
import com.example.zyh.sxylibrary.util.EncodingUtil;
import com.example.zyh.sxylibrary.util.PreferenceHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class HttpRequest<T> implements Callback.CommonCallback<String> {
    public String url;
    private org.xutils.http.RequestParams requestParams;
    /**
     * Null until doNet runs, so calling cancel before that does nothing.
     */
    private Callback.Cancelable cancelable;
    private boolean isPost = false;
    public Type resultType;
    public JsonCallback callback;
    /**
     * Created on the first addCookie; a HashMap, so the order of cookies in the header is not
     * fixed.
     */
    private Map<String, String> cookies;
    /**
     * Set once the Cookie header is written, so a second doNet keeps the first header and ignores
     * cookies added later.
     */
    private boolean cookieSent;
    private PreferenceHelper tokenStore = new PreferenceHelper(BaseApplication.context);
    /**
     * The callback's class must directly extend JsonCallback with a concrete type, as in an
     * anonymous new JsonCallback<User>(){...}; otherwise the generic superclass is a plain Class
     * and the cast throws ClassCastException.
     */
    public HttpRequest(boolean isPost, String url, RequestParams params, JsonCallback callback) {
        this.url = url;
        this.callback = callback;
        requestParams = new org.xutils.http.RequestParams(this.url);
        // 是否在请求过程中，可以取消请求
        requestParams.setCancelFast(true);
        this.isPost = isPost;
        // 从回调的泛型参数取得结果类型
        resultType = ((ParameterizedType) callback.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        if (isPost) {
            requestParams.setMethod(HttpMethod.POST);
            // Null or empty params add nothing; values go through String.valueOf, so a null value
            // is sent as the text "null".
            if (params != null && params.size() != 0) {
                Map<String, Object> paramsMap = params.getParams();
                Set<String> keys = paramsMap.keySet();
                for (String key : keys) {
                    requestParams.addBodyParameter(key, String.valueOf(paramsMap.get(key)));
                }
            }
        } else if (params != null && params.size() != 0) {
            Map<String, Object> paramsMap = params.getParams();
            Set<String> keys = paramsMap.keySet();
            for (String key : keys) {
                requestParams.addParameter(key, String.valueOf(paramsMap.get(key)));
            }
        }

    }

    public HttpRequest(boolean isPost, String url, JsonCallback callback) {
        this(isPost, url, null, callback);
    }

    public HttpRequest(String url, RequestParams params, JsonCallback callback) {
        this(false, url, params, callback);
    }

    public HttpRequest(String url, JsonCallback callback) {
        this(false, url, null, callback);
    }


    /**
     * Follows the same body-or-query choice as the constructor.
     */
    public void addParam(String key, Object value) {
        if (isPost) {
            requestParams.addBodyParameter(key, String.valueOf(value));
        } else {
            requestParams.addParameter(key, String.valueOf(value));
        }
    }

    public void removeParam(String key) {
        requestParams.removeParameter(key);
    }

    public void replaceParam(String key, Object value) {
        // The key is removed first, so it ends with a single value; addParam alone would add a
        // second one.
        requestParams.removeParameter(key);
        if (isPost) {
            requestParams.addBodyParameter(key, String.valueOf(value));
        } else {
            requestParams.addParameter(key, String.valueOf(value));
        }
    }

    public void addHeader(String key, String value) {
        requestParams.addHeader(key, value);
    }

    public void addCookie(String key, String value) {
        if (cookies == null) {
            cookies = new HashMap<String, String>();
        }
        // Putting the same key again overwrites its earlier value.
        cookies.put(key, value);
    }

    public void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    public void doNet() {
        if (cookies != null && cookies.size() != 0 && !cookieSent) {
            cookieSent = true;
            requestParams.setUseCookie(true);
            Set<String> cookieSet = cookies.keySet();
            StringBuilder sb = new StringBuilder();
            for (String key : cookieSet) {
                sb.append(key + "=" + cookies.get(key) + "; ");
            }
            // Each pair is followed by "; " and the last two characters are cut off, e.g. a=1 and
            // b=2 give "a=1; b=2".
            requestParams.setHeader("Cookie",
                    sb.substring(0, sb.length() - 2));
        }
        // The stored token is read on every send; setHeader replaces any value set by an earlier
        // doNet.
        requestParams.setHeader("miao-token",tokenStore.getData("token"));
        // 校验头：加密后的带时间戳字符串后接明文时间戳，再整体编码
        byte[] encrypted = DesUtil.encrypt(("sxyapp" + new Date().getTime()).getBytes());
        byte[] timestamp = ("@" + new Date().getTime()).getBytes();
        // The first encrypted.length bytes hold the cipher text and the rest hold the "@" and
        // timestamp bytes; getBytes uses the platform default charset.
        byte[] check = new byte[encrypted.length + timestamp.length];
        System.arraycopy(encrypted, 0, check, 0, encrypted.length);
        System.arraycopy(timestamp, 0, check, encrypted.length, timestamp.length);
        requestParams.setHeader("miao-appcheckapisecurity",EncodingUtil.encode(check));
        // Returns at once; the reply comes back through this object's onSuccess, onError and
        // onFinished.
        if (isPost) {
            cancelable = x.http().post(requestParams, this);
        } else {
            cancelable = x.http().get(requestParams, this);
        }

    }

    @Override
    public void onSuccess(String result) {
        // JsonCallback is used as a raw type here, so the parsed object is passed on without a
        // compile-time check against its type argument.
        Object object = JSON.parseObject(result, resultType);
        callback.onSuccess(object);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The callback gets no details of the failure; the exception is only printed.
        callback.onError();
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {


    }

    @Override
    public void onFinished() {
        // Completion is reported separately from the onSuccess and onError results.
        callback.onFinish();
    }
}
