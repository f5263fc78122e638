/*
 * Parses the reply to an online deduction. It rejects short or unusable replies, lets
 * parseResponseHead read the common header, and then takes the 4-character response code that
 * follows the 43-character header. respCode keeps "FFFF" whenever the reply is rejected, so
 * callers can tell that no result arrived.
 */
package com.hz.card.net.message.trade;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.util.CardMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 联机扣款结果
 *
 */
public final class TradeResponse extends ProtocolMessage implements ResponseListener {

	public String respCode = "FFFF";//APRC	响应码

	@Override
	public String getServiceCode() {
		return contentLen + reqdCode;
	}

	@Override
	public void onResponse(byte[] data) {
		// Rejects null, replies of 43 bytes or fewer, and replies of exactly 1024 bytes. In each
		// case it returns before parseResponseHead, and respCode is left unchanged.
		if (data == null || data.length <= 43 || data.length == 1024) {
			LogUtil.i("没有获取到有效的返回结果");
			return;
		}
		parseResponseHead(data);
		LogUtil.i(" ByteUtil.bytes2Hex(data): " + CardMessage.bytesToHex(data));
		try {
			String result = new String(data, "UTF-8");
			LogUtil.i("parse online trans result :::::: " + result);
			// At least 47 characters are needed: the 43-character header plus the 4-character
			// code.
			if (result.length() < 47) {
				LogUtil.i("没有获取到有效的返回结果");
				return;
			}
			int apiHeadLen = 43;
			// The assignment inside the end index moves apiHeadLen from 43 to 47, so this reads
			// substring(43, 47).
			respCode = result.substring(apiHeadLen, (apiHeadLen = apiHeadLen + 4));// APRC 4位	响应码

			LogUtil.i("resp:" + respCode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
