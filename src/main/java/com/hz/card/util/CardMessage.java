/*
 * Static conversions between message fields and their text or byte forms; buildMac and
 * decodeAmount pass an 8-byte buffer to CardReader and convert what it holds afterwards.
 */
package com.hz.card.util;

import com.hz.card.service.CardReader;

import java.nio.charset.Charset;

/**
 * 报文字段转换工具
 */
public final class CardMessage {

	private static final int MAC_LENGTH = 8;

	private CardMessage() {
	}

	/**
	 * 交易凭证号的空白值
	 */
	public static String blankPadding() {
		return "";
	}

	/**
	 * 补零到4位
	 */
	public static String padToFourDigits(int number) {
		// Pads to at least four characters: 7 gives 0007, 12345 stays as it is and -1 gives -001.
		return String.format("%04d", number);
	}

	public static byte[] hexToBytes(String hex) {
		return DesHexUtil.hexToBytes(hex);
	}

	/**
	 * 每个字节转为两位大写十六进制
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xFF passes an int from 0 to 255, so the byte 0xAB prints as AB.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * 发卡方字节转为十六进制
	 */
	public static String bytesToHexHead(byte[] bytes) {
		return bytesToHex(bytes);
	}

	/**
	 * 前n个字节按ISO-8859-1转为文本
	 */
	public static String bytesToIsoPrefix(byte[] bytes, int n) {
		return new String(bytes, 0, n, Charset.forName("ISO-8859-1"));
	}

	public static String bytesToUtf8(byte[] bytes) {
		return new String(bytes, Charset.forName("utf8"));
	}

	/**
	 * 8字节大端序
	 */
	public static byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];
		// Fills from the last byte backwards, so 0x0102 ends in 01 02 after six zero bytes;
		// negative values keep their two's-complement bytes.
		for (int i = 7; i >= 0; i--) {
			bytes[i] = (byte) (value & 0xFF);
			value >>= 8;
		}
		return bytes;
	}

	/**
	 * 读卡器计算的8字节MAC，16位十六进制
	 */
	public static String buildMac(byte[] data) {
		byte[] mac = new byte[MAC_LENGTH];
		CardReader.getMacFromReqParams(data, mac);
		return bytesToHex(mac);
	}

	/**
	 * 读卡器解密的8位金额
	 */
	public static String decodeAmount(String hex) {
		byte[] amount = new byte[8];
		CardReader.getDecodeAmt(hexToBytes(hex), amount);
		return new String(amount, Charset.forName("ISO-8859-1"));
	}
}
