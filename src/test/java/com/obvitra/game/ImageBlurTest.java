/*
 * Checks that ImageBlur.blur spreads a single lit pixel with the expected weights and leaves a
 * uniform image unchanged. It also checks that pixels go to bytes and back without loss.
 */
package com.obvitra.game;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ImageBlurTest {
	@Test
	void blurSpreadsOnePixelEvenlyAndKeepsTheInput() {
		int[] pixels = new int[81];
		// Index 40 is the centre of the 9x9 image, row 4 and column 4.
		pixels[40] = 0xFF;
		int[] blurred = ImageBlur.blur(pixels, 9, 9);
		// The centre keeps 10 and its direct neighbours get 8 each. Pixel 4, at the top edge, gets
		// 2 and the corner gets 0; the input array is left unchanged.
		assertEquals(10, blurred[40]);
		assertEquals(8, blurred[31]);
		assertEquals(8, blurred[39]);
		assertEquals(2, blurred[4]);
		assertEquals(0, blurred[0]);
		assertEquals(0xFF, pixels[40]);
		int[] flat = {0x10203040, 0x10203040, 0x10203040, 0x10203040, 0x10203040, 0x10203040};
		assertArrayEquals(flat, ImageBlur.blur(flat, 3, 2));
	}

	@Test
	void intsBecomeBytesHighFirstAndBack() {
		// Bytes come out high byte first: 0x11223344 becomes 11 22 33 44.
		int[] pixels = {0x11223344, 0xFF00807F};
		byte[] bytes = new byte[8];
		ImageBlur.toByteBuffer(pixels).get(bytes);
		assertArrayEquals(new byte[] {0x11, 0x22, 0x33, 0x44, (byte) 0xFF, 0, (byte) 0x80, 0x7F}, bytes);
		assertArrayEquals(pixels, ImageBlur.toIntArray(ImageBlur.toByteBuffer(pixels)));
	}
}
