/*
 * Parses the reply to a blacklist check. After the shared 43-character header it reads a
 * 4-character response code, a 1-character flag and a 14-character system time, and it keeps the
 * defaults when the reply is too short.
 */
package com.hz.card.packet.blacklist.check;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

public final class BlacklistCheckResponse extends ProtocolMessage implements ResponseListener {

    private String respCode = "FFFF";

    private String blackFlag = "0";

    private String systemTime = "20200820221212";

    @Override
    public String getServiceCode() {
        return contentLen + reqdCode;
    }

    @Override
    public void onResponse(byte[] resp) {
        // Replies of 43 bytes or fewer carry no body, and a reply of exactly 1024 bytes is also
        // rejected; in both cases nothing is parsed.
        if (resp == null || resp.length <= 43 || resp.length == 1024) {
            LogUtil.i("没有获取到有效的返回结果");
            return;
        }
        parseResponseHead(resp);
        LogUtil.i("mContentLen:" + (contentLen));
        LogUtil.i("mReqdCode:" + (reqdCode));
        if (resp.length > 43){
            try {
                String result = new String(resp, "UTF-8");
                LogUtil.i("parse is black result :::::: " + (result));
                // Needs 62 characters: 43 + 4 + 1 + 14.
                if (result.length() < 48 + 14) {
                    LogUtil.w("返回结果不符合文档");
                    return;
                }
                respCode = result.substring(43, 43 + 4);
                blackFlag = result.substring(47, 47 + 1);
                systemTime = result.substring(48, 48+14);
                LogUtil.i("resp:"+ (respCode)
                            +", blackFlag:"+blackFlag
                        +", systemTime:"+systemTime);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.w("返回结果不符合文档");
        }
    }
}
