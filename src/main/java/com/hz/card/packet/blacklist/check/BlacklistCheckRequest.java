package com.hz.card.packet.blacklist.check;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

public final class BlacklistCheckRequest extends ProtocolMessage implements FrameSerializable {

    /**
     * Body after the header: 10 characters, so that the frame is the 0053 of the service code.
     */
    public String checkData = "0000000000";

    @Override
    public final byte[] toBytes() {
        StringBuilder sBuilder = new StringBuilder();
        // checkData is appended unpadded, so its length sets how long the frame is.
        sBuilder.append(checkData);
        return (buildRequest()+sBuilder.toString()).getBytes(Charset.forName("utf8"));
    }

    @Override
    public String getServiceCode() {
        // buildRequest in toBytes advances the stored sequence on every call.
        return "00531107";
    }
}
