/*
 * Builds a "TD" text frame. The inherited head* header fields, prefixed by getRequestCode(), are
 * followed by a fixed-width record ended by a newline. The whole frame is encoded as UTF-8, with
 * no binary part and no MAC, and every record field is a private default.
 */
package com.hz.card.net.tps;

import com.hz.card.packet.FrameSerializable;

import java.nio.charset.Charset;

public final class TpsRequest extends BaseTradeRequest implements FrameSerializable {

    private String msgType = "TD";// 交易类型
    private String cardNo = "0000000000000000000";// 卡号
    private String serialNo = "0000000000000000";// 卡序号
    private String version = "5";// 版本号
    private String extra = "";// 扩展域

    private String batchNo = "0001";// 交易批次号
    private String flag = "0";// 交易标识
    private String merchantNo = "00000000";// 商户代码
    private String terminalNo = "00000000";// 终端号
    private String hostTime = "20200817143059";// 服务器时间
    private String sysRef = "00000001";// 交易参考号

    private String reserved1 = "00001000";
    private String reserved2 = "0000";

    private String lineSeparator = "\n";

    @Override
    public byte[] toBytes() {
        StringBuilder sb = new StringBuilder();
        // The record is 2+19+16+1+0+4+1+8+8+14+8+8+4 = 93 characters plus the newline, since extra
        // is empty and adds nothing.
        sb.append(msgType).append(cardNo).append(serialNo)
                .append(version).append(extra).append(batchNo)
                .append(flag).append(merchantNo).append(terminalNo)
                .append(hostTime).append(sysRef).append(reserved1)
                .append(reserved2).append(lineSeparator);

        // totalSb starts empty, so the frame is the header text followed directly by the record.
        StringBuilder totalSb = new StringBuilder();
        // 报文头
        StringBuilder headSb = new StringBuilder();
        // The header starts with the getRequestCode() string, then the inherited head* fields in
        // this order. Reordering them changes every offset the receiver reads.
        headSb.append(getRequestCode()).append(headType).append(headVersion).append(headChannel)
                .append(headDevice).append(headOperator).append(headShop).append(headTerminal)
                .append(headBatch).append(headTrace).append(headDate).append(headTime)
                .append(headReserved);
        byte[] totalBytes = totalSb.append(headSb.toString()).append(sb.toString()).toString()
                .getBytes(Charset.forName("utf8"));
        return totalBytes;
    }

    @Override
    public String getRequestCode() {
        return "0175TPS1001";
    }
}
