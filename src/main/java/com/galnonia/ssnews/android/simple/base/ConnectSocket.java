package com.galnonia.ssnews.android.simple.base;

import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The TCP socket of the push connection. writehead and write collect a packet, flush sends it in
 * one piece; available and read take what the server sent. The link type (0 hq, 1 trade, 2 info,
 * 3 balance, as in Address) only marks the log lines.
 */
public class ConnectSocket {
	private final int m_nLinkType;
	private final boolean m_bKeepAlive;
	private Socket m_Socket = null;
	private InputStream m_In = null;
	private BufferedOutputStream m_Out = null;

	public ConnectSocket(int nLinkType, boolean bKeepAlive)
	{
		m_nLinkType = nLinkType;
		m_bKeepAlive = bKeepAlive;
	}

	/**
	 * Closes any earlier socket and connects to addr:port, waiting at most 3 seconds as Link
	 * does. Returns false when the connection fails.
	 */
	public boolean Connect(String addr, int port)
	{
		// Closing first means a failed connect leaves no earlier streams in use.
		close();
		try {
			TztLog.e("ConnectSocket", m_nLinkType + ";connect:" + addr + ":" + port);
			Socket socket = new Socket();
			socket.setKeepAlive(m_bKeepAlive);
			// The 3-second limit covers only connecting. No read timeout is set, so read can
			// block.
			socket.connect(new InetSocketAddress(addr, port), 3000);
			// The fields are set only once the connect has succeeded.
			m_Socket = socket;
			m_In = socket.getInputStream();
			m_Out = new BufferedOutputStream(socket.getOutputStream());
			return true;
		} catch (Exception e) {
			TztLog.e("ConnectSocket", m_nLinkType + ";connect failed:" + e);
			close();
			return false;
		}
	}

	// The number of bytes that can be read now; 0 when not connected or the socket failed.
	public int available()
	{
		try {
			return m_In == null ? 0 : m_In.available();
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * Reads until b is full or the stream ends; returns the count read (-1 when nothing could be
	 * read).
	 */
	public int read(byte[] b)
	{
		int nRead = 0;
		try {
			// One read may return fewer bytes than asked, so this loops until b is full.
			while (m_In != null && nRead < b.length) {
				int n = m_In.read(b, nRead, b.length - nRead);
				if (n < 0)
					break;
				nRead += n;
			}
		} catch (IOException e) {
			TztLog.e("ConnectSocket", m_nLinkType + ";read:" + e);
		}
		// A stream that ends early gives a count below b.length, so callers must check it.
		return nRead > 0 ? nRead : -1;
	}

	// The packet head; it goes out before the body written next.
	public void writehead(byte[] b, int off, int len) throws IOException
	{
		write(b, off, len);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		if (m_Out == null)
			throw new IOException("not connected");
		// Buffered: nothing goes out before flush unless the buffer fills.
		m_Out.write(b, off, len);
	}

	// Sends what was written; false when it could not be sent.
	public boolean flush()
	{
		try {
			if (m_Out == null)
				return false;
			m_Out.flush();
			return true;
		} catch (IOException e) {
			TztLog.e("ConnectSocket", m_nLinkType + ";flush:" + e);
			return false;
		}
	}

	// Drops the bytes received but not yet read.
	public void reset()
	{
		try {
			// Drops only what has arrived by now. Bytes that arrive later stay readable.
			if (m_In != null)
				m_In.skip(m_In.available());
		} catch (IOException e) {
		}
	}

	public void close()
	{
		try {
			if (m_Socket != null)
				m_Socket.close();
		} catch (IOException e) {
		}
		// With the fields null, available gives 0, read gives -1 and write throws.
		m_Socket = null;
		m_In = null;
		m_Out = null;
	}
}
