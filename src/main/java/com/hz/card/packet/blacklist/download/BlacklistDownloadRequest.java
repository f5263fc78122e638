/*
 * Builds a blacklist download request frame: the shared header followed by an 8-character sequence
 * number and an 8-character date. The 43 header characters plus this 16-character body give 59,
 * the first four digits of the service code.
 */
package com.hz.card.packet.blacklist.download;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

public final class BlacklistDownloadRequest extends ProtocolMessage implements FrameSerializable {

    public String seqNo = "00000001";

    public String date = "20200812";

    @Override
    public final byte[] toBytes() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(seqNo)
                .append(date);
        return (buildRequest()+sBuilder.toString()).getBytes(Charset.forName("utf8"));
    }

    @Override
    public String getServiceCode() {
        return "00591106";
    }
}
