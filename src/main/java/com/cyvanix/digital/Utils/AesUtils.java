/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using one fixed key and
 * IV built from the class constants on every call. aesEncrypt turns UTF-8 text into Base64
 * ciphertext and aesDecrypt reverses it, so output of one is input for the other. Cipher and
 * Base64 failures propagate as checked exceptions.
 */
package com.cyvanix.digital.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密(AES/CBC/PKCS5Padding)，密文为 Base64(DEFAULT，带换行)。
 * 请求体和响应里的密文都用这一对 key / iv。
 */
public class AesUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /** 16 字节 key */
    private static final String KEY = "cyvanix.digital!";
    /** 16 字节 iv */
    private static final String IV = "0102030405060708";

    /**
     * 加密：UTF-8 明文 → Base64 密文
     */
    public static String aesEncrypt(String plain) throws Exception {
        // A new Cipher per call, because a Cipher holds state between init and doFinal and these
        // static methods can be called from several threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(), ivSpec());
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // Base64.DEFAULT inserts line breaks, so long ciphertext spans several lines.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * 解密：Base64 密文(可带换行) → UTF-8 明文
     */
    public static String aesDecrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(), ivSpec());
        // doFinal strips the padding; a wrong key or IV or damaged ciphertext usually fails here
        // with a padding exception.
        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keySpec() {
        // AES accepts only 16, 24 or 32 byte keys, and the length comes from the UTF-8 bytes of
        // KEY, so the constant must keep one of those lengths.
        return new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }

    private static IvParameterSpec ivSpec() {
        // CBC needs exactly 16 IV bytes, taken from the UTF-8 bytes of IV.
        return new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
    }
}
