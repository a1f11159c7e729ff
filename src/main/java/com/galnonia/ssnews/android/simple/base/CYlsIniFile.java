package com.galnonia.ssnews.android.simple.base;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses an ini file held in memory (the asset .ini files):
 * <pre>
 * ; comment            (also "#" or "//" at the start of a line)
 * [section]
 * key=value
 * </pre>
 * Lines end in "\r\n" or "\n"; spaces around names and values are dropped, and a value runs to
 * the end of its line, '=' included. Section names and keys are stored upper-cased, which is how
 * tztHashMap and the other readers look them up. A key=value line before the first section,
 * or a line without '=', is ignored. A section given twice is merged into the first, and a key
 * given twice keeps its last value.
 */
public class CYlsIniFile {
	// 段名，按文件中的顺序
	public ArrayList<String> m_aySection = new ArrayList<String>();
	// 段名 -> (键 -> 值)
	public HashMap<String, HashMap<String, String>> m_pMapValue = new HashMap<String, HashMap<String, String>>();

	// The bytes are read as GBK.
	public CYlsIniFile(byte[] pData)
	{
		// pData must not be null.
		this(pData, 0, pData.length, "GBK");
	}

	public CYlsIniFile(byte[] pData, int nBegin, int nLen, String charsetName)
	{
		String text;
		try {
			text = new String(pData, nBegin, nLen, charsetName);
		} catch (Exception e) {
			// An unknown charset name falls back to the platform's default charset.
			text = new String(pData, nBegin, nLen);
		}
		// A leading byte-order mark is dropped so that the first line can be a section header.
		if (text.length() > 0 && text.charAt(0) == '\uFEFF')
			text = text.substring(1);
		Parse(text);
	}

	private void Parse(String text)
	{
		HashMap<String, String> curMap = null;
		// A "\r" left by "\r\n" endings is removed by the trim below.
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() <= 0 || line.startsWith(";") || line.startsWith("#") || line.startsWith("//"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				String section = line.substring(1, line.length() - 1).trim().toUpperCase();
				curMap = m_pMapValue.get(section);
				if (curMap == null) {
					curMap = new HashMap<String, String>();
					m_pMapValue.put(section, curMap);
					m_aySection.add(section);
				}
				continue;
			}
			int nPos = line.indexOf('=');
			// nPos <= 0 also skips a line with no key, such as "=x".
			if (curMap == null || nPos <= 0)
				continue;
			// Only the first '=' splits: "a=b=c" stores key "A" with value "b=c".
			curMap.put(line.substring(0, nPos).trim().toUpperCase(), line.substring(nPos + 1).trim());
		}
	}

	/**
	 * The key=value map of one section (the name in any case), or an empty map when the file
	 * has no such section.
	 */
	public HashMap<String, String> GetValueMap(String sSection)
	{
		// sSection must not be null. The empty map is a new one, so putting into it changes
		// nothing in the file.
		HashMap<String, String> map = m_pMapValue.get(sSection.toUpperCase());
		return map != null ? map : new HashMap<String, String>();
	}
}
