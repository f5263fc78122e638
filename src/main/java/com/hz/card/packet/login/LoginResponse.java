/*
 * Parses the login reply: after the 43-character header it reads a 4-character auth result, a
 * 14-character host time and a 16-character session key.
 */
package com.hz.card.packet.login;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

public final class LoginResponse extends ProtocolMessage implements ResponseListener {
    public String authResult = "0000";

    private String hostTime = "00000000000000";

    public String sessionKey = "0000000000000000";

    private String reserved;

    @Override
    public String getServiceCode() {
        return contentLen + reqdCode;
    }

    @Override
    public void onResponse(byte[] resp) {
        // Unlike the blacklist responses, there is no second byte-length check here; the
        // 77-character check below covers short bodies.
        if (resp == null || resp.length <= 43 || resp.length == 1024) {
            LogUtil.i("没有获取到有效的返回结果");
            return;
        }
        parseResponseHead(resp);
        LogUtil.i("mContentLen:" + (contentLen));
        LogUtil.i("mReqdCode:" + (reqdCode));
        
        try {
            String result = new String(resp, "UTF-8");
            LogUtil.i("result :::::: " + (result));
            // 77 characters are needed (61 + 16). Shorter replies keep every body field at its
            // default, although parseResponseHead has already replaced the header fields.
            if (result.length() < 61 + 16) {
                LogUtil.w("返回结果不符合文档");
                return;
            }

            authResult = result.substring(43, 43+4);
            hostTime = result.substring(47, 47 + 14);
            sessionKey = result.substring(61, 61+16);
            

            LogUtil.i("AUTH result resp: "+ (authResult)+", hostTime: "+hostTime);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
