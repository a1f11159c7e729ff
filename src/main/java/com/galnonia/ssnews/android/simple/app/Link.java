/*
 * Runs one background thread that sends queued requests over a socket and hands replies back to
 * the requests waiting for them. Callers pass a Req to addAction, which stamps it and wakes the
 * thread; run drains the pending list through SendData, which builds an encrypted, framed packet
 * and writes it with SendTcpData or SendHttpData, moving requests with a positive action into the
 * sent list. run then polls the input stream: OnRecievedData reads a 6-byte header and its body,
 * and onDealReceiveData gives the payload to the sent request with the same reqno. Timeouts from
 * record.linkOutM drive one resend or an error message, and every access to the two lists goes
 * through a method synchronized on this object.
 */
package com.galnonia.ssnews.android.simple.app;

import com.galnonia.ssnews.android.simple.tool.TStream;
import com.galnonia.ssnews.android.simple.tool.TztLog;
import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.zip.CRC32;

/**
 * Each instance owns one socket, its two streams and both request lists, and serves them from its
 * own thread.
 */
public final class Link extends Thread
{
	/**
	 * User-facing texts passed to SetReqErrorMsg: ReadError when no input stream exists or a reply
	 * lacks a request number, WriteError when sending runs past the timeout, OutTimeError when a
	 * reply does not arrive in time.
	 */
	public static final String ReadError = "接收数据失败，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	public static final String WriteError = "发送数据失败，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	public static final String ConnectError = "连接服务器失败，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	public static final String OutTimeError = "等待应答超时，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";
	public static final String CommErrorMessage="可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备";

	// 维护动作数据
	ArrayList<Req> m_pSendedReqList = new ArrayList<Req>();// 已发送未应答前集合
	ArrayList<Req> m_pAction = new ArrayList<Req>();// 请求未发送合

	/**
	 * Set after each successful write; m_nRecvDate is set when a reply starts to be read, and
	 * getReqTime subtracts the two.
	 */
	long m_nSendDate = 0;
	long m_nRecvDate = 0;// 发送和返回时间记录
	/**
	 * Time at which the current socket was created; it is only used in the close log line.
	 */
	long ID = 0;
	/**
	 * Supplies linkOutM, the timeout in seconds that the send loops and checkReSend multiply by
	 * 1000.
	 */
	Rc record = null;

	// 网络参数
	public Socket m_Socket = null;
	/**
	 * A null stream means there is no usable connection: connect reuses the socket only when both
	 * streams are set, and closeConnection nulls them.
	 */
	private InputStream MyInputStream = null;
	private OutputStream MyOutputStream = null;
	Address pAddress;
	/**
	 * Value 1 routes packets through SendHttpData and suppresses heartbeats; values 0, 1 and 3
	 * turn on the proxy header.
	 */
	int ConnectType;
	private int m_nLinkType;
	/**
	 * When true, every write is preceded by the AddHead text and every reply read starts by
	 * skipping a header in DelHead.
	 */
	boolean UsePorxy;
	/**
	 * Cached server address and port, filled from pAddress by changeAddress; connect reloads them
	 * when they are empty.
	 */
	String addr;
	int port;
	/**
	 * Loop flag for run and both send retry loops; stopThread clears it.
	 */
	private boolean bRun;

	// ========================================================================
	// Link实例生成方法
	// ========================================================================
	public Link(Rc rc, Address add, int cnt, int linkType)
	{

		pAddress = add;
		ConnectType = cnt;
		m_nLinkType = linkType;
		// Same proxy rule as QuitLink, so types 0, 1 and 3 add the HTTP-style header.
		UsePorxy = (ConnectType == 0) || ConnectType == 1 || ConnectType == 3;
		record = rc;
		bRun = true;
		// The thread starts before the constructor returns, so every field it reads is assigned
		// first; addr and port stay empty until the first connect loads them.
		start();
	}
    /**
     * Switches the connection type, drops the current socket and reloads the address, so the next
     * connect opens a fresh socket to the new address.
     */
    public void QuitLink(int cnt){
    	ConnectType = cnt;
		UsePorxy = ConnectType == 0 || ConnectType == 1 || ConnectType == 3;
    	closeConnection();
    	changeAddress();
    }
	// ========================================================================
	// 删除某一请求数据(遍历)
	// ========================================================================
	public void removeData(int nPageType)
	{

		// Walks backward so removing entry i does not shift the entries not yet visited; with page
		// types [3, 5, 3] and nPageType 3, indices 2 and 0 go and the 5 is kept.
		int len = getSendedReqCount();
		for (int i = len - 1; i >= 0; i--)
		{
			Req cifReq = getSendedReq(i);
			if (cifReq.cif.getPageType() == nPageType)
			{
				removeSendedReq(i);
			}
		}
	}

