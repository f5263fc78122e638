/*
 * Builds the online-recovery request frame: the string from the inherited buildRequest followed by
 * twelve fixed text fields, encoded as UTF-8, with getServiceCode returning this message's fixed
 * code.
 */
package com.hz.card.trade.recovery;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

/**
 * 联机恢复
 */
public final class RecoveryRequest extends ProtocolMessage implements FrameSerializable {
    private String subType = "0000";
    private String terminalId = "3104830010000003006";
    private String merchantId = "0085000000026838";
    private String msgVersion = "5";
    private String reserved = "0000000000000000000";
    private String flag = "1";
    private String padding = "000000000000";
    private String reserved2 = "00000000";
    private String requestTime = "20200817143059";
    private String seqNo = "00000001";
    private String mode = "0";
    private String keyId = "876A6E01";

    @Override
    public final byte[] toBytes() {
        StringBuilder temp = new StringBuilder();
        // The wire order comes from this chain, not from the declarations: requestTime precedes
        // reserved2 here. The payload is 111 characters, and only position separates the fields.
        temp.append(subType).append(terminalId)
                .append(merchantId).append(msgVersion)
                .append(reserved).append(flag)
                .append(padding).append(requestTime)
                .append(reserved2).append(seqNo)
                .append(mode).append(keyId);
        String base = buildRequest();
        return (base + temp.toString()).getBytes(Charset.forName("utf8"));
    }

    @Override
    public final String getServiceCode() {
        return "01587212";
    }
}
