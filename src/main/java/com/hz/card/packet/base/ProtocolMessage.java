/*
 * Builds and parses the fixed 43-character frame header shared by every request and response type.
 * Subclasses supply getServiceCode, whose eight characters are the length and the request code.
 * Requests call buildRequest, which advances a persisted sequence number and fills in the
 * terminal, channel and merchant numbers from settings; they then append their own body. Responses
 * call parseResponseHead to split the first 43 characters back into these fields. Because a
 * response's getServiceCode returns the parsed length plus code, buildHeader then echoes the
 * parsed header for logging.
 */
package com.hz.card.packet.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hz.card.config.Messages;
import com.hz.card.model.PosTransaction;
import com.hz.card.print.ReceiptData;
import com.hz.card.service.LogUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * trans heading
 * contentLen reqCode protocolVersion terminalNumber channelNumber mchNumber reqSeq
 **/
public abstract class ProtocolMessage {
    private static int LEN_ZERO = 0;
    private static int LEN_HEAD = 4;

    private static int LEN_CODE = 4;

    private static int LEN_FLAG = 1;

    private static int LEN_TIME = 11;

    private static int LEN_STATUS = 7;

    private static int LEN_SEQ  = 8;

    private static int LEN_TAIL = 8;

    /**
     * Both public fields are overwritten by parseResponseHead, and response subclasses join them
     * to form their service code.
     */
    public String contentLen = "0000";

    public String reqdCode = "0000";

    /**
     * 数据包固定2
     */
    private String protocolVersion = "2";

    /**
     * 终端号
     */
    private String terminalNo = Messages.zeroPadEleven;

    /**
     * 机构号
     */
    private String channelCode = Messages.zeroPadSeven;

    /**
     * 商户号
     */
    private String merchantNo = "00000000";

    /**
     * 交易流水号
     */
    private String reqSeq = "00000000";

    public abstract String getServiceCode();


    private int getContentLength(){
        return Integer.parseInt(contentLen);
    }

    /**
     * to trans-heading, as header
     */
    private byte[] buildHeader(){
        // Uses the same field order as buildRequest but leaves the sequence counter and settings
        // untouched, so it can run after parsing.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getServiceCode()).append(protocolVersion)
                .append(terminalNo).append(channelCode)
                .append(merchantNo).append(reqSeq);
        return sBuilder.toString().getBytes(Charset.forName("utf8"));
    }

    public final String buildRequest(){
        Context mContext = PosTransaction.getInstance().getContext();
        // The counter lives in the private socket_config preferences under req_seq, so it carries
        // across restarts. When nothing is stored, or 99999999 is stored, numbering starts again
        // at 00000001.
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                "socket_config", Context.MODE_PRIVATE);
        String mSeqCode = sharedPref.getString("req_seq", "");
        LogUtil.i("request seq: "+mSeqCode);
        if(TextUtils.isEmpty(mSeqCode) || mSeqCode.equals("99999999")){
            reqSeq = "00000001";
        } else {
            // A stored value that is not numeric throws NumberFormatException here.
            // Example: a stored "00000041" becomes 42 and is padded by ReceiptData.padTo8.
            reqSeq = ReceiptData.padTo8(String.valueOf(Integer.parseInt(mSeqCode) + 1));
        }
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString("req_seq", reqSeq);
        // commit writes synchronously, so the next request reads the advanced number even if it is
        // built right away.
        edit.commit();
        // Terminal, channel and merchant values from settings replace the defaults on each call.
        // The header is 43 characters only when they have 11, 7 and 8 characters.
        terminalNo = PosTransaction.getInstance().getSettings().getTerminalNo();
        channelCode = PosTransaction.getInstance().getSettings().getChannelCode();
        merchantNo = PosTransaction.getInstance().getSettings().getMerchantNo();
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getServiceCode()).append(protocolVersion)
                .append(terminalNo).append(channelCode)
                .append(merchantNo).append(reqSeq);
        return sBuilder.toString();

    }

    public final void parseResponseHead(byte[] resp){
        LogUtil.i("data len : " + (resp.length));
        try {
            String responseString = new String(resp, "UTF-8");
            // Offsets: length 0-4, code 4-8, version 8, terminal 9-20, channel 20-27, merchant
            // 27-35, seq 35-43. Shorter input leaves every field unchanged.
            if (responseString.length() < 35 + 8) {
                LogUtil.w("返回结果不符合文档");
                return;
            }
            contentLen = responseString.substring(0, 4);//0~3,4
            reqdCode = responseString.substring(4, 8);
            protocolVersion = responseString.substring(8, 9);
            terminalNo = responseString.substring(9, 9+11);
            channelCode = responseString.substring(20, 20+7);
            merchantNo = responseString.substring(27, 27+8);
            reqSeq = responseString.substring(35, 35+8);
            LogUtil.i("解析返回头结果:"+ new String(buildHeader(), Charset.forName("utf8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
