/*
 * Parses one blacklist download reply. After the 43-character header come a 4-character response
 * code, a 1-character end flag and the blacklist data, which runs to the end of the reply with no
 * fixed length.
 */
package com.hz.card.packet.blacklist.download;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

public final class BlacklistDownloadResponse extends ProtocolMessage implements ResponseListener {

    public String respCode = "FFFF";

    public String endFlag = "0";

    private String blackList = "00000000000000000000000000000000000000000000000000";

    @Override
    public String getServiceCode() {
        return contentLen + reqdCode;
    }

    @Override
    public void onResponse(byte[] resp) {
        // Replies that are null, header-only (43 bytes or fewer) or exactly 1024 bytes are dropped
        // before any field changes.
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
                LogUtil.i("parse black download result :::::: " + (result));
                // Only 48 characters are required, so a reply of exactly 48 yields an empty
                // blackList while the code and flag are still read.
                if (result.length() < 48) {
                    LogUtil.w("返回结果不符合文档");
                    return;
                }
                respCode = result.substring(43, 43 + 4);
                endFlag = result.substring(47, 47 + 1);
                blackList = result.substring(48, result.length());
                LogUtil.i("resp:"+ (respCode)
                        +", endFlag:"+endFlag
                        +", blackList:"+blackList);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.w("返回结果不符合文档");
        }

    }
}
