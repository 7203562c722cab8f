package com.ixtero.iot.android.sdk.util;

import com.alibaba.fastjson.JSON;

public class GlzUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 以JSON格式打印对象
     */
    public static void println(Object obj) {
        System.out.println(obj instanceof String ? obj : JSON.toJSONString(obj));
    }
}
