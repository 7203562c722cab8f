/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS5 padding under a key the caller passes in,
 * and returns Base64 of a fresh random 16-byte IV followed by the ciphertext. decrypt reverses
 * this by taking the IV from the first 16 decoded bytes. The only state the two methods share is
 * the SecureRandom. Security failures, such as a key that is not 16, 24 or 32 bytes, are rethrown
 * as IllegalStateException.
 */
package com.ixtero.iot.common.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，随机IV放在密文前，结果为Base64(IV + 密文)
 */
public class GlzAESEncryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String plainText, byte[] key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV for each call makes equal texts encrypt differently; decrypt needs the IV,
            // so it goes into the output.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The IV fills bytes 0–15 and the ciphertext follows. For example, a 5-byte text pads
            // to 16 bytes, giving 32 bytes, or 44 Base64 characters.
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    public static String decrypt(String cipherText, byte[] key) {
        try {
            byte[] in = Base64.getDecoder().decode(cipherText);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV comes from bytes 0–15 and the ciphertext starts at offset 16; a wrong key
            // usually fails as a padding error, which is wrapped below.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES decrypt failed", e);
        }
    }
}
