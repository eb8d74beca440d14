/*
 * Wraps a byte array in a little-endian ByteBuffer whose position advances with each read, so
 * fields must be read in the order they were written.
 */
package com.syvitia.bzbee.magiccarddeluxe.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * Reads the little-endian fields of a message frame. Reading past the end throws
 * BufferUnderflowException.
 */
public class RawDataInputStream {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private ByteBuffer m_Buffer;

	public RawDataInputStream(byte[] data) {
		m_Buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
	}

	public int readUInt16() {
		// The mask turns the signed short back into 0 to 65535; bytes FF FF give -1, then 65535.
		return m_Buffer.getShort() & 0xFFFF;
	}

	public int readInt32() {
		return m_Buffer.getInt();
	}

	public long readInt64() {
		return m_Buffer.getLong();
	}

	public float readFloat() {
		return m_Buffer.getFloat();
	}

	public boolean readBool() {
		return m_Buffer.get() != 0;
	}

	/** u16 byte count, then UTF-8 bytes. */
	public String readString() {
		byte[] bytes = new byte[readUInt16()];
		m_Buffer.get(bytes);
		return new String(bytes, UTF8);
	}
}
