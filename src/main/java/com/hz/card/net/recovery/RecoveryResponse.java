/*
 * Parses the overdraft recovery reply. After the common size checks and parseResponseHead, it
 * reads the response code and host time only when contentLen is "0069". Any other length leaves
 * respCode at "FFFF" and hostTime at its default.
 */
package com.hz.card.net.recovery;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 联机透支结果
 *
 */
public final class RecoveryResponse extends ProtocolMessage implements ResponseListener {

	public String respCode = "FFFF";// APRC	响应码
	private String hostTime = "20200820221212";//MRZH10	交易日期时间
	private String macCode;

	@Override
	public String getServiceCode() {
		return contentLen + reqdCode;
	}

	@Override
	public void onResponse(byte[] data) {
		if (data == null || data.length <= 43 || data.length == 1024) {
			LogUtil.i("没有获取到有效的返回结果");
			return;
		}
		parseResponseHead(data);
		// Only the "0069" content length is parsed; every other value falls through and returns
		// without touching any field.
		if ("0069".equals(contentLen)) {
			try {
				String result = new String(data, "UTF-8");
				LogUtil.i("parse online recovery result :::::: " + result);
				// 69 characters cover the 43-character header, the 4-character code, 14 characters
				// of host time and the 8-character MAC.
				if (result.length() < 69) {
					LogUtil.i("没有获取到有效的返回结果");
					return;
				}
				int apiHeadLen = 43;
				respCode = result.substring(apiHeadLen, (apiHeadLen = apiHeadLen + 4));// APRC 4位	响应码
				// Host time is characters 47 to 61, and the cursor then moves on to 61 for the
				// MAC.
				hostTime = result.substring(apiHeadLen ,(apiHeadLen=apiHeadLen+14) );// MRZH10 14位 交易日期时间（后台时间）
				result.substring(apiHeadLen ,(apiHeadLen=apiHeadLen+8) );// MRCD 8位 RMAC

				LogUtil.i("resp:" + respCode + ", hostTime:" + hostTime);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
