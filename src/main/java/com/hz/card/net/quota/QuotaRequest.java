/*
 * Builds the overdraft quota query as plain text. It is the buildRequest() header followed by card
 * number, card serial, overdraft trace number, transaction time and a reserved field, encoded as
 * one UTF-8 byte array, with no binary amount and no MAC.
 */
package com.hz.card.net.quota;

import com.hz.card.config.Messages;
import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

public final class QuotaRequest extends ProtocolMessage implements FrameSerializable {
    public String cardNo = "0000000000000000000";// 应用主账号

    public String serialNo = "0000000000000000";// 卡序列号

    public String traceNo = "0000000000000000000";// 透支流水号

    public String transTime = "00000000000000";// 交易时间

    private String reserved = Messages.zeroPadEight;

    @Override
    public byte[] toBytes() {
        // 定长域
        StringBuilder sb = new StringBuilder();
        // The four public fields take 19+16+19+14 = 68 characters with their defaults. Values of
        // other lengths shift the reserved field, since nothing pads them here.
        sb.append(cardNo).append(serialNo).append(traceNo).append(transTime)
                .append(reserved);

        // 拼接所有数据
        String fixedHead = buildRequest();
        byte[] head = (fixedHead + sb.toString()).getBytes(Charset.forName("utf8"));
        return head;
    }

    @Override
    public String getServiceCode() {
        return "01197305";
    }
}
