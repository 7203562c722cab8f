package com.ixtero.oven.upgrade;

import android.os.Environment;

import java.io.File;

/**
 * 升级相关常量
 */
public class CommonConstants {

    /** 安装包下载目录 (外部存储, 在 fileProvider 的 external-path 之内), 以分隔符结尾 */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ixtero" + File.separator;
}
