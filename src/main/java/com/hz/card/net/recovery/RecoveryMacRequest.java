/*
 * Builds the MAC-protected overdraft recovery request, using the same layout as the deduction
 * request. The buildRequest() header and the first text block come first, then the 8 raw amount
 * bytes, then the second text block, then the MAC. The MAC is computed over all preceding bytes
 * and appended in binary. Callers set the public fields before toBytes, which also overwrites mac
 * with the computed value.
 */
package com.hz.card.net.recovery;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.util.CardMessage;
import com.hz.card.util.DesHexUtil;
import com.hz.card.service.CardReader;
import com.hz.card.service.LogUtil;

import java.nio.charset.Charset;

public final class RecoveryMacRequest extends ProtocolMessage implements FrameSerializable {
    public String cardNo = "0000000000000000000";// 应用主账号

    public String serialNo = "0000000000000000";// 卡序列号

    public String traceNo = "0000000000000000000";// 透支流水号

    public String version = "1"; // 版本标识

    private String reserved1 = "00000000000000000000";// 预留

    private String reserved2 = "000000000000";// 清算日期

    public String amount = "00000000";// 交易金额

    public String transTime = "00000000000000";// 交易时间

    public String consumeSeq = "00000000";// 联机交易流水号

    public String sysRef = "00000000"; // 系统参考号

    public String hostTime = "00000000000000";// MRZH10 交易日期时间（后台时间）

    private String reserved3 = "00000000";
    private String mac = "876A6E01";

    @Override
    public byte[] toBytes() {
        byte[] amt = new byte[8];
        // getEncodeAmt fills the 8 bytes from amount. They go into the frame as binary, right
        // after the first text block.
        CardReader.getEncodeAmt(amount, amt);// 此amt是64位
        DesHexUtil.bytesToHex(amt);


        // 定长域
        StringBuilder sb = new StringBuilder();
        // With the defaults this is 19+16+19+1+20+12 = 87 characters.
        sb.append(cardNo).append(serialNo).append(traceNo).append(version).append(reserved1)
                .append(reserved2);

        StringBuilder sb2 = new StringBuilder();
        // This block is 14+8+8+14+8 = 52 characters and follows the amount bytes.
        sb2.append(transTime).append(consumeSeq).append(sysRef).append(hostTime)
                .append(reserved3);

        // 拼接所有数据
        String fixedHead = buildRequest();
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

        // The MAC spans header, 87 text bytes, 8 amount bytes and 52 text bytes. Each toBytes call
        // recomputes it from the current field values.
        mac = CardMessage.buildMac(body);
        LogUtil.i("trans mac: " + mac);
        byte[] macByte = CardMessage.hexToBytes(mac);

        total = new byte[body.length + macByte.length];
        System.arraycopy(body, 0, total, 0, body.length);
        System.arraycopy(macByte, 0, total, body.length, macByte.length);
        return total;
    }

    @Override
    public String getServiceCode() {
        return "01987213";
    }

}
