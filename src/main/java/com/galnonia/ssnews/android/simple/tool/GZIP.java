package com.galnonia.ssnews.android.simple.tool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/**
 * Inflates a zlib-compressed body (the "ZLIB!" packets of Req.CheckData) held in a byte array.
 */
public class GZIP {
	private InflaterInputStream m_pIn;

	/**
	 * Only length bytes from offset are read. The data must be a zlib stream (header plus deflate
	 * data), not a gzip file, since InflaterInputStream's default Inflater expects the zlib
	 * header.
	 */
	public GZIP(byte[] data, int offset, int length)
	{
		m_pIn = new InflaterInputStream(new ByteArrayInputStream(data, offset, length));
	}

	// Reads up to len inflated bytes into buf at off; -1 at the end of the data.
	public int read(byte[] buf, int off, int len) throws IOException
	{
		return m_pIn.read(buf, off, len);
	}

	public void close() throws IOException
	{
		m_pIn.close();
	}
}
