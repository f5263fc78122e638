/*
 * Builds the MAC-protected online deduction request. The frame has four parts in a fixed order:
 * the inherited buildRequest() header with the first text fields, the amount as 8 raw binary
 * bytes, the second text fields, and then the MAC. The MAC is computed over every byte before it
 * and appended as raw bytes. The public fields cardNo, serialNo, amount, hostTime and traceNo must
 * be set before toBytes, because toBytes reads them once. toBytes also stores the computed MAC in
 * macValue.
 */
package com.hz.card.net.message.trade;

import com.hz.card.config.Messages;
import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.util.CardMessage;
import com.hz.card.util.DesHexUtil;
import com.hz.card.service.CardReader;
import com.hz.card.service.LogUtil;

import java.nio.charset.Charset;

public final class TradeMacRequest extends ProtocolMessage implements FrameSerializable {
    public String cardNo = "0000000000000000000";// 应用主账号

    public String serialNo = "0000000000000000";// 卡序列号

    // 定长域
    private String batchNo = "0000000";// BTNO 7位 批次号

    private String merchantNo = "00000000";// MCH8 8位 商户编号

    private String terminalNo = "0000000000000000000";// TISN 19位

    private String flag = "0";// TFLG 1位
    private String txType = "5";// TRTP 1位
    private String subType = "001";// MSRTP 3 位
    private String tradeCode = "00083010";// BUIT 8位
    private String channelCode = "3010";// PYACD 4位

    private String reserved1 = "00000000000000000000";
    private String reserved2 = "000000000000";// 清算日期

    public String amount = "00000000";// 交易金额

    public String hostTime = "00000000000000";// MRZH10 交易日期时间（后台时间）

    public String traceNo = "00000000"; // RFRN 8位 系统参考号
    private String reserved3 = "00000000";
    private String reserved4 = "00000000";

    private String reserved5 = "00000000";
    private String bizCode = "99001001";// BZCD 8位
    private String appId = "8800000000010001"; // APID 16位

    private String macValue = Messages.zeroPadEight;

    @Override
    public byte[] toBytes() {
        // CardReader.getEncodeAmt fills these 8 bytes from the amount string. They are copied into
        // the frame unchanged, as binary rather than hex text, between the two text sections.
        byte[] amt = new byte[8];
        CardReader.getEncodeAmt(amount, amt);// 此amt是64位
        DesHexUtil.bytesToHex(amt);

        // 定长域
        StringBuilder sb = new StringBuilder();
        // With the defaults this text is 19+16+7+8+19+1+1+3+8+4+20+12 = 118 characters, and they
        // come right after the buildRequest() header.
        sb.append(cardNo).append(serialNo).append(batchNo).append(merchantNo).append(terminalNo).append(flag)
                .append(txType).append(subType).append(tradeCode).append(channelCode).append(reserved1)
                .append(reserved2);

        StringBuilder sb2 = new StringBuilder();
        // This second text block is 14+8+8+8+8+8+16 = 70 characters and follows the 8 amount
        // bytes.
        sb2.append(hostTime).append(traceNo).append(reserved3).append(reserved4).append(reserved5)
                .append(bizCode).append(appId);

        // 拼接所有数据
        String fixedHead = buildRequest();
        // The header from buildRequest() and the first text block are encoded together, so the
        // amount bytes start at header length + 118.
        byte[] head = (fixedHead + sb.toString()).getBytes(Charset.forName("utf8"));

        byte[] total = new byte[head.length + amt.length];
        System.arraycopy(head, 0, total, 0, head.length);
        System.arraycopy(amt, 0, total, head.length, amt.length);

        byte[] body = total;

        byte[] body2 = sb2.toString().getBytes();
        total = new byte[body.length + body2.length];
        System.arraycopy(body, 0, total, 0, body.length);
        System.arraycopy(body2, 0, total, body.length, body2.length);
        body = total;

        // The MAC covers header, 118 text bytes, 8 amount bytes and 70 text bytes. Any field
        // changed after toBytes is not covered until toBytes runs again, which recomputes the MAC
        // and overwrites macValue.
        macValue = CardMessage.buildMac(body);
        LogUtil.i("trans mac: " + macValue);
        // The hex MAC becomes raw bytes and is appended last, so the result length is body length
        // plus macByte length.
        byte[] macByte = CardMessage.hexToBytes(macValue);

        total = new byte[body.length + macByte.length];
        System.arraycopy(body, 0, total, 0, body.length);
        System.arraycopy(macByte, 0, total, body.length, macByte.length);
        return total;
    }

    @Override
    public String getServiceCode() {
        return "02477312";
    }
}
