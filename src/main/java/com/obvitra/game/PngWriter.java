/*
 * Builds a linearly filtered banner texture from the given pixmap and stores it on the owner's
 * screen, then writes that texture's pixmap to the owner's file as a PNG. The output is the
 * signature followed by three chunks: a header for 8-bit RGBA, one zlib-compressed data chunk
 * where every row uses the Paeth filter, and an end chunk. A PngEncoder supplies the chunk buffer,
 * the deflater and the row buffers. Rows go top to bottom, and the pixmap's buffer position is put
 * back afterwards.
 */
package com.obvitra.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ByteArray;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Encodes the pixmap behind the freshly built banner texture as an 8-bit RGBA PNG and streams it
 * to the owner's banner file.
 */
final class PngWriter implements Runnable {
	final BannerDownloadTask owner;
	final Pixmap pixmap;

	PngWriter(BannerDownloadTask owner, Pixmap pixmap) {
		this.owner = owner;
		this.pixmap = pixmap;
	}

	public final void run() {
		// The texture is assigned before encoding starts, so the screen keeps it even if writing
		// the file later fails.
		owner.screen.bannerTexture=new Texture(pixmap);
		owner.screen.bannerTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		FileHandle file = owner.file;
		// Rows are read from the texture's own data, not from the field, which this local shadows.
		Pixmap pixmap = owner.screen.bannerTexture.getTextureData().consumePixmap();
		try {
			PngEncoder encoder = new PngEncoder(
					(int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f));
			OutputStream output =null;
			try {
				encoder.flipY = false;
				output = file.write(false);

				DataOutputStream dOut = new DataOutputStream(output);

				dOut.write(PngEncoder.SIGNATURE);

				// IHDR
				encoder.buffer.writeInt(1229472850);
				encoder.buffer.writeInt(pixmap.getWidth());
				encoder.buffer.writeInt(pixmap.getHeight());
				// Following the PNG header layout: bit depth 8, colour type 6 (truecolour with
				// alpha), then compression, filter and interlace methods, all 0.
				encoder.buffer.writeByte(8);
				encoder.buffer.writeByte(6);
				encoder.buffer.writeByte(0);
				encoder.buffer.writeByte(0);
				encoder.buffer.writeByte(0);
				encoder.buffer.endChunk(dOut);

				// IDAT
				encoder.buffer.writeInt(1229209940);

				// Resetting the deflater makes the data chunk start a fresh zlib stream.
				encoder.deflater.reset();
				byte[] lineOut, curLine, prevLine;
				int bytesPerPixel = 4;
				int len = pixmap.getWidth() * bytesPerPixel;
				// Row buffers are created on first use. Otherwise they are grown and the
				// previous-row buffer is zeroed, because the first row must be predicted from an
				// all-zero row above it.
				if (encoder.lineOutBytes == null) {
					lineOut = (encoder.lineOutBytes = new ByteArray(len)).items;
					curLine = (encoder.curLineBytes = new ByteArray(len)).items;
					prevLine = (encoder.prevLineBytes = new ByteArray(len)).items;
				} else {
					lineOut = encoder.lineOutBytes.ensureCapacity(len);
					curLine = encoder.curLineBytes.ensureCapacity(len);
					prevLine = encoder.prevLineBytes.ensureCapacity(len);
					for (int i = 0, n = encoder.lastLineLen; i < n; i++)
						prevLine[i] = 0;
				}
				encoder.lastLineLen = len;

				ByteBuffer pixels = pixmap.getPixels();
				int oldPosition = pixels.position();
				// RGBA8888 rows are bulk-copied from the buffer. Any other format goes pixel by
				// pixel through getPixel, whose packed RGBA8888 value is split high byte first
				// into R, G, B, A.
				boolean rgba8888 = pixmap.getFormat() == Pixmap.Format.RGBA8888;
				for (int y = 0, h = pixmap.getHeight(); y < h; y++) {
					int py = encoder.flipY ? h - y - 1 : y;
					if (rgba8888) {
						pixels.position(py * len);
						pixels.get(curLine, 0, len);
					} else {
						for (int px = 0, x = 0; px < pixmap.getWidth(); px++) {
							int pixel = pixmap.getPixel(px, py);
							curLine[x++] = (byte) ((pixel >> 24) & 0xff);
							curLine[x++] = (byte) ((pixel >> 16) & 0xff);
							curLine[x++] = (byte) ((pixel >> 8) & 0xff);
							curLine[x++] = (byte) (pixel & 0xff);
						}
					}

					// The first pixel has no left neighbour, so a and c count as zero and Paeth
					// picks the byte above, which leaves a plain difference from the previous row.
					lineOut[0] = (byte) (curLine[0] - prevLine[0]);
					lineOut[1] = (byte) (curLine[1] - prevLine[1]);
					lineOut[2] = (byte) (curLine[2] - prevLine[2]);
					lineOut[3] = (byte) (curLine[3] - prevLine[3]);
					// Paeth filter
					for (int i = 4, n = len; i < n; i++) {
						int a = curLine[i - 4] & 0xff;
						int b = prevLine[i] & 0xff;
						int c = prevLine[i - 4] & 0xff;
						int p = a + b - c;
						int pa = p - a;
						if (pa < 0)
							pa = -pa;
						int pb = p - b;
						if (pb < 0)
							pb = -pb;
						int pc = p - c;
						if (pc < 0)
							pc = -pc;
						// Ties go to the left byte and then to the byte above, as Paeth requires,
						// and c ends up holding the chosen predictor.
						if (pa <= pb && pa <= pc)
							c = a;
						else if (pb <= pc)
							c = b;
						lineOut[i] = (byte) (curLine[i] - c);
					}
					// Each row starts with filter type 4, the Paeth filter.
					encoder.deflaterOutput.write(4);
					encoder.deflaterOutput.write(lineOut, 0, len);
					// Swapping turns the row just encoded into the previous row for the next one,
					// without copying.
					byte[] temp = curLine;
					curLine = prevLine;
					prevLine = temp;
				}
				// Restoring the position keeps the bulk reads from affecting later readers of the
				// pixmap's buffer.
				pixels.position(oldPosition);

				// The compressed stream must be finished before the chunk is closed, or the data
				// chunk would end mid-stream.
				encoder.deflaterOutput.finish();

				encoder.buffer.endChunk(dOut);

				// IEND
				encoder.buffer.writeInt(1229278788);
				encoder.buffer.endChunk(dOut);

				output.flush();
			} finally {
				// This runs on success and on failure, and output can still be null if opening the
				// file threw.
				StreamUtils.closeQuietly(output);
				encoder.dispose();
			}
		} catch (IOException ex) {
			// run cannot throw checked exceptions, so IO failures are rethrown unchecked with the
			// file named.
			throw new GdxRuntimeException("Error writing PNG: " + file, ex);
		}
	}
}
