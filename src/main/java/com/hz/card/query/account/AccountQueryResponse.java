/*
 * Parses the balance-query reply. onResponse drops missing replies, replies of 43 bytes or fewer,
 * and replies of exactly 1024 bytes. It then has the base class read the header into contentLen
 * and reqdCode, and slices the response code, account status, balance and host time from fixed
 * offsets. getServiceCode reports the header of the last parsed reply, and every field keeps its
 * default when parsing stops early.
 */
package com.hz.card.query.account;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.util.CardMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 余额查询结果
 */
public final class AccountQueryResponse extends ProtocolMessage implements ResponseListener {
    private String respCode = "FFFF";
    private String accStatus = "00";
    private String accBalance = "00001000";
    private String hostTime = "20200820221212";
    private String extra;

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

        if (response.length > 43) {
            try {
                String resultMessage = new String(response, "UTF-8");
                LogUtil.i("parse query account result :::::: " + resultMessage);
                // The reply needs 79 characters for the last substring and 57 bytes for the
                // balance copy at 49..56; a 70-byte reply passes the first guard but stops here,
                // leaving the fields unchanged.
                if (resultMessage.length() < 79 || response.length < 57) {
                    LogUtil.w("返回结果不符合文档");
                    return;
                }
                //responseCode（“FFFF”）4
                respCode = resultMessage.substring(43, 47);
                //当前状态 2
                accStatus = resultMessage.substring(47, 49);
                //主机时间 14
                hostTime = resultMessage.substring(57, 71);
                String deviceAuthString = resultMessage.substring(71, 79);
                //余额 8
                byte[] message = new byte[8];
                // The balance is copied from the raw bytes and stored as hex rather than sliced
                // from the string, because decoded characters need not line up one-to-one with
                // bytes.
                System.arraycopy(response, 49, message, 0, message.length);
                accBalance = CardMessage.bytesToHex(message);
                LogUtil.i("resp:" + respCode + ", accStatus:" + accStatus + ", accBalance:" + accBalance + ", hostTime:" + hostTime);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.w("返回结果不符合文档");
            return;
        }
    }
}
