/*
 * Receives a parsed result of type T, a failure signal, and completion.
 */
package com.example.zyh.sxylibrary.net;

public abstract class JsonCallback<T>  {

    public JsonCallback() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError();

    public abstract void onFinish();
}
