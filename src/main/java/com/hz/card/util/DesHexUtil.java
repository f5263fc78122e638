/*
 * Converts between byte arrays and uppercase hexadecimal text so that card packet data can be
 * printed.
 */
package com.hz.card.util;

/** 
 * <h1>
 * IC卡支付工具.</h1>
 * 本类的作用：</br>
 * <ul>
 * <li>提供IC卡数据包的字节数据与十六进制数据转换的功能,便于打印输出</li>
 * </ul>
 */
public final class DesHexUtil {
    /**
     * 枚举定义加密的算法，值为3DES
     */
    private static final String ALGORITHM = "DESede";

    /**
     * 枚举定义加解密方式，值为"DESede/ECB/NoPadding"
     */
    private static final String TRANSFORMATION = "DESede/ECB/NoPadding";

    private byte[] key;

    /**
     * 将字节数据的前8个字节转换为十六进制字符串
     * @param bytesData 需要转换的字节数组
     * @return 转换后的十六进制字符串
     */
    public static String bytesToHex(final byte[] bytesData) {
        String tmpHexStr = "";
        final byte len = 8;
        // Only the first eight bytes are read, giving 16 characters; a shorter array throws
        // ArrayIndexOutOfBoundsException and a longer one is cut.
        for (int n = 0; n < len; n++) {
            String strHex = Integer.toHexString(bytesData[n] & 0xFF);
            if (strHex.length() == 1) {
                tmpHexStr += "0" + strHex;
            } else {
                tmpHexStr += strHex;
            }
        }
        return tmpHexStr.toUpperCase();
    }

    /**
     * 将16进制的字符串转换为字节数组
     * @param hex 待转换的16进制字符串
     * @return 转换后的字节数组
     */
    public static byte[] hexToBytes(final String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] arr = hex.toCharArray();

        byte[] b = new byte[hex.length() / 2];
        // i advances twice per pass, once inside swap, so each pass reads one character pair:
        // "0aFF" gives 0x0A and -1, and a non-hex character throws NumberFormatException.
        for (int i = 0, j = 0, l = hex.length(); i < l; i++, j++) {
            String swap = "" + arr[i++] + arr[i];
            int byteint = Integer.parseInt(swap, 16) & 0xFF;

            b[j] = (byte) byteint;
        }
        return b;
    }

}
