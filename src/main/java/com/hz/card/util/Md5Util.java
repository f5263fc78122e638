/*
 * Computes MD5 digests of strings and converts between bytes and hex text. The two digest methods
 * encode the string, hash it and pass the digest to toHex, which gives 32 upper-case hex
 * characters; fromHex reverses toHex.
 */
package com.hz.card.util;

import java.security.MessageDigest;

/**
 * <p>Class: Md5Util</p>
 * <p>Package: com.hz.card.util</p>
 */
public final class Md5Util {

    /**
     * Uppercase. fromHex looks up each character in upper case, so lowercase hex decodes alike.
     */
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' }; 

    /**
     * 获取空文本
     */
	private static String emptyText() {
		return "";
	}

    /**
     * MD5 加密
     */
	private static String md5Hex(String message) {
        try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so the same text always yields the same digest whatever the
            // platform's default charset.
            md5.update(message.getBytes("UTF-8"));
            return toHex(md5.digest());
        } catch (Exception exception) {
        	// Any failure, including a null message, throws rather than give a digest of nothing.
        	throw new IllegalArgumentException(exception);
        }
    }

    /**
     * 指定编码后进行 MD5 加密
     */
	private static String md5HexWithCharset(String message, String charset) {
        try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
            // An unsupported charset name throws here and comes out wrapped in
            // IllegalArgumentException.
            md5.update(message.getBytes(charset));
            return toHex(md5.digest());
        } catch (Exception exception) {
        	throw new IllegalArgumentException(exception);
        }
    }

    /**
     * 字节数组转十六进制字符串
     */
	private static String toHex(byte[] data) {
		// Two hex characters per byte, so the builder needs no growth.
		StringBuilder builder = new StringBuilder(data.length << 1);
        for (int index = 0; index < data.length; index++) {
			// Masking before the shift drops the sign; byte 0xAB (-85) gives 0xA0 >>> 4 = 10, 'A',
			// then 0x0B gives 'B'.
			builder.append(HEX_CHARS[(data[index] & 0xF0) >>> 4]);
			builder.append(HEX_CHARS[(data[index] & 0x0F)]);
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串转字节数组
     */
	private static byte[] fromHex(String hex) {
		// Integer division, so an odd-length string's last character is skipped.
		byte[] bytes = new byte[hex.length() / 2];
		char[] chars = hex.toCharArray();
        for (int index = 0; index < bytes.length; index++) {
			int position = index << 1;
			// High digit shifted by 4 ORed with the low one: "aF" gives 10 << 4 | 15 = 175, stored
			// as byte -81.
			int digit = HEX_DIGITS.indexOf(Character.toUpperCase(chars[position])) << 4
					| HEX_DIGITS.indexOf(Character.toUpperCase(chars[position + 1]));
			bytes[index] = (byte) digit;
        }
        return bytes;
    }
}