	// ========================================================================
	// 修改url和端口
	// ========================================================================
	public void changeAddress()
	{

		// pAddress is asked to update its current entry, then its address and port are copied into
		// the fields connect uses.
		pAddress.GetCurrAddress(null, "link");
		addr = pAddress.m_CurrAddress;
		port = pAddress.m_nPort;
	}

	// ========================================================================
	// 添加动作列表，自动唤起线程，发送请求
	// ========================================================================
	public void addAction(Req req)
	{

		// A null request is ignored; non-background requests get sendData(true, true, 0) before
		// being queued.
		synchronized (this)
		{
			if (req != null)
			{
				if (!req.IsBg)
				{
					req.sendData(true, true, 0);
				}
				synchronized (this)
				{
					// This stamp starts the timeout for both send loops and for checkReSend; a
					// request re-queued by checkReSend gets a fresh stamp and so a full new
					// timeout.
					req.nSendTime = System.currentTimeMillis();
					m_pAction.add(req);
					// Wakes run out of DoWait; the monitor is held here, as notify requires.
					DoNotify();
				}
			}
		}
	}

	// ========================================================================
	// 获取动作数量,循环取动作，发送前判断
	// ========================================================================
	public synchronized int getActionCount()
	{

		return m_pAction.size();
	}

	// ========================================================================
	// 移除动作
	// ========================================================================
	public synchronized void removeAction(int id)
	{

		// An index at or past the end is ignored rather than raising an exception.
		if (id < m_pAction.size())
		{
			m_pAction.remove(id);
		}
	}

	// ========================================================================
	// 获取动作(和数量对应，发送前判断)
	// ========================================================================
	private synchronized Req getAction(int id)
	{

		// Returns null past the end, which SendData takes as nothing to send.
		return (id < getActionCount()) ? m_pAction.get(id) : null;
	}

	// ========================================================================
	// 保存已发送动作数量,处理结果前判断
	// ========================================================================
	public synchronized int getSendedReqCount()
	{

		return m_pSendedReqList.size();
	}

	// ========================================================================
	// 移除已发送动作
	// ========================================================================
	public synchronized void removeSendedReq(int id)
	{

		if (id < m_pSendedReqList.size())
		{
			m_pSendedReqList.remove(id);
		}
	}

	// ========================================================================
	// 移除所有动作
	// ========================================================================
	public synchronized void clearSendedReq()
	{

		m_pSendedReqList.clear();
	}

	// ========================================================================
	// 获取已发送动作(和数量对应)
	// ========================================================================
	private synchronized Req getSendedReq(int id)
	{

		// Unlike getAction there is no bounds check; callers pass indices below getSendedReqCount.
		Req tmp = m_pSendedReqList.get(id);
		return tmp;
	}

	// ========================================================================
	// 添加动作到已发送列表中，同一动作码只保留最新的请求
	// ========================================================================
	public synchronized void addSendedReqList(Req req)
	{

		// Keeps at most one waiting request per action code: a match is replaced in place,
		// otherwise the request is appended. With actions [5, 7], adding a request with action 7
		// replaces index 1 and the list stays at two entries, the older request dropped without an
		// error message.
		if (req != null)
		{
			int len = getSendedReqCount();
			if (len > 0)
			{
				for (int i = len - 1; i >= 0; i--)
				{
					if (getSendedReq(i).action == req.action)
					{
						m_pSendedReqList.remove(i);
						m_pSendedReqList.add(i, req);

						return;
					}
				}
			}
			m_pSendedReqList.add(req);
		}
	}

