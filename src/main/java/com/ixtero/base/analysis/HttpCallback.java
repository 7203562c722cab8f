/*
 * Turns the raw string callback into a typed one. onSuccess(String) reads T from the subclass's
 * generic superclass, parses the JSON with Gson and passes the object to onSuccess(T). A failure
 * to find the type or to parse the JSON goes to onFailure instead.
 */
package com.ixtero.base.analysis;

import com.google.gson.Gson;
import com.ixtero.base.api.IRequestCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 把返回的 json 用 Gson 解析成子类声明的泛型 T，再回调 onSuccess(T)；解析失败回调 onFailure。
 */
public abstract class HttpCallback<T> implements IRequestCallback {

    public abstract void onSuccess(T result);

    @Override
    public void onSuccess(String json) {
        T result;
        try {
            // If the direct superclass is not a parameterized type, the cast throws and the
            // failure goes to onFailure.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = new Gson().fromJson(json, type);
        } catch (Exception e) {
            onFailure(e);
            return;
        }
        // This call sits outside the try, so an exception thrown by the subclass's onSuccess is
        // not reported as a parse failure.
        onSuccess(result);
    }
}
