/*
 * Builds a blacklist version request: the header plus an 8-character date and a 6-character time,
 * giving 43 + 14 = 57 characters, matching the 0057 that opens the service code.
 */
package com.hz.card.packet.blacklist.version;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

public final class BlacklistVersionRequest extends ProtocolMessage implements FrameSerializable {

    public String date = "20200812";

    public String time = "125959";

    @Override
    public final byte[] toBytes() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(date)
                .append(time);
        return (buildRequest()+sBuilder.toString()).getBytes(Charset.forName("utf8"));
    }

    @Override
    public String getServiceCode() {
        return "00571105";
    }
}
