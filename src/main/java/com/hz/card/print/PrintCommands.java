/*
 * Builds raw printer command sequences as byte arrays: line feeds, character-set and code-page
 * selection, QR-style data framing, barcode setup, and column image bytes converted from an
 * Android Bitmap. The composite builders buildTextBlock and buildTicket stream several of these
 * pieces through a ByteArrayOutputStream in a fixed order. The printer therefore receives setup
 * bytes, then data, then the feed that ends the block. Every method is private and static, and the
 * only shared state is the set of control-byte fields, which no method reassigns.
 */
package com.hz.card.print;

import android.graphics.Bitmap;

import com.hz.card.util.DesHexUtil;

import java.io.ByteArrayOutputStream;

public final class PrintCommands {
	/**
	 * ASCII control bytes (LF 0x0A, ESC 0x1B, GS 0x1D and so on) from which the command sequences
	 * below are assembled.
	 */
	private static byte HT = 0x9, LF = 0xA, FF = 0xC, CR = 0xD, ESC = 0x1B,
			FS = 0x1C, GS = 0x1D, EOT = 0x4, ENQ = 0x5, SP = 0x20,
			DLE = 0x10, CAN = 0x18;
	
	private static byte[] emptyCmdA() {
	    return new byte[] {};
	}
	
	private static byte[] emptyCmdB() {
	    return new byte[] {};
	}
	
	/**
	 * true gives nine bytes: eight zero bytes followed by a single LF. false gives an eight-byte
	 * GS ( k sequence whose low-byte-first length field 03 00 counts the three bytes 0x31 0x51
	 * 0x30 that follow it.
	 */
	private static byte[] feedPaperCmd(boolean bool) {
		byte[] data = new byte[8];
		if (bool) {
			data = new byte[9];
			data[8] = LF;
		} else {
			data[0] = GS;
			data[1] = (byte) 0x28;
			data[2] = (byte) 0x6B;
			data[3] = (byte) 0x03;
			data[4] = (byte) 0x00;
			data[5] = (byte) 0x31;
			data[6] = (byte) 0x51;
			data[7] = (byte) 0x30;
		}
		return data;
	}

	private static byte[] emptyCmdC() {
	    return new byte[] {};
	}

	private static byte[] emptyCmdD() {
	    return new byte[] {};
	}

	private static byte[] emptyCmdE() {
	    return new byte[] {};
	}

	private static byte[] emptyCmdF() {
	    return new byte[] {};
	}

	private static byte[] emptyCmdIntB(int i) {
		return new byte[] {};
	}

	private static byte[] emptyCmdIntC(int rfft) {
		return new byte[] {};
	}

	private static byte[] emptyCmdIntD(int rfft) {
		return new byte[] {};
	}

	private static byte[] emptyCmdK() {
	    return new byte[] {};
	}

	/**
	 * Returns n LF bytes, so n = 3 gives {0x0A, 0x0A, 0x0A}; n = 0 gives an empty array, and a
	 * negative n throws NegativeArraySizeException.
	 */
	private static byte[] buildNewlines(int n) {
		byte[] cmd = new byte[n];
		for (int i = 0; i < n; i++) {
			cmd[i] = LF;
		}
		return cmd;
	}

	private static byte[] emptyCmdL() {
	    return new byte[] {};
	}

	private static byte[] initPrinter() {
		return new byte[] { ESC, (byte) 0x40 };
	}

	/**
	 * Three-byte sequence FS 'C' n, with the caller's index passed through with no range check.
	 */
	private static byte[] buildCharsetCmd(byte charsetIndex) {
		byte[] data = new byte[] { FS, (byte) 0x43, charsetIndex };
		return data;
	}

	/**
	 * ESC 't' n; like buildCharsetCmd, the index byte is sent as given.
	 */
	private static byte[] buildCodePageCmd(byte codePageindex) {
		byte[] data = new byte[] { ESC, (byte) 0x74, codePageindex };
		return data;
	}

	private static byte[] emptyCmdM() {
	    return new byte[] {};
	}

	private static byte[] buildImageCmd(Bitmap bitmap) {
		byte[] data = PrintData.toRasterBytes(bitmap);
		byte[] header = new byte[] {};
		byte[] cmd = new byte[4 + data.length];
		System.arraycopy(header, 0, cmd, 0, 4);
		System.arraycopy(data, 0, cmd, 4, data.length);
		return cmd;
	}