	// ========================================================================
	// 获取CRC
	// ========================================================================
	public long calculateCrc32(byte b[])
	{

		// Standard CRC-32 over the whole array, returned as a non-negative long below 2^32.
		CRC32 crc = new CRC32();
		crc.update(b);
		return crc.getValue();
	}

	// ========================================================================
	// 发送协议数据
	// ========================================================================
	public void SendData(int i)
	{

		// run always passes 0, so the oldest pending request is the one sent.
		byte[] reqbyte = null;
		Req req = getAction(i);
		if (req != null)
		{
			TztLog.e("Link", "req.action=" + req.action);
			try
			{
				// The same static flag decides which header number OnRecievedData accepts, so
				// sending and receiving use the same protocol.
				if (Rc.m_bProtocol2013)
				{
					reqbyte = GetSendData2013(req);
				}
				else
				{
					reqbyte = GetSendData(req.dealOutputStream());// 返回的协议结构包括6个字节的协议头
				}
			}
			catch (Exception e)
			{
				// A failure while building the packet drops the request with no error message; run
				// still removes it from the pending list.
				return;
			}
			// A request cancelled while it waited builds no packet: there is nothing to send.
			if (reqbyte == null)
			{
				return;
			}
			// Type 1 goes through the HTTP sender; every other type uses the TCP sender.
			if (ConnectType == 1)
			{
				SendHttpData(req, reqbyte);
			}
			else
			{
				SendTcpData(req, reqbyte);
			}
			reqbyte = null;
		}
	}

