/*
 * Converts strings to and from Base64 text using Triple DES in CBC mode with PKCS5 padding. The
 * key comes from a fixed literal, and the IV is either supplied by the caller or taken from
 * defaultIv. Both methods build identical key and cipher settings, so output from encrypt decrypts
 * only with the same IV. Both return "" for empty input and return the input unchanged when any
 * crypto step throws.
 */
package com.dormelor.sdk.library;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesDomainCipher {

    /**
     * Serves as the IV whenever the caller passes a null or empty one; DESede CBC requires an
     * 8-byte IV, and this literal has 8 ASCII characters. It is public and not final, so other
     * code can reassign it.
     */
    public static String defaultIv = "51518888";

    public static String decrypt(String secret, String userIdIv) {
        if (TextUtils.isEmpty(secret)) {
            return "";
        }
        try {
            Logger.debug("=======>>>> userIdIv = " + userIdIv);
            // DESedeKeySpec uses the first 24 bytes of the array and throws if fewer are given;
            // that exception is caught below and the input is returned.
            DESedeKeySpec spec = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyfactory.generateSecret(spec);

            //选择加密类型："算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            // An IV string whose bytes are not exactly 8 long makes init throw, which also ends in
            // the catch block.
            if (TextUtils.isEmpty(userIdIv)) {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(defaultIv.getBytes()));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(userIdIv.getBytes()));
            }
            // A mismatched key or IV usually surfaces here as a padding exception.
            byte[] result = cipher.doFinal(Base64.decode(secret, Base64.NO_WRAP)); //密文是 Base64 编码的，需先解码
            Logger.debug("=========>>>> 解密后域名：" + new String(result, "UTF-8"));
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers cannot distinguish a failed decryption from
        // plaintext that equals the input.
        return secret;
    }


    public static String encrypt(String secret, String userIdIv) {
        try {
            if (TextUtils.isEmpty(secret)) {
                return "";
            }
            Logger.debug("=======>>>> userIdIv = " + userIdIv);
            DESedeKeySpec spec = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
            SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyfactory.generateSecret(spec);

            //选择加密类型："算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

            if (TextUtils.isEmpty(userIdIv)) {
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(defaultIv.getBytes()));
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(userIdIv.getBytes()));
            }
            // Encodes the plaintext as UTF-8, matching the UTF-8 decoding in decrypt.
            byte[] result = cipher.doFinal(secret.getBytes("UTF-8"));
            Logger.debug("=========>>>> 加密后域名：" + Base64.encodeToString(result, Base64.NO_WRAP));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the original plaintext comes back rather than ciphertext.
        return secret;
    }
}
