package com.ixtero.iot.android.sdk.sample.shadow.common;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * 读取示例资源：先找系统属性 iot.sample.resources 指定目录下的文件（如测试时生成的 certs/*.pem），
 * 再找类路径资源（src/main/resources）
 */
public class FileUtils {

    public static String readTxtFile(String path) {
        String dir = System.getProperty("iot.sample.resources");
        File file = dir == null ? null : new File(dir, path);
        try (InputStream in = file != null && file.isFile() ? new FileInputStream(file)
                : FileUtils.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("resource not found: " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T readObject(String resource, Class<T> clazz) {
        return JSON.parseObject(readTxtFile(resource), clazz);
    }
}
