/*
 * Template for line-based byte encoders: encode reads input one line of getBytesPerLine bytes at a
 * time, calls encodeLinePrefix, passes the line to encodeBlock in chunks of getEncodedBlockSize,
 * and ends with encodeEnd. beginEncoding sets up the PrintStream that newLine writes through, so
 * it must run first.
 */
package com.albetia.hhbaseutils.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * 编码 
 * 
 */
public abstract class BlockEncoder {

	/** Stream that understands "println" */
	protected PrintStream out;

	protected void beginEncoding(OutputStream aStream) throws IOException {
		out = new PrintStream(aStream);
	}

	protected void newLine(OutputStream aStream) throws IOException {
		out.println();
	}

	/** Reads up to buffer.length bytes and returns how many were read. */
	protected int readBlock(InputStream inStream, byte[] buffer)
			throws IOException {
		int i = 0;
		for (; i < buffer.length; i++) {
			// Reading stops at end of stream, so a count below buffer.length means the input is
			// exhausted.
			int testByte = inStream.read();
			if (testByte == -1)
				return i;
			buffer[i] = (byte) testByte;
		}
		return i;
	}

	/**
	 * 编码
	 */
	public void encode(InputStream inStream, OutputStream outStream)
			throws IOException {
		byte buffer[] = new byte[getBytesPerLine()];
		beginEncoding(outStream);
		while (true) {
			int bytesRead = readBlock(inStream, buffer);
			if (bytesRead == 0) {
				break;
			}

			encodeLinePrefix(outStream, bytesRead);
			// With 57 bytes per line and blocks of 3, a 100-byte input gives a 57-byte line of 19
			// blocks, then a 43-byte line of 14 full blocks and one 1-byte block.
			for (int j = 0; j < bytesRead; j += getEncodedBlockSize()) {
				if (j + getEncodedBlockSize() <= bytesRead)
					encodeBlock(outStream, buffer, j, getEncodedBlockSize());
				else
					encodeBlock(outStream, buffer, j, bytesRead - j);
			}

			// A short line ends the loop without a newline. Input that is an exact multiple of the
			// line length gets a trailing newline and ends on the next read, which returns zero
			// bytes.
			if (bytesRead < getBytesPerLine()) {
				break;
			}
			newLine(outStream);
		}
		encodeEnd(outStream);
	}

	/** Encode the data in the array buffer. */
	public String encodeToString(byte[] theBytes) {
		ByteArrayOutputStream anOutStream = new ByteArrayOutputStream();
		ByteArrayInputStream anInStream = new ByteArrayInputStream(theBytes);
		try {
			encode(anInStream, anOutStream);
			// ISO-8859-1 maps each output byte to one char; any failure is rethrown as an Error.
			return anOutStream.toString("8859_1");
		} catch (Exception e) {
			// Should never happen for byte arrays.
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

	protected abstract int getEncodedBlockSize();

	protected void encodeLinePrefix(OutputStream aStream, int aSize)
			throws IOException {
	}

	protected abstract void encodeBlock(OutputStream aStream,
			byte[] someBytes, int byteOffset, int aLength) throws IOException;

	protected abstract int getBytesPerLine();

	protected void encodeEnd(OutputStream aStream) throws IOException {
	}

}
