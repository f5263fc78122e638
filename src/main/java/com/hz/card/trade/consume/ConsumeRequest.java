/*
 * Builds the consume request frame and seals it with a MAC. toBytes encodes transAmount into 8 raw
 * bytes through CardReader and lays out the buildRequest string and a first text block as UTF-8.
 * It then inserts the amount bytes, appends a second text block, computes a MAC over everything so
 * far and appends its bytes. Callers set the public fields first; each call recomputes and
 * overwrites mac.
 */
package com.hz.card.trade.consume;

import com.hz.card.config.Messages;
import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;
import com.hz.card.util.CardMessage;
import com.hz.card.util.DesHexUtil;
import com.hz.card.service.CardReader;
import com.hz.card.service.LogUtil;

import java.nio.charset.Charset;

/**
 * 消费请求
 */
public final class ConsumeRequest extends ProtocolMessage implements FrameSerializable {
    /**
     * The fields are positional with no separators, so any value a caller assigns must keep the
     * default's width, for example 19 characters for cardNo and 14 for consumeTime.
     */
    public String cardNo = "0000000000000000000";
    public String passengerNo = "0000000000000000";
    private String reserved2 = "0000000";
    private String traceNo = "00000000";
    public String accountNo = "0000000000000000000";
    public String flag = "0";
    private String mode = "5";
    private String version = "001";
    private String feeCode = "00083010";
    private String subCode = "3010";
    private String reserved4 = "00000000000000000000";
    private String reserved5  = "000000000000";
    public String transAmount = "00000000";
    public String consumeTime = "00000000000000";
    public String consumeSeq = "00000000";
    public String cardBalance = "00000000";
    private String reserved7 = "00000000";
    public String reserved8 = "00000000";
    private String transCode = "99001001";
    private String transSubCode = "8800000000010001";
    private String mac = Messages.zeroPadEight;

    @Override
    public final byte[] toBytes() {
        byte[] amountBytes = new byte[8];
        CardReader.getEncodeAmt(transAmount, amountBytes);
        DesHexUtil.bytesToHex(amountBytes);
        String resultString = CardMessage.bytesToHex(amountBytes);
        byte[] decoded = new byte[8];
        CardReader.getDecodeAmt(DesHexUtil.hexToBytes(resultString), decoded);
        String ds = new String(decoded);
        LogUtil.i("consume time: " + consumeTime);
        StringBuilder temp = new StringBuilder();
        // With the defaults this first block is 118 characters and sits directly before the 8
        // amount bytes.
        temp.append(cardNo).append(passengerNo)
                .append(reserved2).append(traceNo)
                .append(accountNo).append(flag)
                .append(mode).append(version)
                .append(feeCode).append(subCode)
                .append(reserved4).append(reserved5);
        StringBuilder temp2 = new StringBuilder();
        temp2.append(consumeTime).append(consumeSeq)
                .append(cardBalance).append(reserved7)
                .append(reserved8).append(transCode)
                .append(transSubCode);
        String base = buildRequest();
        byte[] frameBytes = (base + temp.toString()).getBytes(Charset.forName("utf8"));

        byte[] tempBuf = new byte[frameBytes.length + 8];

        // The amount is spliced in at the byte level rather than appended to the string, since
        // passing arbitrary bytes through a String and UTF-8 encoding could alter them.
        System.arraycopy(frameBytes, 0, tempBuf, 0, frameBytes.length);
        // 编码后的 8 字节金额原样写入报文
        System.arraycopy(amountBytes, 0, tempBuf, frameBytes.length, 8);

        // The second block (70 characters with the defaults) uses the platform default charset,
        // unlike the UTF-8 first block; for the digit-only defaults both give one byte per
        // character.
        byte[] tempBuf2 = new byte[tempBuf.length + temp2.toString().getBytes().length];
        System.arraycopy(tempBuf, 0, tempBuf2, 0, tempBuf.length);
        System.arraycopy(temp2.toString().getBytes(), 0, tempBuf2, tempBuf.length, temp2.toString().getBytes().length);
        // The MAC covers the buildRequest string, both text blocks and the amount bytes, so it
        // must come last; any field changed afterwards is not reflected in it.
        mac = CardMessage.buildMac(tempBuf2);
        LogUtil.i("trans mac: " + mac);
        byte[] macBytes = CardMessage.hexToBytes(mac);
        byte[] lastBuf = new byte[tempBuf2.length + macBytes.length];
        System.arraycopy(tempBuf2, 0, lastBuf, 0, tempBuf2.length);
        System.arraycopy(macBytes, 0, lastBuf, tempBuf2.length, macBytes.length);
        return lastBuf;
    }

    @Override
    public final String getServiceCode() {
        return "02477212";
    }
}
