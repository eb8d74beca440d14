/*
 * Appends little-endian fields to a growing byte buffer in the layout RawDataInputStream reads
 * back; toByteArray returns everything written so far.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/** Writes the little-endian fields of an outgoing message frame. */
public class RawDataOutputStream {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private ByteArrayOutputStream m_Out = new ByteArrayOutputStream();

	public RawDataOutputStream() {
	}

	private void writeLE(long value, int count) {
		for (int i = 0; i < count; i++) {
			// The lowest byte goes first, and write keeps only the low 8 bits: writeUInt16(0x1234)
			// appends 34 12.
			m_Out.write((int) (value >> (8 * i)));
		}
	}

	public void writeUInt16(int value) {
		writeLE(value, 2);
	}

	public void writeInt32(int value) {
		writeLE(value, 4);
	}

	public void writeInt64(long value) {
		writeLE(value, 8);
	}

	public void writeFloat(float value) {
		// The float is written as its IEEE bits, so 1.0f (0x3F800000) becomes 00 00 80 3F.
		writeLE(Float.floatToIntBits(value), 4);
	}

	public void writeBool(boolean value) {
		m_Out.write(value ? 1 : 0);
	}

	/** u16 byte count, then UTF-8 bytes; null is written as "". */
	public void writeString(String value) {
		byte[] bytes = (value == null ? "" : value).getBytes(UTF8);
		writeUInt16(bytes.length);
		m_Out.write(bytes, 0, bytes.length);
	}

	public byte[] toByteArray() {
		return m_Out.toByteArray();
	}
}
