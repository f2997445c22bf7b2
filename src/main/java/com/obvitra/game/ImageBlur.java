/*
 * Converts between packed 32-bit pixels and byte buffers, and blurs packed pixel arrays. blur runs
 * a five-pixel box blur along each row while writing the result transposed, then runs the same
 * pass on that transposed copy, which blurs the original columns and turns the image back; this
 * pair runs twice. Each of the four bytes of a pixel is averaged on its own, so the channel order
 * of the input is kept.
 */
package com.obvitra.game;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.ByteBuffer;

public final class ImageBlur {
    public static ByteBuffer toByteBuffer(int[] pixels) {
        // Bytes go out most significant first, so 0x11223344 is written as 11, 22, 33, 44;
        // toIntArray reads them back in that order.
        ByteBuffer buffer = BufferUtils.newByteBuffer(pixels.length * 4);
        for (int i = 0;i < pixels.length;i++)
        {
            int pixel = pixels[i];
            buffer.put((byte)((0xFF000000 & pixel) >>> 24)).put((byte)((0xFF0000 & pixel) >>> 16)).put((byte)((0xFF00 & pixel) >>> 8)).put((byte)(pixel & 0xFF));
        }
        // flip sets the limit to the bytes written and rewinds to zero, ready for reading.
        buffer.flip();
        return buffer;
    }

    // Blurs each row with a five pixel box and writes the result transposed into dst.
    private static void boxBlurPass(int[] src, int[] dst, int width, int height) {
        // sums of five 8-bit samples are divided by five through this table
        int[] divideByFive = new int[1280];
        // The largest window sum is 5 × 255 = 1275, so 1280 entries cover every case.
        for (int i = 0;i < divideByFive.length;i++) {
            divideByFive[i] = i / 5;
        }

        // indices of the first three pixels of a row, clamped for shorter rows
        int[] leadIndices = new int[3];

        // Out-of-range lead indices become the last pixel: width 2 gives 0, 1, 1, and width 1
        // gives 0, 0, 0.
        if (width > 2) {
            for (int k = 0;k < 3;k++) {
                leadIndices[k] = k;
            }
        }
        else {
            for (int k = 0;k < width;k++) {
                leadIndices[k] = k;
            }

            for (int k = width;k < 3;k++) {
                leadIndices[k] = width - 1;
            }
        }

        int rowStart = 0;

        for (int row = 0;row < height;row++)
        {
            int outIndex = row;
            int pixel = src[rowStart];

            // running sums per byte channel, named by bit shift
            int sum24 = 3 * (pixel >> 24 & 0xFF);
            int sum16 = 3 * ((pixel & 0xFF0000) >> 16);
            int sum8 = 3 * ((pixel & 0xFF00) >> 8);
            int sum0 = 3 * (pixel & 0xFF);

            // The window for pixel 0 spans −2 to 2 with the left side clamped to pixel 0, which is
            // why that pixel was counted three times before these two are added.
            for (int i = 1;i <= 2;i++) {
                int next = src[rowStart + leadIndices[i]];

                sum24 += (next >> 24 & 0xFF);
                sum16 += (next >> 16 & 0xFF);
                sum8 += (next >> 8 & 0xFF);
                sum0 += (next & 0xFF);
            }

            for (int i = 0;i < width;i++) {
                // Writing at row + i × height stores each blurred row as a column of dst, whose
                // rows are height pixels long.
                dst[outIndex] = (divideByFive[sum24] << 24 | divideByFive[sum16] << 16 | divideByFive[sum8] << 8 | divideByFive[sum0]);

                outIndex += height;

                // The window slides by adding the pixel three ahead and dropping the one two
                // behind, each clamped to the row, so edge pixels repeat instead of reading into a
                // neighbouring row.
                int addIndex = i + 3;
                int removeIndex = i - 2;

                if (addIndex >= width) {
                    addIndex = width - 1;
                }

                if (removeIndex < 0) {
                    removeIndex = 0;
                }

                int added = src[addIndex + rowStart];
                int removed = src[removeIndex + rowStart];

                sum24 = sum24 + (added >> 24 & 0xFF) - (removed >> 24 & 0xFF);
                sum16 = sum16 + (added >> 16 & 0xFF) - (removed >> 16 & 0xFF);
                sum8 = sum8 + (added >> 8 & 0xFF) - (removed >> 8 & 0xFF);
                sum0 = sum0 + (added & 0xFF) - (removed & 0xFF);
            }

            rowStart += width;
        }
    }

    public static int[] toIntArray(ByteBuffer buffer) {
        // Reads from the buffer's current position and advances it; bytes beyond a multiple of
        // four are ignored.
        int[] pixels = new int[buffer.limit() / 4];
        for (int i = 0;i < pixels.length;i++) {
            pixels[i] = ((buffer.get() & 0xFF) << 24 | (buffer.get() & 0xFF) << 16 | (buffer.get() & 0xFF) << 8 | buffer.get() & 0xFF);
        }

        return pixels;
    }

    public static int[] blur(int[] pixels, int width, int height) {
        int[] result = new int[width * height];
        int[] temp = new int[width * height];
        // The caller's array is copied and left unchanged; it must hold at least width × height
        // pixels.
        System.arraycopy(pixels, 0, result, 0, result.length);
        for (int i = 0;i < 2;i++) {
            boxBlurPass(result, temp, width, height);
            boxBlurPass(temp, result, height, width);
        }
        return result;
    }
}