	/**
	 * Prepends the four bytes GS 'v' '0' mode to the raster bytes from PrintData.toRasterBytes;
	 * mode is cast to a byte, so only its low 8 bits reach the printer.
	 */
	private static byte[] buildImageWithMode(Bitmap bitmap, int mode) {
		byte[] header = new byte[] { GS, (byte) 0x76, (byte) 0x30,
				(byte) mode };
		byte[] data = PrintData.toRasterBytes(bitmap);
		byte[] cmd = new byte[4 + data.length];
		System.arraycopy(header, 0, cmd, 0, 4);
		System.arraycopy(data, 0, cmd, 4, data.length);
		return cmd;
	}

	private static byte[] wrapWithHeader(byte[] params) {
		byte[] header = new byte[] {};
		byte[] cmd = new byte[4 + params.length];
		System.arraycopy(header, 0, cmd, 0, 4);
		System.arraycopy(params, 0, cmd, 4, params.length);
		return cmd;
	}

	private static byte[] emptyCmdG() {
	    return new byte[] {};
	}

	/**
	 * Emits the two parameterised pieces for rfft and fft, then the content framed by buildQrData,
	 * then the nine-byte feed from feedPaperCmd(true); any exception while writing discards
	 * everything and yields an empty array.
	 */
	private static byte[] buildTextBlock(String content, int rfft, int fft) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(emptyCmdIntD(rfft));
			baos.write(emptyCmdIntC(fft));
			baos.write(buildQrData(content));// 文本
			baos.write(feedPaperCmd(true));
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[] {};
		}
		return baos.toByteArray();
	}

	/**
	 * Same shape as buildTextBlock but with two framed strings: the title, then the eight-byte
	 * sequence from feedPaperCmd(false), then the content, then the trailing feed block.
	 */
	private static byte[] buildTicket(String title, String content,
			int intrf, int ff) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(emptyCmdIntD(intrf));
			baos.write(emptyCmdIntC(ff));
			baos.write(buildQrData(title));// 标题
			baos.write(feedPaperCmd(false));
			baos.write(buildQrData(content));// 内容
			baos.write(emptyCmdA());
			baos.write(feedPaperCmd(true));
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[] {};
		}
		return baos.toByteArray();

	}

	private static byte[] emptyCmdIntE(String content, int codeIndex, int height, int width,
			int hriPosition) {
		byte[] cmd = new byte[0];
		if (codeIndex < 0 || codeIndex > 10) { // Unknown type: send a single line feed.
			cmd = new byte[1];
			cmd[0] = LF;
			return cmd;
		}
		// Out-of-range settings are clamped instead of rejected: a width below 2 becomes 2, a
		// negative HRI position becomes 0, and a non-positive height falls back to 162.
		if (width < 2) {
			width = 2;
		}
		if (hriPosition < 0) {
			hriPosition = 0;
		}
		if (height <= 0) {
			height = 162;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// Four GS commands with one parameter byte each, then an LF; width, position and
			// height are each truncated to a single byte.
			byteArrayOutputStream.write(new byte[] { GS, 0x66, 0x01,
					GS, 0x48, (byte) hriPosition, GS, 0x77, (byte) width, GS,
					0x68, (byte) height, LF });
			// The method returns cmd rather than the stream's contents: for index 10 that is the
			// content decoded from hex by DesHexUtil, otherwise the content's own bytes.
			if (codeIndex == 10) {
				cmd = DesHexUtil.hexToBytes(content);
			} else {
				byteArrayOutputStream.write(cmd);
				cmd = byteArrayOutputStream.toByteArray();
				cmd = content.getBytes("");// Char enc.
				// Only indices 0 to 7 get a GS 'k' header, whose type byte is codeIndex + 65, so
				// index 3 becomes 68; the length byte is the data length truncated to 8 bits.
				if (codeIndex <= 7) {
					byteArrayOutputStream.write(new byte[] { GS, (byte) 0x6b,
							(byte) (codeIndex + 65), (byte) cmd.length });
				}
				byteArrayOutputStream.write(new byte[] {});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cmd;
	}

	private static byte[] buildQrData(String content) {
		byte[] cmd = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			byte[] qrData = content.getBytes("");// Char encoding
			// The length field counts the three bytes 0x31 0x50 0x30 written after it plus the
			// data, capped at 7092. For example, 10 data bytes give 13, written low byte first as
			// 13 then 0.
			int length = qrData.length + 3;
			if (length > 7092) {
				length = 7092;
			}
			byteArrayOutputStream.write(GS);
			byteArrayOutputStream.write(0x28);
			byteArrayOutputStream.write(0x6b);
			byteArrayOutputStream.write((byte) length);
			byteArrayOutputStream.write((byte) (length >> 8));
			byteArrayOutputStream.write(0x31);
			byteArrayOutputStream.write(0x50);
			byteArrayOutputStream.write(0x30);

			// At most length data bytes are copied.
			for (int i = 0; i < qrData.length && i < length; i++) {
				byteArrayOutputStream.write(qrData[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cmd = byteArrayOutputStream.toByteArray();

		return cmd;
	}

	private static byte[] buildRasterBitmap(Bitmap bitmap, int mode) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int pixels[] = new int[width * height];
		byte[] b = new byte[0];
		byte[] data;
		if (mode != 0 && mode != 1) {
			// Fewer than 8 rows cannot fill one band byte, so the band data stays empty.
			if (height / 8 <= 0) {
				data = new byte[0];
			} else {
				// one 8-dot band (5 + width bytes), then a 24-dot band at width * 3 + 5
				b = new byte[width * 6 + 10];
				bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
				b[0] = ESC;
				b[1] = '*';
				b[2] = (byte) mode;
				// Width is sent low byte first: 384 dots gives 128 then 1.
				b[3] = (byte) (width % 256);
				b[4] = (byte) (width / 256);
				for (int j = 0; j < width; j++) {
					byte value = 0;
					for (int bit = 0; bit < 8; bit++) {
						int pixel = pixels[bit * width + j];
						int b2 = pixel & 0xff;
						int g = (pixel & 0xff00) >> 8;
						int r = (pixel & 0xff0000) >> 16;
						// 灰度低于200时 r 取 1
						if ((int) (0.299 * r + 0.587 * g + 0.114 * b2) < 200) {
							r = 1;
						}
						// Row bit is shifted to position 7 - bit, so row 0 lands in the most
						// significant bit of the column byte.
						value = (byte) (((byte) r << (7 - bit)) | value);
					}
					b[j + 5] = value;
				}
				if (mode != 0x20 && mode != 0x21) {
					// With fewer than 48 rows, rows 24 to 47 are not all present, so the band data
					// is left empty.
					if (height / 24 <= 1) {
						data = new byte[0];
					} else {
						b[width * 3 + 5] = ESC;
						b[width * 3 + 5 + 1] = '*';
						b[width * 3 + 5 + 2] = (byte) mode;
						b[width * 3 + 5 + 3] = (byte) (width % 256);
						b[width * 3 + 5 + 4] = (byte) (width / 256);
						for (int j = 0; j < width; j++) {
							for (int part = 0; part < 3; part++) {
								byte value = 0;
								for (int bit = 0; bit < 8; bit++) {
									// Each column takes three bytes: part 0 covers rows 24 to 31,
									// part 1 rows 32 to 39 and part 2 rows 40 to 47.
									int pixel = pixels[(bit + 24 + part * 8) * width + j];
									int b2 = pixel & 0xff;
									int g = (pixel & 0xff00) >> 8;
									int r = (pixel & 0xff0000) >> 16;
									if ((int) (0.299 * r + 0.587 * g + 0.114 * b2) < 200) {
										r = 1;
									}
									value = (byte) (((byte) r << (7 - bit)) | value);
								}
								// With width 8 the buffer holds 58 bytes: the first header at 0,
								// its data at 5 to 12, the second header at 29, and its 24 bytes
								// at 34 to 57, which is the last slot of width * 6 + 10.
								b[j * 3 + 5 + (width * 3 + 5) + part] = value;
							}
						}
						data = b;
					}
				} else {
					b = new byte[width * height / 8 + height * 5 / 24];
					bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
					data = b;
				}
			}
		} else {
			b = new byte[width * height / 8 + height * 5 / 8];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			data = b;
		}

		byte[] head = new byte[] {};
		byte tmp[] = new byte[3 + data.length];
		System.arraycopy(head, 0, tmp, 0, 3);
		System.arraycopy(data, 0, tmp, 3, data.length);
		byte gs_gt_TailData[] = new byte[] {};
		b = new byte[tmp.length + 3];
		System.arraycopy(tmp, 0, b, 0, tmp.length);
		System.arraycopy(gs_gt_TailData, 0, b, tmp.length, 3);
		return b;
	}

	// Cancel Chinese mode
	private static byte[] cancelChineseMode() {
	    return new byte[] { FS, 46 };
	}

	// Chinese mode
	private static byte[] enableChineseMode() {
	    return new byte[] { FS, 38 };
	}
}
