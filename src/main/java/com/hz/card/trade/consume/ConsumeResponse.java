/*
 * Parses the consume reply. onResponse drops missing, short or exactly 1024-byte replies and has
 * the base class read the header. Only when contentLen is "0141" does it fill the public fields:
 * the response code from the decoded text, and the balance, charged amount, actual and discount
 * amounts, host time and control code from fixed byte offsets in the raw array. Any other length
 * leaves every field at its default without logging.
 */
package com.hz.card.trade.consume;

import com.hz.card.packet.ResponseListener;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.util.CardMessage;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 消费结果
 */
public final class ConsumeResponse extends ProtocolMessage implements ResponseListener {
    public String respCode = "FFFF";
    public String accBalance = "00001000";
    public String transAmt = "0000001";
    public String actualTransAmt = "0000001";
    public String discountAmt = "00000000";
    public String hostTime = "20200820221212";
    public String ctrlCode = "1221abba";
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

        if ("0141".equals(contentLen)) {
            // Every copy below ends at or before byte 141, the last being ctrlCode at 133..140, so
            // this check keeps each arraycopy in bounds.
            if (response.length < 141) {
                LogUtil.w("返回结果不符合文档");
                return;
            }
            try {
                String resultMessage = new String(response, "UTF-8");
                // The decoded string can be shorter than the byte array when multi-byte sequences
                // collapse into single characters, so the substring needs its own length check.
                if (resultMessage.length() < 47) {
                    LogUtil.w("返回结果不符合文档");
                    return;
                }
                respCode = resultMessage.substring(43, 47);

                //扣费
                byte[] transAmtBytes = new byte[8];
                // From here on, fields are copied from response by byte offset rather than sliced
                // from resultMessage, because character positions after binary bytes need not
                // match byte positions; bytes 55..62 go to hex and then through decodeAmount.
                System.arraycopy(response, 55, transAmtBytes, 0, transAmtBytes.length);
                transAmt = CardMessage.decodeAmount(CardMessage.bytesToHex(transAmtBytes));

                //实际消费金额
                byte[] actualTransAmtBytes = new byte[8];
                System.arraycopy(response, 63, actualTransAmtBytes, 0, actualTransAmtBytes.length);
                // Unlike the hex-decoded amounts, bytes 63..70 here and 71..78 for the discount
                // are read as plain text in the platform default charset.
                actualTransAmt = new String(actualTransAmtBytes);

                //优惠金额
                byte[] discountAmtBytes = new byte[8];
                System.arraycopy(response, 71, discountAmtBytes, 0, discountAmtBytes.length);
                discountAmt = new String(discountAmtBytes);

                //主机时间
                byte[] hostTimeBytes = new byte[14];
                System.arraycopy(response, 119, hostTimeBytes, 0, hostTimeBytes.length);
                hostTime = new String(hostTimeBytes);

                //余额
                byte[] accBalanceBytes = new byte[8];
                System.arraycopy(response, 47, accBalanceBytes, 0, accBalanceBytes.length);
                // The balance sits at 47..54, right after the response code, and follows the same
                // hex-then-decodeAmount path as transAmt; ctrlCode below is decoded the same way.
                accBalance = CardMessage.decodeAmount(CardMessage.bytesToHex(accBalanceBytes));

                byte[] ctrlCodeBytes = new byte[8];
                System.arraycopy(response, 133, ctrlCodeBytes, 0, ctrlCodeBytes.length);
                ctrlCode = CardMessage.decodeAmount(CardMessage.bytesToHex(ctrlCodeBytes));

                byte[] extraBytes = new byte[40];
                System.arraycopy(response, 79, extraBytes, 0, extraBytes.length);
                CardMessage.bytesToUtf8(extraBytes);

                LogUtil.i("resp:" + respCode + ", accBalance:" + accBalance + ", transAmt:" + transAmt
                        + ", actualTransAmt:" + actualTransAmt + ", discountAmt:" + discountAmt + ", hostTime:" + hostTime);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
