/*
 * Sends a request for an SMS verification code and reports the outcome. getInstance stores the
 * context and builds the flag and phone params in static fields, and the first instance's
 * constructor fires the HTTP request with them. The callback toasts the server message; on a
 * "true" result it also posts an EventMessage with code 17 carrying the returned data. onFinish
 * clears the instance, so the next call sends a new request.
 */
package com.example.zyh.sxymiaocai.util;

import android.content.Context;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

public class SmsCodeRequester {

    private static SmsCodeRequester instance;
    private static RequestParams params;
    private HttpRequest request;
    private static String data;
    private static Context appContext;

    private SmsCodeRequester(Context context, String url, String phone) {
        request = new HttpRequest(true, url, params, new SmsCallback());
        request.doNet();
    }

    public static SmsCodeRequester getInstance(Context context, String url, String phone) {
        appContext = context;
        params = new RequestParams();
        params.addParam("flag", "fs");
        params.addParam("phone", phone);
        data = "";
        // While a request is in flight, the existing instance is returned and nothing is sent,
        // even though params were just rebuilt.
        if (instance == null) {
            synchronized (SmsCodeRequester.class) {
                if (instance == null) {
                    instance = new SmsCodeRequester(context, url, phone);
                }
            }
        }
        return instance;
    }

    class SmsCallback extends JsonCallback<SimpleResponse> {

        @Override
        public void onSuccess(SimpleResponse response) {
            Toast.makeText(appContext, response.getMessage(), Toast.LENGTH_SHORT).show();
            if ("true".equals(response.getResult())) {
                data = response.getData();
                EventBus.getDefault().post(new EventMessage(17, data));
            }
        }

        @Override
        public void onError() {
            Toast.makeText(appContext, R.string.netErr, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            instance = null;
        }
    }
}