	// ========================================================================
	// 发送TCP协议数据
	// ========================================================================
	public void SendTcpData(Req req, byte[] abyteOut)
	{

		// The first attempt uses the cached address; after a failure bRetry becomes false, so
		// connect is asked to load a new address.
		boolean bRetry = true;
		// linkOutM is in seconds, so 30 gives 30000 ms.
		long timeout = record.linkOutM * 1000;
		while (bRun)
		{
			// Time is measured from the stamp set in addAction, so queueing time counts too: with
			// a 30 s timeout and 25 s spent waiting in the queue, only 5 s of retries remain.
			long timedelta = System.currentTimeMillis() - req.nSendTime;
			TztLog.e("Link", "timedelta=" + timedelta);

			if (req == null || timedelta >= timeout)
			{// 发送超时，移除异常请求
				// On expiry the socket is closed and the request receives WriteError.
				closeConnection();
				req.SetReqErrorMsg(WriteError, 1, req);
				break;
			}

			boolean bNewAddPort = !bRetry;
			try
			{
				boolean bSucc = connect(bNewAddPort);

				if (!bSucc)
					throw new Exception();

				// header
				if (UsePorxy)
				{
					// Content-Length is the packet length, and the header text is encoded as GBK
					// before the packet bytes.
					String Head= AddHead(abyteOut.length,addr,port);
					MyOutputStream.write(Head.getBytes("GBK"));
				}

				MyOutputStream.write(abyteOut);
				MyOutputStream.flush();

				// 保存已发送的请求，等待应答
				if (req.action > 0)
				{
					addSendedReqList(req);
				}
				m_nSendDate = System.currentTimeMillis();
				TztLog.e("Link", "  " + pAddress.m_nLinkType + ";" + addr + ":" + port + ";" + "SendTcpData:reqbyte.len=" + abyteOut.length);

				break;
			}
			catch (Exception e)
			{

				// Any failure closes the socket, pauses 200 ms and loops again, until the write
				// succeeds, the timeout passes or bRun is cleared.
				closeConnection();
				bRetry = false;// 重试时更换地址
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e1)
				{

				}
			}
		}
	}

	// ========================================================================
	// 发送HTTP协议数据
	// ========================================================================
	public void SendHttpData(Req req, byte[] abyteOut)
	{
		// Same connect, write and retry scheme as SendTcpData, with the same timeout taken from
		// record.linkOutM.
		boolean bRetry = true;
		long timeout = record.linkOutM * 1000;

		while (bRun)
		{
			if (req == null || System.currentTimeMillis() - req.nSendTime >= timeout)
			{
				if (req == null)
				{
					continue;
				}
				closeConnection();
				req.SetReqErrorMsg(WriteError, 1, req);
				break;
			}
			// Only the first attempt reuses the cached address; each retry makes connect reload
			// it.
			boolean bNewAddPort = !bRetry;
			try
			{
				boolean bSucc = connect(bNewAddPort);

				if (!bSucc)
					throw new Exception();
				if (UsePorxy)
				{
					byte pHeand[] = AddHead(abyteOut.length,addr,port).getBytes("GBK");
					MyOutputStream.write(pHeand);

				}
				MyOutputStream.write(abyteOut);
				MyOutputStream.flush();

				// 保存已发送的请求，等待应答
				if (req.action > 0)
				{
					addSendedReqList(req);
				}
				m_nSendDate = System.currentTimeMillis();
				TztLog.e("Link", "  " + pAddress.m_nLinkType + ";" + "SendTcpData:reqbyte.len=" + abyteOut.length);

				break;
			}
			catch (Exception e)
			{

				closeConnection();
				bRetry = false;// 重试时更换地址
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e1)
				{

				}
			}
		}
	}

	// ========================================================================
	// 停止发送发送线程
	// ========================================================================
	public void stopThread()
	{

		// Only clears the flag: the thread leaves at its next check of bRun, so when parked in
		// DoWait that takes up to 59 seconds unless DoNotify wakes it.
		bRun = false;
		TztLog.e("Link", "@@@@@@m_nLinkType=" + m_nLinkType);
	}

	// ========================================================================
	// 发送接收数据线程
	// ========================================================================
	@Override
	public void run() throws NullPointerException
	{

		while (bRun)
		{
			// 唤醒动作
			while (getActionCount() > 0)
			{
				// The head is removed after each attempt, whether the send succeeded, failed or
				// timed out, so pending requests are handled in arrival order.
				SendData(0);
				removeAction(0);// 移除未发动作
			}

			// 接收数据
			int nCount2 = getSendedReqCount();
			// The stream is only polled while some request awaits a reply; otherwise the thread
			// parks.
			if (nCount2 > 0)
			{
				try
				{
					// Without an open stream no reply can arrive, so all waiting requests are
					// removed and each one is given an error message.
					if (MyInputStream == null)
					{
						for (int i = getSendedReqCount() - 1; i >= 0; i--)
						{
							Req cifReq = getSendedReq(i);
							removeSendedReq(i);
							cifReq.SetReqErrorMsg(ReadError, 1, cifReq);
						}
					}
					else
					{
						// available() avoids blocking in read, so new actions and timeouts are
						// still handled every 10 ms while no reply is ready.
						int nLen = MyInputStream.available();
						if (nLen > 0)
						{
							OnRecievedData();
						}
						else
						{
							checkReSend();// 循环检测所有已发送动作，超时自动移除
							sleep(10);
						}
					}

				}
				catch (Exception e)
				{

					// After a read error the socket is closed and overdue requests are resent or
					// failed; the rest hit the null-stream branch on the next pass and get
					// ReadError, unless a new send reopens the connection first.
					closeConnection();
					checkReSend();
					TztLog.e("error", "接收数据失败，可能是长时间未进行操作或无线网络信号意外中断引起的，请重试！如仍然有问题，请检查无线网络信号是否良好或重启设备\r\n" + TztLog.getStackTraceString(e));
					try
					{
						sleep(50);
					}
					catch (Exception exp)
					{

					}
				}
			}
			else
			{
				// When the wait ends with no pending action, as after the 59-second limit, a
				// non-HTTP link sends a heartbeat, so an idle TCP link sends one roughly every 59
				// seconds.
				DoWait();// 无发动作，也小接收动作时，将线程挂起
				// 检测发送心跳请求
				if (getActionCount() <= 0 && (ConnectType != 1))
				{
					SendHeart();
				}

			}
		}
	}

	// ========================================================================
	// 循环检测所有已发送动作，超时自动移除
	// ========================================================================
	public void checkReSend()
	{

		// Walks backward so removals do not skip entries.
		long nCur = System.currentTimeMillis();
		long nTimeout = record.linkOutM * 1000;
		Req cifReq = null;
		int len = getSendedReqCount();
		for (int i = len - 1; i >= 0; i--)
		{
			cifReq = getSendedReq(i);
			// nSendTime comes from addAction, so a request is overdue when more than linkOutM
			// seconds have passed since it was queued.
			if (nCur - cifReq.nSendTime > nTimeout)// 超时
			{
				TztLog.e("checkReSend", cifReq.action+";Req.nSendTime=" + cifReq.nSendTime + ";nCurTime=" + nCur + ";nTimeout=" + nTimeout + ";nDelta=" + (nCur - cifReq.nSendTime));
				removeSendedReq(i);
				// The socket is closed on each expiry, so the next send opens a new connection.
				closeConnection();
				// A request gets at most one resend: the flag is cleared and addAction restamps
				// it, so a second expiry ends in OutTimeError.
				if (cifReq.IsRetry)
				{
					cifReq.IsRetry = false;// 重发一次，当前发送发送计时器重新开始计时
					addAction(cifReq);
				}
				else
				{
					// 提醒用户发送错误
					cifReq.SetReqErrorMsg(OutTimeError, 1, cifReq);
				}

			}
		}
	}

	public long getReqTime()
	{

		// Returns -1 until a reply has been read, otherwise the last receive time minus the last
		// send time: sent at 1000 and received at 1250 gives 250.
		return m_nRecvDate <= 0 ? -1 : m_nRecvDate - m_nSendDate;
	}

	// ========================================================================
	// 连接TCP
	// ========================================================================
	public boolean connect(boolean bNewAddPort)
	{

		// A forced reload happens on retries; otherwise the address is loaded only when none is
		// cached.
		boolean bSucc = false;
		if (bNewAddPort)
		{
			changeAddress();
		}
		else
		{
			if (Pub.IsStringEmpty(addr) || port <= 0)
			{
				changeAddress();
			}
		}

		try
		{
			// An existing socket is reused only if every check passes; isConnected stays true
			// after the peer drops, so such a loss shows up as a failed write, which triggers a
			// retry.
			if (m_Socket != null && !m_Socket.isClosed() && m_Socket.isConnected() && !m_Socket.isOutputShutdown() && !m_Socket.isInputShutdown() && MyInputStream != null && MyOutputStream != null)
			{
				return true;
			}
			else
			{
				ID = System.currentTimeMillis();
				{
					m_Socket = new Socket();
					TztLog.e("Link", "########" + pAddress.m_nLinkType + ";" + "connect:" + addr + ":" + port);
					// Connecting waits at most 3000 ms; an IOException makes the method return
					// false, and the send loops then retry with a new address.
					m_Socket.connect(new InetSocketAddress(addr, port), 3000);
					{// socket
						MyInputStream = m_Socket.getInputStream();
						MyOutputStream = m_Socket.getOutputStream();
						try
						{
							Thread.sleep(10);
						}
						catch (Exception ec)
						{
						}
						bSucc = true;
					}
				}
			}
			return bSucc;
		}
		catch (IOException e)
		{

			bSucc = false;
			return bSucc;
		}
	}

	// ========================================================================
	// 发送心跳请求
	// ========================================================================
	public boolean SendHeart()
	{
		TztLog.e("Link", "  SendHeart()");
		try
		{
			// Six bytes: the same two leading bytes as the GetSendData header, then a length field
			// of zero.
			byte[] abyte1 = { -37, 7, 0, 0, 0, 0 };
			// Action 0 keeps the heartbeat out of the sent list, and IsRetry false means it is
			// never resent.
			Req req = new Req(0, 0, null);
			req.nSendTime = System.currentTimeMillis();
			req.IsRetry = false;
			SendTcpData(req, abyte1);
		}
		catch (Exception e)
		{
			TztLog.e("error", TztLog.getStackTraceString(e));
		}

		return true;
	}

	// ========================================================================
	// 处理接收的数据流
	// ========================================================================
	public void OnRecievedData() throws Exception
	{

		// Stamped before reading, so getReqTime measures until the reply's first byte is taken.
		m_nRecvDate = System.currentTimeMillis();
		if (UsePorxy)
		{
			// Through a proxy the reply starts with header text, which is skipped up to the blank
			// line.
			DelHead(MyInputStream);
		}
		boolean bReaded = false;

		// 包头6字节：2字节协议号 + 4字节包体长度
		int nPackHead = 6;
		byte abyte1[] = new byte[nPackHead];
        int i=0;
        int len=0;
        int nReaded=0;
		// read may return fewer bytes than asked, so the loop accumulates until all 6 header bytes
		// are in; end of stream throws.
		do
		{
			len=nPackHead-i;
			try
			{
                nReaded = MyInputStream.read(abyte1, i, len);
				if (nReaded < 0)
				{
					throw new Exception();
				}
			}
			catch (Exception e)
			{
				TztLog.e("Link","  readData Exception");
				throw new Exception();
			}
			i += nReaded;
			bReaded = (i >= nPackHead);
		} while (!bReaded);
		int nProtocol=2011;
		if (Rc.m_bProtocol2013)
		{
			nProtocol=2013;
		}
			Req req = new Req();
			// The first two bytes must equal the active protocol number; a mismatch throws, and
			// run treats that as a broken connection.
			int nRet = req.getInt(abyte1, 0, 2);
			if (nRet != nProtocol)
			{
				throw new Exception();
			}
			int nLen = req.getInt(abyte1, 2, 4);
			// This bound keeps nTotal from overflowing: the largest accepted nLen,
			// Integer.MAX_VALUE minus 6, gives nTotal of exactly Integer.MAX_VALUE.
			if (nLen < 0 || nLen > Integer.MAX_VALUE - nPackHead)
			{
				throw new Exception();
			}
            int nTotal=nPackHead+nLen;
			// 按实际收到的数据逐块累积包体
			int nChunk = Math.min(nLen, 8192);
			ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(nPackHead + nChunk);
			bodyStream.write(abyte1, 0, nPackHead);
			byte chunk[] = new byte[nChunk];
			abyte1 = null;
			i=6;
			// A body length of 0 skips the loop, leaving just the header.
			bReaded = (i >= nTotal);
			while (!bReaded)
			{ 	
                len=Math.min(nTotal-i, nChunk);
				try
				{
					nReaded = MyInputStream.read(chunk, 0, len);
					if (nReaded > 0)
					{
						bodyStream.write(chunk, 0, nReaded);
						i += nReaded;
						bReaded = (i >= nTotal);
					}
					else
					{
						throw new Exception();
					}
				}
				catch (Exception e)
				{
					throw new Exception();
				}
			}
			chunk = null;
			byte bytRead[] = bodyStream.toByteArray();

			// A complete packet is passed on only while some request is waiting; otherwise it is
			// discarded.
			if (bytRead != null && bytRead.length == nTotal && getSendedReqCount() > 0)
			{
				onDealReceiveData(bytRead);
			}
	}

	// ========================================================================
	// 解析数据包
	// ========================================================================
	private void onDealReceiveData(byte data[]) throws Exception
	{

		try
		{
			// A scratch Req parses the packet; a failed check drops it silently.
			Req req = new Req();
			req.setRecData(data);
			boolean bRet = false;
			String reqNo = "";
			if (Rc.m_bProtocol2013)
			{
				bRet = req.CheckData2013(Req.ZLIB);
			}
			else
			{
				bRet = req.CheckData(Req.ZLIB, 2011);
			}
			if (!bRet)
			{
				return;
			}
			// The request number is a field under protocol 2013 and a string field named Reqno
			// under 2011.
			if (Rc.m_bProtocol2013)
			{
				reqNo = req.reqno +"";
			}
			else
			{
				req.getInt(req.getRecData(), req.getRedDataLen(), 2);// 包头长度
				reqNo = req.GetString2013(false, "Reqno");
			}

			if (reqNo != null && getSendedReqCount() > 0)
			{
				int nReqNo = Pub.parseInt(reqNo);
				// Only non-negative numbers are matched; the first waiting request with that reqno
				// receives the data.
				if (nReqNo > -1)
				{
					int len = getSendedReqCount();
					TztLog.e("Link", "    req.RecData.length=" + req.getRecData().length + ";m_pReqList.size()=" + len);
					Req cifReq;
					for (int i = 0; i < len; i++)
					{
						cifReq = getSendedReq(i);
						if (cifReq != null && cifReq.reqno == nReqNo)
						{
							// 这里不对req处理,只是初始化对象内容
							cifReq.setRecData(req.getRecData());
							cifReq.setRedDataLen(req.getRedDataLen());
							// The request leaves the sent list before its data is parsed, so
							// checkReSend cannot time it out meanwhile.
							removeSendedReq(i);
							TztLog.e("Link", "     read to cifReq.getData()");
							if (Rc.m_bProtocol2013)
							{
								cifReq.getData2013(cifReq);
							}
							else
							{
								cifReq.getData(cifReq);
							}

							// After parsing, the request is passed to sendData(true, true, 100),
							// then its receive buffer is cleared to release the packet.
							cifReq.sendData(true, true, 100);

							cifReq.setRecData(null);
							cifReq.setRedDataLen(0);

							return;
						}
					}
				}
			}
			else
			{
				// With no request number, or nobody waiting, the error goes to the scratch Req,
				// not to a waiting request; exceptions and unmatched numbers are dropped silently.
				req.SetReqErrorMsg(ReadError, 2, req);
				TztLog.e("Link", "      onDealReceiveData:reqNo is empty");
			}
		}
		catch (Exception e)
		{
		}
	}

	// ========================================================================
	// 2013协议：加密包体并添加包头
	// ========================================================================
	public static final byte[] GetSendData2013(Req req) throws Exception
	{

		// Returns null when the request yields no body, which SendData takes as nothing to send.
		byte[] mDatas=null;
		byte[] saveData=req.dealOutputStream();
		if (saveData != null)
		{// 包体+包头(6)
			saveData = tztEncrypt.enEncrypt(saveData);//加密
			// nLen counts the bytes after the version and length fields: 4 for the action and the
			// constant 2, 2 plus the text bytes for each of the two strings, and 4 for the routing
			// field. A 100-byte encrypted body, reqno 15 and a 3-byte IntactToServer give
			// 4+100+2+2+2+3+4 = 117.
			int nLen = 4 + saveData.length;// 包体
			nLen += 2 + (new StringBuilder(String.valueOf(req.reqno)).toString()).getBytes().length + 2 + Req.IntactToServer.getBytes().length + 4;

			TStream packetStream = TStream.GetPacketStream();// 动作码开始的字节数组
			TStream.WriteInt(packetStream, 2013, 2);// 版本号
			TStream.WriteInt(packetStream, nLen, 4);// 包体长度
			TStream.WriteInt(packetStream, req.action, 2);// 动作码
			TStream.WriteInt(packetStream, 2, 2);

			TStream.WriteUTF2(packetStream, new StringBuilder(String.valueOf(req.reqno)).toString());
			TStream.WriteUTF2(packetStream, Req.IntactToServer);
			// 路由信息
			TStream.WriteInt(packetStream, 0, 4);

			byte[] ap = packetStream.toByteArray();// 获取头信息

			mDatas = new byte[ap.length + saveData.length];
			System.arraycopy(ap, 0, mDatas, 0, ap.length);
			System.arraycopy(saveData, 0, mDatas, ap.length, saveData.length);
			saveData = null;
			ap=null;
		}
		return mDatas;
	}

	// ========================================================================
	// 为协议数据添加6字节包头
	// ========================================================================

	public static final byte[] GetSendData(byte[] byOut) throws Exception
	{

		// Builds a 6-byte header of two fixed bytes and the encrypted body length in little-endian
		// order.
		byte m_byHead[] = { -37, 7 };
		byte abyteOut[] = null;
		if (byOut != null)
		{
			byte[] bySaveData = null;
			bySaveData = tztEncrypt.enEncrypt(byOut);// 加密

			int nLen = bySaveData.length;
			abyteOut = new byte[nLen + 6];
			abyteOut[0] = m_byHead[0];
			abyteOut[1] = m_byHead[1];
			// Low byte first: a length of 300 is stored as 44, 1, 0, 0.
			abyteOut[2] = (byte) (nLen);
			abyteOut[3] = (byte) (nLen >> 8);
			abyteOut[4] = (byte) (nLen >> 16);
			abyteOut[5] = (byte) (nLen >> 24);
			System.arraycopy(bySaveData, 0, abyteOut, 6, nLen);
			bySaveData = null;
		}
		return abyteOut;
	}

	// ========================================================================
	// 唤醒发送线程
	// ========================================================================
	public synchronized void DoNotify()
	{

		// notify wakes a single waiter; the thread parked in DoWait is the one it targets.
		notify();
	}

	// ========================================================================
	// 挂起发送线程
	// ========================================================================
	private synchronized void DoWait()
	{

		try
		{
			// Checked under the same monitor that addAction holds while adding, so an action
			// queued just before this check is not missed.
			if (m_pAction.isEmpty())
			{
				wait(59000);
			}
		}
		catch (Exception exception1)
		{

		}
	}

	// ========================================================================
	// 关闭网络链接
	// ========================================================================
	public final void closeConnection()
	{
		// Each close error is ignored and each reference is nulled, so a second call does nothing;
		// connect opens a new socket afterwards.
		TztLog.e("Link","###########closeConnection()");
		if (MyInputStream != null)
		{
			try
			{
				MyInputStream.close();
			}
			catch (Exception ex)
			{
			}
			MyInputStream = null;
		}
		if (MyOutputStream != null)
		{
			try
			{
				MyOutputStream.close();
			}
			catch (Exception ex)
			{
			}
			MyOutputStream = null;
		}
		if (m_Socket != null)
		{
			try
			{
				m_Socket.close();
				TztLog.e("Link", "closestocket" + ID + " close: " + addr);
			}
			catch (Exception ex)
			{
			}

			m_Socket = null;
		}
	}

	// ========================================================================
	// 为TCP协议添加代理包头
	// ========================================================================
	private final String AddHead(int len,String addr,int port)
	{
		// Builds an HTTP POST header ending in a blank line, putting addr and port in both
		// X-Online-Host and Host, and the packet size in Content-Length.
		String strPort = "" + port;
		String strLen = "" + len;
        StringBuffer  strMsg = new StringBuffer();
        String sIP=addr;
        strMsg.append("POST ");
        strMsg.append( "/ HTTP/1.1\r\n");
        strMsg.append( "X-Online-Host: ");
        strMsg.append( sIP);
        strMsg.append( ":");
        strMsg.append( strPort);
        strMsg.append( "\r\n");
        strMsg.append( "Content-Type: application/octet-stream\r\n");
        strMsg.append( "Accept: application/octet-stream, */*\r\n");
        strMsg.append( "User-Agent: Nokia6230i/2.0 (03.25) Profile/MIDP-2.0 Configuration/CLDC-1.1\r\n");
        strMsg.append( "LoginType:type=32,Option=32768,ver=774\r\n");
        strMsg.append( "Content-Length: ");
        strMsg.append( strLen);
        strMsg.append( "\r\n");
        strMsg.append( "Host: ");
        strMsg.append( sIP);
        strMsg.append( ":");
        strMsg.append( strPort);
        strMsg.append( "\r\n\r\n");
		return strMsg.toString();
	}

	// ========================================================================
	// 解析TCP代理包头
	// ========================================================================
	private final void DelHead(InputStream input) throws Exception
	{
		// Reads one byte at a time until CR LF CR LF, leaving the stream at the first byte of the
		// packet header; end of stream throws.
		int read = 0;
		while (true)
		{
			read = MyInputStream.read();
			if (read < 0)
			{
				throw new Exception();
			}
			if (read == 13)
			{
				read = MyInputStream.read();
				if (read == 10)
				{
					read = MyInputStream.read();
					if (read == 13)
					{
						read = MyInputStream.read();
						if (read == 10)
						{
							break;
						}
					}
				}
			}
		}
	}

}
