package com.galnonia.ssnews.android.simple.app;
import com.galnonia.ssnews.android.simple.base.FormBase;
import com.galnonia.ssnews.android.simple.base.StockData;

public class Rc {
	public StockData m_pStockData;
	
	/**
	 * 得到某只股票的详细行情数据
	 * 
	 * @return boolean
	 */
	public synchronized boolean getLonNow2011(Req req) throws Exception {

		checkStock(FormBase.m_StockCode);
		byte m_bLocalStockType = 0;
		int m_nPointSize = 0;
		long[] iAryLonNowData = null;
		String m_sDateTime = null;

		try {
			int nPkgLen = req.GetLen(req.getRecData(), req.getRedDataLen(), 4);
			int nRedDataLenTemp = req.getRedDataLen();

			// A negative length returns true without consuming anything or touching m_pStockData.
			if (nPkgLen < 0)
				return true;

			// [1]需要对数据进行解析
			byte[] m_pData = new byte[nPkgLen];
			int index = 0;
			System.arraycopy(req.getRecData(), req.getRedDataLen(), m_pData, 0, nPkgLen);
			// The first byte of the packet is skipped before the 16-byte name.
			index++;
			String szName = req.getString(m_pData, index, 16, true);
			index += 16;
			m_bLocalStockType = m_pData[index];
			index++;
			String szCode = req.getString(m_pData, index, 6, false);
			index += 6;
			m_pStockData.setStock_Name(szName);
			m_pStockData.setStock_Code(szCode);
			m_pStockData.setStock_Type(m_bLocalStockType);
			// [2]
			if ((m_bLocalStockType == 16) || (m_bLocalStockType == 32)) {
				iAryLonNowData = new long[32];
				for (int i = 0; i < 6; i++) {
					iAryLonNowData[i] = req.getInt(m_pData, index, 4);
					index += 4;
				}
				// The cast applies before the multiplication, so the fraction is dropped first and
				// then the value is scaled by 10.
				iAryLonNowData[6] = (long) req.getFloat(m_pData, index) * 10;
				index += 4;
				iAryLonNowData[7] = req.getInt(m_pData, index, 2);
				index += 2;
				iAryLonNowData[8] = req.getInt(m_pData, index, 2);
				index += 2;
				// These 2 bytes are skipped and not stored.
				index += 2;
				iAryLonNowData[9] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[10] = req.getInt(m_pData, index, 4);
				index += 4;
				// 16 bytes are skipped before the count read into g.
				index += 16;
				int g = req.getInt(m_pData, index, 2);
				index += 2;
				// 56 bytes are skipped before the decimal-places byte.
				index += 56;
				m_nPointSize = m_pData[index]; // 小数点位数
				index++;
				m_sDateTime = req.getTime(m_pData, index);
				index += 2;

				// [3]进行数据计算
				if ((iAryLonNowData[9] + iAryLonNowData[10]) != 0) { // 委比%
					// The ratio is scaled by 10000. For example, 300 to buy and 100 to sell gives
					// 10000*200/400 = 5000.
					iAryLonNowData[13] = (1000) * 10 * (iAryLonNowData[9] - iAryLonNowData[10])
							/ (iAryLonNowData[9] + iAryLonNowData[10]);
				}
				iAryLonNowData[14] = iAryLonNowData[9] - iAryLonNowData[10];
				iAryLonNowData[15] = g - iAryLonNowData[7] - iAryLonNowData[8];
				iAryLonNowData[29] = iAryLonNowData[4] - iAryLonNowData[0]; // 涨跌
				if (iAryLonNowData[1] != 0) { // 涨幅%
					iAryLonNowData[30] = (1000) * 10 * (iAryLonNowData[4] - iAryLonNowData[0])
							/ iAryLonNowData[0];
				}
				// ----------
				// [4]对需要的数据进行处理
				index += 16;
				// This overwrites slots 29 and 30 computed just above with the values carried in
				// the packet, so the packet's values are the ones kept.
				iAryLonNowData[29] = req.getInt(m_pData, index, 4); // 涨跌
				index += 4;
				iAryLonNowData[30] = req.getInt(m_pData, index, 4); // 涨幅%
				index += 4;
				iAryLonNowData[31] = req.getInt(m_pData, index, 4);

			} else {
				iAryLonNowData = new long[43];
				// 27个4字节
				for (int i = 0; i < 27; i++) {
					if (i == 6) {
						iAryLonNowData[i] = (long) req.getFloat(m_pData, index);
					} else {
						iAryLonNowData[i] = req.getInt(m_pData, index, 4);
					}
					index += 4;
				}
				// One 4-byte field is skipped between the 27 values and slot 27.
				index += 4;
				iAryLonNowData[27] = req.getInt(m_pData, index, 4);
				index += 4;
				m_nPointSize = m_pData[index]; // --------小数点位数:1字节---
				index++;
				m_sDateTime = req.getTime(m_pData, index);
				index += 2;
				// (5)
				iAryLonNowData[34] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[35] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[36] = req.getInt(m_pData, index, 4);
				index += 4;
				int length = 1000;
				// ==============================================计算开始
				// 换手率
				if (iAryLonNowData[5] != 0) {
					iAryLonNowData[28] = iAryLonNowData[6] / (iAryLonNowData[5] / 100)
							* ((long) 10);
				}
				// 跌涨
				if (iAryLonNowData[4] != 0 && iAryLonNowData[0] != 0) {
					iAryLonNowData[29] = iAryLonNowData[4] - iAryLonNowData[0];
				} else {
					iAryLonNowData[29] = 0;
				}
				// 涨幅%
				if (iAryLonNowData[1] != 0) {
					// 把计算结果转换成字符串
					String s = (length) * (iAryLonNowData[4] - iAryLonNowData[0]) * 100
							/ iAryLonNowData[0] + "";
					// 把字符串转换成long类型
					long k = Pub.parseInt(s);
					// 去掉最后一位
					long l = k / (long) 10;
					// 得到小数最后一位
					int y = (int) (k % 10);
					// 做四舍五入
					if (y >= 5) {
						l = l + (long) 1;
					}
					iAryLonNowData[30] = l;
				}
				// 委比%
				long nAllBuyNum = iAryLonNowData[8] + iAryLonNowData[10] + iAryLonNowData[12]
						+ iAryLonNowData[20] + iAryLonNowData[22];
				long nAllSellNum = iAryLonNowData[14] + iAryLonNowData[16] + iAryLonNowData[18]
						+ iAryLonNowData[24] + iAryLonNowData[26];
				if (nAllBuyNum + nAllSellNum != 0) {

					long tp1 = nAllBuyNum - nAllSellNum;

					// For large differences the total is divided by 100 first, which keeps the
					// product small and gives the same scale of 10000*diff/total as the other
					// branch.
					if (Math.abs(tp1) > 10000) {
						long tp2 = (nAllBuyNum + nAllSellNum) / 100;
						iAryLonNowData[31] = (long) ((tp1 * 100) / tp2);
					} else {
						iAryLonNowData[31] = (long) (((nAllBuyNum - nAllSellNum) * length * 10) / (nAllBuyNum + nAllSellNum));
					}
				}
				iAryLonNowData[32] = (nAllBuyNum - nAllSellNum);

				if (iAryLonNowData[1] != 0) {
					iAryLonNowData[33] = (long) ((iAryLonNowData[2] - iAryLonNowData[3]) * length
							* 10 / iAryLonNowData[0]);
				}

				// Slots 28, 29, 30 and 33 computed above are replaced here by values read from the
				// packet.
				iAryLonNowData[28] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[29] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[30] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[33] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[37] = req.getInt(m_pData, index, 4);
				index += 4;
				// One byte is skipped before the 16-byte industry name.
				index++;
				String szIndustryName = req.getString(m_pData, index, 16, true);
				m_pStockData.setStock_IndustryName(szIndustryName);
				index += 16;
				String szIndustryCode = req.getString(m_pData, index, 6, false);
				m_pStockData.setStock_IndustryCode(szIndustryCode);
				index += 6;
				iAryLonNowData[38] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[39] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[40] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[41] = req.getInt(m_pData, index, 4);
				index += 4;
				iAryLonNowData[42] = req.getInt(m_pData, index, 4);
				index += 4;

			}

			m_pStockData.setStock_Time(m_sDateTime);
			// The read offset moves past this packet only here, so if parsing throws earlier, the
			// offset is left where it was and the method still returns true.
			req.setRedDataLen(nPkgLen + nRedDataLenTemp); // [**]标识已经把数据读取完毕

			// A failure in initLonNowData is only printed, and the packet stays consumed.
			try {
				initLonNowData(iAryLonNowData, m_nPointSize, m_bLocalStockType);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		} catch (Exception e) {
		}

		return true;
	}

}
