/*
 * Turns a string into its lowercase 32-character hex MD5 digest, hashing the bytes of the platform
 * default charset. Input that StringUtils.isEmpty rejects returns an empty string, and so does any
 * failure while hashing.
 */
package com.valnolix.ads.common.cryptor;

import com.valnolix.ads.common.log.AdLog;
import com.valnolix.ads.common.utils.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /**
     * 获得指定字符串的MD5数字摘要
     *
     * @param text 字符串参数
     * @return MD5摘要字符串
     */
    public static String md5Hex(String text) {
        String resultText = "";

        // Early return gives "" rather than a hash of nothing.
        if (StringUtils.isEmpty(text)) {
            return resultText;
        }

        try {
            //拿到一个MD5转换器,如果想使用SHA-1或SHA-256，则传入对应的参数
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            //输入的字符串转换成字节数组
            messageDigest.update(text.getBytes());

            //转换并返回结果，也是字节数组，包含16个元素
            byte[] byteArray = messageDigest.digest();

            //字符数组转换成字符串返回
            StringBuilder md5StrBuff = new StringBuilder();
            for (int i = 0; i < byteArray.length; i++) {
                // Masking makes the byte unsigned, e.g. byte -1 becomes 255 and then "ff".
                int v = byteArray[i] & 0xFF;
                // Pads single-digit values, e.g. 10 becomes "0a", so each byte yields exactly two
                // characters.
                if (v < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(v));
            }
            resultText = md5StrBuff.toString();
            resultText = md5StrBuff.toString();

        } catch (NoSuchAlgorithmException e) {
            AdLog.debug(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultText;
    }
}
