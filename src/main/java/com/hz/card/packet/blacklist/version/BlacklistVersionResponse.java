/*
 * Parses the blacklist version reply into a response code, a version date, a file time and a
 * count, taken at fixed offsets after the shared 43-character header. Replies that are null, too
 * short or exactly 1024 bytes leave the defaults in place.
 */
package com.hz.card.packet.blacklist.version;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

public final class BlacklistVersionResponse extends ProtocolMessage implements ResponseListener {
    public String respCode = "FFFF";

    public String blackVersion = "20200812";

    private String blackFileTime = "20200812125959";

    public String blackCount = "00000001";

    @Override
    public String getServiceCode() {
        return contentLen + reqdCode;
    }

    @Override
    public void onResponse(byte[] resp) {
        if (resp == null || resp.length <= 43 || resp.length == 1024) {
            LogUtil.i("没有获取到有效的返回结果");
            return;
        }

        // Header fields are updated before the body length check, so a short body still changes
        // contentLen and reqdCode.
        parseResponseHead(resp);


        LogUtil.i("mContentLen:" + (contentLen));
        LogUtil.i("mReqdCode:" + (reqdCode));
        if (resp.length > 43){
            try {
                String result = new String(resp, "UTF-8");
                LogUtil.i("parse blackversion result :::::: " + (result));
                // Offsets are code 43-47, version 47-55, file time 55-69 and count 69-70, so 70
                // characters are required.
                if (result.length() < 69 + 1) {
                    LogUtil.w("返回结果不符合文档");
                    return;
                }
                respCode = result.substring(43, 43 + 4);
                blackVersion = result.substring(47, 47 + 8);
                blackFileTime = result.substring(55, 55+14);
                // Only the single character at 69 is read, so blackCount becomes one character
                // long, unlike its eight-character default.
                blackCount = result.substring(69, 69+1);
                LogUtil.i("resp:"+ (respCode)
                        +", blackVersion:"+blackVersion
                        +", blackFileTime:"+blackFileTime
                        +", blackCount:"+blackCount);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.w("返回结果不符合文档");
        }
    }
}
