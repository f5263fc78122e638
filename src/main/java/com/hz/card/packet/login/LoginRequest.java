/*
 * Builds the login frame by appending the device serial (16), the PIN (6), a fixed application tag
 * (16) and the timestamp (14) to the shared header. That gives 43 + 52 = 95 characters, matching
 * the 0095 that starts the service code.
 */
package com.hz.card.packet.login;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

public final class LoginRequest extends ProtocolMessage implements FrameSerializable {

    public String deviceSn = "0000000000000000";

    private String pin = "000000";

    private String appVersionTag = "HeZD1.4.7_202401";

    public String timestamp = "00000000000000";

    @Override
    public final byte[] toBytes() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(deviceSn)
                .append(pin)
                .append(appVersionTag)
                .append(timestamp);
        return (buildRequest()+sBuilder.toString()).getBytes(Charset.forName("utf8"));
    }

    @Override
    public String getServiceCode() {
        return "00957000";
    }

}
