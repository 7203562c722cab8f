package com.ixtero.glidewrapper.impl;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Glide 磁盘缓存大小
 */
public class GlideCacheSizeUtil {

    /** 格式化后的缓存目录大小，如 "1.20 MB" */
    public static String getCacheSize(Context context) {
        File dir = new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
        return Formatter.formatFileSize(context, getFolderSize(dir));
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
