/*
 * Parses the quota reply into status and limit fields. It reads the reply in two ways. The UTF-8
 * string gives the response code and account status by character offset, plus early values of
 * quotaUsedCnt, quotaFlag and hostTime. The raw bytes then give the binary amount and every later
 * field. The byte cursor apiHeadLen walks from 43 through fixed widths, and the later byte-based
 * reads replace the string-based values taken at the same offsets.
 */
package com.hz.card.net.quota;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.util.CardMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

public final class QuotaResponse extends ProtocolMessage implements ResponseListener {

	public String respCode = "FFFF";//APRC	响应码
	public String accStatus = "00";//	卡账户状态
	public String quotaAmt = "00000000";//可透支额度
	private String quotaStartTime = "00:00";//透支开始时间
	private String quotaEndTime = "00:00";//透支结束时间
	private String quotaCnt = "000";//额度总次数
	private String quotaUsedCnt = "000";//额度已用次数
	public String quotaFlag = "00";//额度可用标志	00：可用	01：不可用
	private String hostTime = "20200820221212";//MRZH10	交易日期时间
	private String macCode = "1221abba";//MRCD 8位 RMAC


	@Override
	public String getServiceCode() {
		return contentLen + reqdCode;
	}

	@Override
	public void onResponse(byte[] data) {
		// Null, replies of 43 bytes or fewer, and 1024-byte replies are dropped before
		// parseResponseHead, so every field keeps its default.
		if (data == null || data.length <= 43 || data.length == 1024) {
			LogUtil.i("没有获取到有效的返回结果");
			return;
		}
		parseResponseHead(data);
		LogUtil.i(" ByteUtil.bytes2Hex(data): " + CardMessage.bytesToHex(data));
		try {
			String result = new String(data, "UTF-8");
			LogUtil.i("parse online trans result :::::: " + result);
			// The layout needs 97 bytes: 43 header, 4 code, 2 status, 8 amount, 5 start, 5 end, 3
			// count, 3 used, 2 flag, 14 time and 8 MAC. It needs 89 characters to reach the end of
			// hostTime.
			if (data.length < 97 || result.length() < 89) {
				LogUtil.i("没有获取到有效的返回结果");
				return;
			}
			int apiHeadLen = 43;
			// apiHeadLen moves 43 to 47 for respCode, then 47 to 49 for accStatus.
			respCode = result.substring(apiHeadLen, (apiHeadLen = apiHeadLen + 4));// APRC 4位	响应码
			accStatus = result.substring(apiHeadLen ,(apiHeadLen=apiHeadLen+2) );// MRETBL 2位 卡账户状态
			// Fixed character offsets: 70 to 73 used count, 73 to 75 flag, 75 to 89 host time.
			// These match the byte positions below only while every earlier character decodes from
			// a single byte.
			quotaUsedCnt = result.substring(70, 73);
			quotaFlag = result.substring(73, 75);
			hostTime = result.substring(75, 89);

			// MRBD 8位 可透支额度
			byte[] amtByte = new byte[8];
			// The amount is binary, so it is copied from data at byte 49 to 57, turned into hex
			// and passed to CardMessage.decodeAmount.
			System.arraycopy(data, apiHeadLen, amtByte, 0, amtByte.length);
			quotaAmt = CardMessage.decodeAmount(CardMessage.bytesToHex(amtByte));

			apiHeadLen = apiHeadLen + amtByte.length;
			byte[] startTimeByte = new byte[5];
			System.arraycopy(data, apiHeadLen, startTimeByte, 0, startTimeByte.length);
			// Start time comes from bytes 57 to 62 and end time from bytes 62 to 67. Both use the
			// platform default charset.
			quotaStartTime = new String(startTimeByte);

			apiHeadLen = apiHeadLen + startTimeByte.length;
			byte[] endTimeByte = new byte[5];
			System.arraycopy(data, apiHeadLen, endTimeByte, 0, endTimeByte.length);
			quotaEndTime = new String(endTimeByte);

			apiHeadLen = apiHeadLen + endTimeByte.length;
			byte[] quotaCntByte = new byte[3];
			System.arraycopy(data, apiHeadLen, quotaCntByte, 0, quotaCntByte.length);
			quotaCnt = new String(quotaCntByte);

			apiHeadLen = apiHeadLen + quotaCntByte.length;
			byte[] usedQuotaCntByte = new byte[3];
			System.arraycopy(data, apiHeadLen, usedQuotaCntByte, 0, usedQuotaCntByte.length);
			// Bytes 70 to 73 replace the quotaUsedCnt read earlier. The flag at bytes 73 to 75 and
			// the host time at bytes 75 to 89 do the same for their fields.
			quotaUsedCnt = new String(usedQuotaCntByte);

			apiHeadLen = apiHeadLen + usedQuotaCntByte.length;
			byte[] quotaFlagByte = new byte[2];
			System.arraycopy(data, apiHeadLen, quotaFlagByte, 0, quotaFlagByte.length);
			quotaFlag = new String(quotaFlagByte);

			apiHeadLen = apiHeadLen + quotaFlagByte.length;
			byte[] hostTimeByte = new byte[14];
			System.arraycopy(data, apiHeadLen, hostTimeByte, 0, hostTimeByte.length);
			hostTime = new String(hostTimeByte);

			apiHeadLen = apiHeadLen + hostTimeByte.length;
			byte[] macCodeByte = new byte[8];
			System.arraycopy(data, apiHeadLen, macCodeByte, 0, macCodeByte.length);
			// The MAC occupies bytes 89 to 97, the last of the 97 bytes checked above.
			macCode = CardMessage.bytesToUtf8(macCodeByte);

			LogUtil.i("resp:" + respCode + ", accStatus:" + accStatus + ", quotaAmt:" + quotaAmt + ", quotaStartTime:"
					+ quotaStartTime + ", quotaEndTime:" + quotaEndTime + ", quotaCnt:" + quotaCnt + ", quotaUsedCnt:"
					+ quotaUsedCnt + ", quotaFlag:" + quotaFlag + ", hostTime:" + hostTime + ", macCode:" + macCode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
