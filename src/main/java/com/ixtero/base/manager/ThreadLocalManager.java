/*
 * Hands out SimpleDateFormat objects cached in four slots, chosen by a duration given in
 * milliseconds. getInstance looks up the slot and returns its formatter when the current thread
 * has one. Otherwise wrapper builds a formatter with the given pattern, stores it under a new
 * ThreadLocal in that slot and returns it.
 */
package com.ixtero.base.manager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class ThreadLocalManager {
    /**
     * These four constants serve only as map keys naming the duration slots.
     */
    public static final String M  = "m";
    public static final String MM = "mm";
    public static final String H  = "h";
    public static final String HH = "hh";

    private static ConcurrentHashMap<String, ThreadLocal<SimpleDateFormat>> concurrentHashMap = new ConcurrentHashMap<>();

    public static SimpleDateFormat getInstance(String pattern, long time) {
        // The duration becomes whole seconds and is bucketed: 36000 s or more is HH, 3600 or more
        // is H, 600 or more is MM, and anything smaller, including negatives, is M. For example,
        // 5,400,000 ms is 5400 s and lands in H.
        long timeStamp = time / 1000;
        if (timeStamp >= 60 * 60 * 10) {
            ThreadLocal<SimpleDateFormat> threadLocal = concurrentHashMap.get(HH);
            // A cached formatter is returned whatever pattern is passed now. The pattern only
            // matters when the slot is empty for this thread.
            if (threadLocal != null && threadLocal.get() != null) {
                return threadLocal.get();
            }
            return wrapper(pattern, time);
        } else if (timeStamp >= 60 * 60) {
            ThreadLocal<SimpleDateFormat> threadLocal = concurrentHashMap.get(H);
            if (threadLocal != null && threadLocal.get() != null) {
                return threadLocal.get();
            }
            return wrapper(pattern, time);
        } else if (timeStamp >= 60 * 10) {
            ThreadLocal<SimpleDateFormat> threadLocal = concurrentHashMap.get(MM);
            if (threadLocal != null && threadLocal.get() != null) {
                return threadLocal.get();
            }
            return wrapper(pattern, time);
        } else {
            ThreadLocal<SimpleDateFormat> threadLocal = concurrentHashMap.get(M);
            if (threadLocal != null && threadLocal.get() != null) {
                return threadLocal.get();
            }
            return wrapper(pattern, time);
        }
    }

    private static SimpleDateFormat wrapper(String pattern, long time) {
        long timeStamp = time / 1000;
        if (timeStamp >= 60 * 60 * 10) {
            // A ThreadLocal returns its value only to the thread that set it. A call from another
            // thread finds null in getInstance and replaces this slot with its own ThreadLocal.
            ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<>();
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UT+08:00"));
            threadLocal.set(format);
            concurrentHashMap.put(HH, threadLocal);
            return format;
        } else if (timeStamp >= 60 * 60) {
            ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<>();
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UT+08:00"));
            threadLocal.set(format);
            concurrentHashMap.put(H, threadLocal);
            return format;
        } else if (timeStamp >= 60 * 10) {
            ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<>();
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UT+08:00"));
            threadLocal.set(format);
            concurrentHashMap.put(MM, threadLocal);
            return format;
        } else {
            ThreadLocal<SimpleDateFormat> threadLocal = new ThreadLocal<>();
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UT+08:00"));
            threadLocal.set(format);
            concurrentHashMap.put(M, threadLocal);
            return format;
        }
    }
}
