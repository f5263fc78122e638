/*
 * Converts a Bitmap to one-bit printer rows by thresholding each pixel's brightness.
 */
package com.hz.card.print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * 位图转打印机光栅数据
 */
public final class PrintData {

	private PrintData() {
	}

	/**
	 * 每像素一位，深色置位；每行 (width + 7) / 8 字节，高位在前
	 */
	public static byte[] toRasterBytes(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int rowBytes = (width + 7) / 8;
		byte[] data = new byte[rowBytes * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = bitmap.getPixel(x, y);
				// Integer luma in thousandths; below 128 counts as dark, so pure red (76) prints
				// and pure green (149) does not.
				int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
				if (gray < 128) {
					data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return data;
	}
}
