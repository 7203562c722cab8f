/*
 * Encrypts a UTF-8 string with an RSA public key and returns single-line Base64.
 */
package com.ixtero.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密
 */
public class RSAUtils {

    /**
     * @param publicKey X.509 格式、Base64 编码的公钥
     * @return Base64 编码的密文（RSA/ECB/PKCS1Padding）
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        // The key text is Base64-decoded and read as an X.509 public key; malformed input throws
        // to the caller.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding uses 11 bytes, so a 2048-bit key encrypts at most 245 bytes of input, and
        // longer input makes doFinal throw. NO_WRAP keeps line breaks out of the output.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
