/*
 * Encrypts and decrypts text with Triple DES in CBC mode with PKCS5 padding, using one fixed key
 * and IV, and passes ciphertext around as Base64 text. encode turns UTF-8 text into Base64
 * ciphertext and decode reverses it, so decode(encode(s)) returns s. Each call builds a new key
 * and cipher, so no cipher state is kept between calls.
 */
package com.http.model;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ContentDesUtil {

    /**
     * The key bytes come from getBytes() in the platform default charset, and DESedeKeySpec uses
     * the first 24 of them, throwing InvalidKeyException if there are fewer.
     */
    private static final String secretKey = "REPLACE_WITH_24_BYTE_KEY";//key为自己定义的字符串
    private static final String encoding = "utf-8";
    /**
     * DESede in CBC mode needs an IV of exactly 8 bytes, and this 8-character ASCII string
     * supplies that.
     */
    private static final String iv = "51518888";//偏移量

    //解密
    public static String decode(String password) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key,params);
        // Base64.DEFAULT decoding skips line breaks in the input. A wrong key or damaged data
        // usually surfaces as BadPaddingException through the throws Exception clause.
        byte[] result = cipher.doFinal(Base64.decode(password,Base64.DEFAULT));
        return new String(result,encoding);
    }

    //加密
    public static String encode(String str) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, params);
        byte[] bytes = cipher.doFinal(str.getBytes(encoding));
        // Base64.DEFAULT wraps the output with '\n' every 76 characters and adds a trailing
        // newline, so callers that compare or embed the string must allow for that.
        return Base64.encodeToString(bytes,Base64.DEFAULT);
    }
}
