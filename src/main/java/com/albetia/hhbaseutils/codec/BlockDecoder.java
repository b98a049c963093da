package com.albetia.hhbaseutils.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class BlockDecoder {

	/**
	 * This is the fixed line length returned by the default readLineLength.
	 */
	protected abstract int getLineLength();

	protected int readLineLength(PushbackInputStream aStream,
			OutputStream bStream) throws IOException {
		return getLineLength();
	}

	/**
	 * 解码一行的数据
	 * 
	 * @param aStream
	 * @param bStream
	 * @param length
	 * @throws IOException
	 */
	protected void decodeLine(PushbackInputStream aStream,
			OutputStream bStream, int length) throws IOException {
		// Throwing EndOfStreamException is the only way decode's loop ends. Subclasses must throw
		// it once input runs out.
		throw new EndOfStreamException();

	}

	protected void finishLine(PushbackInputStream aStream, OutputStream bStream)
			throws IOException {
	}

	/**
	 * Reads up to bytesLimit bytes into buffer starting at offset.
	 */
	protected int readBytes(InputStream inStream, byte[] buffer, int offset,
			int bytesLimit) throws IOException {
		int i = 0;
		for (; i < bytesLimit; i++) {
			int b = inStream.read();
			if (b == -1) {
				// -1 is returned only when nothing was read. A partial read returns its byte
				// count.
				return i == 0 ? -1 : i; // At the end of the stream. Return
										// # of bytes successfully read
			}
			buffer[i + offset] = (byte) b;
		}
		return bytesLimit;
	}

	protected void decodeBufferPrefix(PushbackInputStream aStream,
			OutputStream bStream) throws IOException {

	}

	protected void decodeBufferSuffix(PushbackInputStream aStream,
			OutputStream bStream) throws IOException {

	}

	protected abstract int getBlockSize();

	/**
	 * Decode the text from the InputStream, writing the decoded bytes to the
	 * OutputStream. This method runs until the stream is exhausted.
	 * 
	 * @exception IOException
	 *                An I/O error occurred.
	 */
	public void decode(InputStream inStream, OutputStream outStream)
			throws IOException
	{
		PushbackInputStream aStream = new PushbackInputStream(inStream);
		decodeBufferPrefix(aStream, outStream);

		try {
			while (true) {
				int length = readLineLength(aStream, outStream);
				int i = 0;
				// Full blocks are decoded while a whole block still fits below length. For
				// example, with length 10 and block 4: 4, 4, then the remaining 2. With length 8:
				// 4, then the exact final 4.
				while ((i + getBlockSize()) < length) {
					decodeLine(aStream, outStream, getBlockSize());
					i = i + getBlockSize();
				}

				// A partial line at the very end
				if (i + getBlockSize() == length) {
					decodeLine(aStream, outStream, getBlockSize());
				} else {
					decodeLine(aStream, outStream, length - i);
				}

				finishLine(aStream, outStream);

			}
		} catch (EndOfStreamException e) {
			// EndOfStreamException marks normal completion, so the suffix is decoded here.
			decodeBufferSuffix(aStream, outStream);
		}
	}

	/**
	 * Decodes the bytes of the given string.
	 */
	public byte[] decodeString(String text) throws IOException
	{
		byte[] result = new byte[text.length()];
		// getBytes uses the platform default charset.
		byte[] bytes = text.getBytes();
		ByteArrayInputStream inStream = new ByteArrayInputStream(
				bytes);
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		decode(inStream, outStream);
		result = outStream.toByteArray();
		return result;
	}

}
