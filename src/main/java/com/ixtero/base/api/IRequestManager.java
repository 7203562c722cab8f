/*
 * The HTTP operations the app uses, each reporting through an IRequestCallback: GET, JSON or form
 * POST, JSON PUT, DELETE with an optional JSON body, and PUT and DELETE forms that take a single
 * key and value.
 */
package com.ixtero.base.api;

import java.util.Map;

/**
 * 网络请求接口
 */
public interface IRequestManager {
    void get(String url, IRequestCallback requestCallback);

    void post(String url, String json, IRequestCallback requestCallback);

    /** 表单提交 */
    void post(String url, Map<String, String> data, IRequestCallback requestCallback);

    void put(String url, String json, IRequestCallback requestCallback);

    void putSingleValue(String url, String key, String value, IRequestCallback requestCallback);

    void deleteSingleValue(String url, String key, String value, IRequestCallback requestCallback);

    /** json 为空时发送不带 body 的 DELETE */
    void delete(String url, String json, IRequestCallback requestCallback);
}
