/*
 * Parses the heartbeat reply: after rejecting missing, short or exactly 1024-byte replies and
 * reading the header through the base class, it copies the response code at characters 43..46 and
 * the 14-character host time at 47..60 into public fields for callers.
 */
package com.hz.card.query.heartbeat;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 心跳结果
 */
public final class HeartBeatResponse extends ProtocolMessage implements ResponseListener {
    public String respCode = "FFFF";
    public String hostTime = "20200820221212";

    @Override
    public final String getServiceCode() {
        return contentLen + reqdCode;
    }

    @Override
    public final void onResponse(byte[] response) {
        //返回数据不合规和错误返回忽略
        if (response == null || response.length <= 43 || response.length == 1024) {
            LogUtil.i("没有获取到有效的返回结果");
            return;
        }

        super.parseResponseHead(response);

        LogUtil.i("mContentLen:" + contentLen);

        LogUtil.i("mReqdCode:" + reqdCode);

        try {
            String resultMessage = new String(response, "UTF-8");
            LogUtil.i("parse heart beat result :::::: " + resultMessage);
            // contentLen is not checked here, so any decoded reply of at least 61 characters is
            // sliced; a shorter one leaves respCode and hostTime at their defaults.
            if (resultMessage.length() < 61) {
                LogUtil.w("返回结果不符合文档");
                return;
            }
            //responseCode（“FFFF”）4
            respCode = resultMessage.substring(43, 47);
            //主机时间 14
            hostTime = resultMessage.substring(47, 61);
            LogUtil.i("heart beat result resp:" + respCode + ", hostTime:" + hostTime);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
