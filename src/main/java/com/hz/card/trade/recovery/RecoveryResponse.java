/*
 * Parses the online-recovery reply. After the shared guards and the header parse, only a reply
 * whose contentLen is "0069" is sliced, giving the response code at characters 43..46 and the
 * 14-character host time at 47..60. Any other length leaves respCode and hostTime at their
 * defaults without logging.
 */
package com.hz.card.trade.recovery;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 联机恢复结果
 */
public final class RecoveryResponse extends ProtocolMessage implements ResponseListener {
    private String respCode = "FFFF";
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

        if ("0069".equals(contentLen)) {
            try {
                String resultMessage = new String(response, "UTF-8");
                LogUtil.i("parse online recovery result :::::: " + resultMessage);
                // The slices reach character 68, so a 69-character minimum keeps every substring
                // in range; a reply decoding to 60 characters stops here with nothing changed.
                if (resultMessage.length() < 69) {
                    LogUtil.w("返回结果不符合文档");
                    return;
                }
                //responseCode（“FFFF”）4
                respCode = resultMessage.substring(43, 47);
                //主机时间 14
                hostTime = resultMessage.substring(47, 61);
                String deviceAuthString = resultMessage.substring(61, 69);

                LogUtil.i("resp:" + respCode + ", hostTime:" + hostTime);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
