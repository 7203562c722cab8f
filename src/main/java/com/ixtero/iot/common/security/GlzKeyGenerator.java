/*
 * Makes a random 16-byte AES key and returns it wrapped: its Base64 text is encrypted with
 * GlzAESEncryptor under WRAP_KEY. decryptSecretKeys undoes both steps and returns the raw key
 * bytes.
 */
package com.ixtero.iot.common.security;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * 生成会话密钥：随机AES-128密钥，以App与云端约定的包装密钥加密后得到密文（登录时上传）；
 * decryptSecretKeys 解出原始密钥，供 GlzAESEncryptor 加密did
 */
public class GlzKeyGenerator {

    /**
     * 包装密钥（App与云端约定）
     */
    private static final byte[] WRAP_KEY = "glz-iot-wrap-key".getBytes(StandardCharsets.US_ASCII);

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return 新密钥的密文（Base64）
     */
    public static String generateSecretKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        // The key is sent as Base64 text because encrypt takes a String. Its 24 characters pad to
        // 32 bytes, plus the 16-byte IV, giving 64 Base64 characters.
        return GlzAESEncryptor.encrypt(Base64.getEncoder().encodeToString(key), WRAP_KEY);
    }

    /**
     * @param cipherText generateSecretKey 的结果
     * @return 原始AES密钥
     */
    public static byte[] decryptSecretKeys(String cipherText) {
        return Base64.getDecoder().decode(GlzAESEncryptor.decrypt(cipherText, WRAP_KEY));
    }
}
