/*
 * Converts strings for storage. encrypt returns its input unchanged, while decrypt takes a hex
 * string of AES ciphertext and decrypts it with a 128-bit key derived from a fixed seed. Purely
 * numeric input passes through decrypt untouched. The hex helpers convert between bytes and two
 * uppercase hex characters per byte.
 */
package com.zaltetec.game.gf.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密算法
 * 
 */
public class EncaptyUtil {

    /**
     * 种子字符串
     */
    private static String seed = "placeholder-seed";

    /**
     * 目前不加密，原样返回
     * 
     * @param str
     * @return
     */
    public static String encrypt(String str) {
        return str;
    }

    /**
     * AES解密，纯数字内容原样返回
     * 
     * @param content
     * @return
     */
    public static String decrypt(String content) {
        // Numeric values are returned before any hex parsing or key setup.
        if (ToolUtil.isNum(content)) {
            return content;
        }

        byte[] enCodeFormat = null;
        try {
            // The key is generated from a SHA1PRNG source seeded with the bytes of seed. So the
            // key depends only on seed and on how the SHA1PRNG provider uses an explicit seed.
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(seed.getBytes());
            kgen.init(128, random);
            SecretKey secretKey = kgen.generateKey();
            enCodeFormat = secretKey.getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
            enCodeFormat = null;
        }
        // The content is read as hex, two characters per byte of ciphertext.
        byte[] decryptFrom = toByte(content);
        byte[] result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(decryptFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(result);
    }

    /**
     * 十六进制字符串转为字节数组
     * 
     * @param hexString
     *            十六进制字符串
     * @return
     */
    public static byte[] toByte(String hexString) {
        // Each pair of characters is parsed in base 16; an odd final character is dropped. For
        // example, "7F0A" gives {127, 10}, and "FF" gives 255, which byteValue narrows to -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        }

        return result;
    }

    public static String toHex(byte buf[]) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            byte n = buf[i];
            // Masking with 0xf keeps only the wanted nibble even for negative bytes, whose shift
            // brings in sign bits. For example, -1 becomes "FF".
            result.append("0123456789ABCDEF".charAt(n >> 4 & 0xf)).append(
                    "0123456789ABCDEF".charAt(n & 0xf));
        }
        return result.toString();
    }

    /**
     * 字符串转为十六进制字符串
     * 
     * @param str
     * @return
     */
    public static String toHex(String str) {
        // Uses the platform default charset, as fromHex does when building the string back.
        return toHex(str.getBytes());
    }

    /**
     * 十六进制字符串转为字符
     * 
     * @param buf
     *            十六进制字符串
     * @return
     */
    public static String fromHex(String buf) {
        return new String(toByte(buf));
    }

}
