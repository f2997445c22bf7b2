package com.obvitra.game;

import com.badlogic.gdx.utils.ByteArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * The state PngWriter encodes with: the chunk buffer, the deflater and its stream over that
 * buffer, and the row buffers kept between encodes.
 */
final class PngEncoder {
	/**
	 * The fixed eight-byte signature every PNG file starts with.
	 */
	static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};

	final ChunkBuffer buffer;
	final Deflater deflater = new Deflater();
	final DeflaterOutputStream deflaterOutput;
	ByteArray lineOutBytes, curLineBytes, prevLineBytes;
	boolean flipY;
	int lastLineLen;

	PngEncoder(int initialBufferSize) {
		buffer = new ChunkBuffer(new ByteArrayOutputStream(initialBufferSize), new CRC32());
		// Deflated bytes pass through the chunk buffer, so they count in the current chunk and its
		// CRC.
		deflaterOutput = new DeflaterOutputStream(buffer, deflater);
	}

	void dispose() {
		// This frees the deflater's native memory; the encoder is unusable afterwards.
		deflater.end();
	}

	/**
	 * Collects one chunk, its type first, then writes it out with its length and the CRC of type
	 * and data.
	 */
	static final class ChunkBuffer extends DataOutputStream {
		private final ByteArrayOutputStream bytes;
		private final CRC32 crc;

		ChunkBuffer(ByteArrayOutputStream bytes, CRC32 crc) {
			super(new CheckedOutputStream(bytes, crc));
			this.bytes = bytes;
			this.crc = crc;
		}

		void endChunk(DataOutputStream target) throws IOException {
			flush();
			// The buffer also holds the 4-byte type, which the length field excludes: a chunk with
			// no data has length 0.
			target.writeInt(bytes.size() - 4);
			bytes.writeTo(target);
			// The CRC covers the type and the data.
			target.writeInt((int) crc.getValue());
			// Both are reset, so the next chunk starts with no bytes and a fresh CRC.
			bytes.reset();
			crc.reset();
		}
	}
}
