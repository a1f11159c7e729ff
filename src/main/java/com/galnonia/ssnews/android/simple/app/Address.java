package com.galnonia.ssnews.android.simple.app;

import com.galnonia.ssnews.android.simple.base.tztHashMap;
import com.galnonia.ssnews.android.simple.tool.TztLog;

import java.util.Vector;

/**
 * The server address of one link; m_nLinkType is 0 hq, 1 trade, 2 info, 3 balance.
 * m_sHoleAddress is the whole '&'-separated list of known servers and m_sCommAddress the list in
 * use (both are kept ending in '&'); m_sHolePort lists the known ports and m_nPort is the port in
 * use. With m_bForceAddressPort set, the link uses only the forced address m_sQZAddress (picked on
 * the ServerSetting page). SetUionAddress joins the lists into the candidates, and
 * GetCurrAddress moves m_CurrAddress to the next one.
 *
 * The defaults come from the [systemsetting] section of tzt_SystermSetting.ini, by link type:
 * tztHqAddress/tztHqPort, tztJyAddress/tztJyPort, tztZxAddress/tztZxPort, tztJhAddress/tztJhPort
 * (address: an '&'-separated list; port: one number). Rc.GetAddressConfig then overrides them
 * from the saved address config (file 33).
 */
public class Address {
	/**
	 * Indexed by link type. "Address" or "Port" is appended to get the setting key, e.g. type 1
	 * reads tztJyAddress.
	 */
	private static final String[] SETTING_KEY = { "tztHq", "tztJy", "tztZx", "tztJh" };
	private static final int DEFAULT_PORT = 7778;	// the same default as Rc.GetAddressConfig

	public int m_nLinkType;
	public String m_CurrAddress = "";
	public int m_nPort;
	public String m_sCommAddress = "";
	public String m_sHoleAddress = "";
	public String m_sHolePort = "";
	public String m_sQZAddress = "";			// 强制地址
	public boolean m_bForceAddressPort = false;	// 强制使用m_sQZAddress和m_nPort

	private Vector<String> m_ayAddress = new Vector<String>();	// 候选地址

	public Address(int nLinkType)
	{
		m_nLinkType = nLinkType;
		String sAddress = "", sPort = "";
		// Rc.getMapValue is static, so this is safe while Rc is still being built.
		tztHashMap map = Rc.getMapValue();
		// A link type outside 0..3, or no setting map, leaves no address and the default port.
		if (map != null && nLinkType >= 0 && nLinkType < SETTING_KEY.length) {
			sAddress = map.get(SETTING_KEY[nLinkType] + "Address", tztHashMap.HashMap_SystemSetting);
			sPort = map.get(SETTING_KEY[nLinkType] + "Port", tztHashMap.HashMap_SystemSetting);
		}
		m_sCommAddress = EndWithAnd(sAddress);
		m_sHoleAddress = m_sCommAddress;
		m_nPort = Pub.parseInt(sPort.trim());
		// A missing, zero or negative port falls back to DEFAULT_PORT.
		if (m_nPort <= 0)
			m_nPort = DEFAULT_PORT;
		// Kept in the '&'-ending list form, e.g. 7778 gives "7778&".
		m_sHolePort = m_nPort + "&";
		SetUionAddress();
	}

	/**
	 * Returns "" for an empty list and otherwise ensures one trailing '&': "a&b" gives "a&b&", and
	 * "a&b&" stays as it is.
	 */
	private static String EndWithAnd(String s)
	{
		if (Pub.IsStringEmpty(s))
			return "";
		s = s.trim();
		return s.endsWith("&") ? s : s + "&";
	}

	/**
	 * Rebuilds the candidates: the forced address alone in forced mode, otherwise the entries of
	 * m_sCommAddress then those of m_sHoleAddress, each once. A current address that is no
	 * longer a candidate is cleared, so the next GetCurrAddress starts from the first one.
	 */
	public void SetUionAddress()
	{
		m_ayAddress.clear();
		if (m_bForceAddressPort && !Pub.IsStringEmpty(m_sQZAddress)) {
			m_ayAddress.add(m_sQZAddress.trim());
		} else {
			AddCandidates(m_sCommAddress);
			AddCandidates(m_sHoleAddress);
		}
		// With m_CurrAddress cleared, indexOf gives -1, so GetCurrAddress picks index 0.
		if (!m_ayAddress.contains(m_CurrAddress))
			m_CurrAddress = "";
		TztLog.e("Address", m_nLinkType + ";SetUionAddress:" + m_ayAddress + ";curr=" + m_CurrAddress + ":" + m_nPort);
	}

	private void AddCandidates(String sList)
	{
		String[] ay = Pub.split(sList, "&");
		if (ay == null)
			return;
		for (int i = 0; i < ay.length; i++) {
			String s = ay[i] == null ? "" : ay[i].trim();
			// Entries added first keep their place. Blank and repeated entries are skipped.
			if (s.length() > 0 && !m_ayAddress.contains(s))
				m_ayAddress.add(s);
		}
	}

	/**
	 * Moves m_CurrAddress to the candidate after sLastAddress (after the current address when
	 * sLastAddress is null), wrapping to the first, and returns it. In forced mode it is always
	 * the forced address; with no candidates it is "". sFrom names the caller in the log.
	 */
	public String GetCurrAddress(String sLastAddress, String sFrom)
	{
		if (m_ayAddress.isEmpty())
			SetUionAddress();
		if (m_ayAddress.isEmpty()) {
			m_CurrAddress = "";
		} else {
			// An unknown address gives -1, so the first candidate is picked. Example with a, b, c:
			// after c comes (2 + 1) % 3 = 0, which is a.
			int nIndex = m_ayAddress.indexOf(sLastAddress != null ? sLastAddress : m_CurrAddress);
			m_CurrAddress = m_ayAddress.elementAt((nIndex + 1) % m_ayAddress.size());
		}
		TztLog.e("Address", sFrom + ";" + m_nLinkType + ";GetCurrAddress:" + m_CurrAddress + ":" + m_nPort);
		return m_CurrAddress;
	}

	/**
	 * Takes a server list sent by the server (the '&'-separated "Server" answer) as the list in
	 * use; its entries join the whole list too. With bForce the first entry also becomes the
	 * forced address. The candidates are rebuilt.
	 */
	public void onUpdateAdd(String sAddress, boolean bForce)
	{
		if (Pub.IsStringEmpty(sAddress))
			return;
		m_sCommAddress = EndWithAnd(sAddress);
		String[] ay = Pub.split(m_sCommAddress, "&");
		String sHole = EndWithAnd(m_sHoleAddress);
		for (int i = 0; ay != null && i < ay.length; i++) {
			if (!Pub.IsStringEmpty(ay[i]) && ("&" + sHole).indexOf("&" + ay[i].trim() + "&") < 0)
				sHole += ay[i].trim() + "&";
		}
		m_sHoleAddress = sHole;
		if (bForce && ay != null && ay.length > 0) {
			m_sQZAddress = ay[0].trim();
			m_bForceAddressPort = true;
		}
		SetUionAddress();
	}
}
