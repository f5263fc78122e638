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
        // This is taken from the header parsed in onResponse and is valid only after that has run.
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

        // Only a reply whose header content length is "0141" is parsed. Any other reply is skipped
        // silently and the defaults stay.
        if ("0141".equals(contentLen)) {
            // Layout: respCode 43-46, balance 47-54, charged 55-62, actual 63-70, discount 71-78,
            // 40 bytes 79-118, host time 119-132, ctrlCode 133-140. The last byte read is 140.
            if (response.length < 141) {
                LogUtil.w("返回结果不符合文档");
                return;
            }
            try {
                String resultMessage = new String(response, "UTF-8");
                if (resultMessage.length() < 47) {
                    LogUtil.w("返回结果不符合文档");
                    return;
                }
                respCode = resultMessage.substring(43, 47);

                //扣费
                byte[] transAmtString = new byte[8];
                System.arraycopy(response, 55, transAmtString, 0, transAmtString.length);
                // The charged amount, the balance and ctrlCode are binary: they go to hex and then
                // through decodeAmount. The actual and discount amounts are read as plain text.
                transAmt = CardMessage.decodeAmount(CardMessage.bytesToHex(transAmtString));

                //实际消费金额
                byte[] actualTransAmtString = new byte[8];
                System.arraycopy(response, 63, actualTransAmtString, 0, actualTransAmtString.length);
                actualTransAmt = new String(actualTransAmtString);

                //优惠金额
                byte[] discountAmtString = new byte[8];
                System.arraycopy(response, 71, discountAmtString, 0, discountAmtString.length);
                discountAmt = new String(discountAmtString);

                //主机时间
                byte[] hostTimeString = new byte[14];
                System.arraycopy(response, 119, hostTimeString, 0, hostTimeString.length);
                hostTime = new String(hostTimeString);

                //余额
                byte[] accBalanceString = new byte[8];
                System.arraycopy(response, 47, accBalanceString, 0, accBalanceString.length);
                accBalance = CardMessage.decodeAmount(CardMessage.bytesToHex(accBalanceString));

                byte[] transCodeString = new byte[8];
                System.arraycopy(response, 133, transCodeString, 0, transCodeString.length);
                ctrlCode = CardMessage.decodeAmount(CardMessage.bytesToHex(transCodeString));

                byte[] extratemp = new byte[40];
                System.arraycopy(response, 79, extratemp, 0, extratemp.length);
                CardMessage.bytesToUtf8(extratemp);

                LogUtil.i("resp:" + respCode + ", accBalance:" + accBalance + ", transAmt:" + transAmt
                        + ", actualTransAmt:" + actualTransAmt + ", discountAmt:" + discountAmt + ", hostTime:" + hostTime);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
