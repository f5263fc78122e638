/*
 * Builds the heartbeat request frame by placing the string from the inherited buildRequest before
 * twenty fixed-width text fields and encoding the result as UTF-8; getServiceCode returns the
 * fixed code for this message.
 */
package com.hz.card.query.heartbeat;

import com.hz.card.packet.FrameSerializable;
import com.hz.card.packet.base.ProtocolMessage;

import java.nio.charset.Charset;

/**
 * 心跳
 */
public final class HeartBeatRequest extends ProtocolMessage implements FrameSerializable {
    /**
     * Callers may reassign the public fields before toBytes, but only with values of the same
     * length, because the frame has no separators and every later field is located purely by
     * position.
     */
    public String reserved1 = "00000000000000000000";
    public String mask = "FFFF0000FFFF";
    public String padding = "00000000";
    private String softwareVersion = "HeZD1.4.7_202401";
    private String deviceType = "3";
    private String subType = "00";
    private String cmdFlag = "05";
    private String reserved5 = "000000000000";
    private String flag = "1";
    private String reserved6 = "000000";
    private String reserved7 = "000000";
    private String reserved8 = "000000";
    private String reserved9 = "000000";
    private String reserved10 = "00000000000000";
    private String encFlag = "00";
    private String pinFlag = "1";
    private String status = "00";
    public String reserved2 = "00000000000000";
    public String reserved3 = "0000000000000000";
    public String reserved4 = "0000000000000000";
    @Override
    public final byte[] toBytes() {
        // The append order matches the declaration order; with the defaults the payload is 163
        // ASCII characters, so its UTF-8 byte count equals its character count.
        StringBuilder temp = new StringBuilder();
        temp.append(reserved1).append(mask)
                .append(padding).append(softwareVersion)
                .append(deviceType).append(subType)
                .append(cmdFlag).append(reserved5)
                .append(flag).append(reserved6)
                .append(reserved7).append(reserved8)
                .append(reserved9).append(reserved10)
                .append(encFlag).append(pinFlag)
                .append(status).append(reserved2)
                .append(reserved3).append(reserved4);
        String base = buildRequest();
        return (base + temp.toString()).getBytes(Charset.forName("utf8"));
    }

    @Override
    public final String getServiceCode() {
        return "02067301";
    }
}
