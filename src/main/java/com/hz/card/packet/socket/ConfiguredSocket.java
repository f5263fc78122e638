package com.hz.card.packet.socket;

import java.net.Socket;
import java.net.SocketException;

/**
 * A Socket that applies its options at construction: no Nagle delay, a 20-second read timeout, a
 * 5-second linger on close and 10240-byte buffers. A SocketException skips the remaining settings.
 */
public final class ConfiguredSocket extends Socket {
    public ConfiguredSocket() {
        try {
            setTcpNoDelay(true);
            setReuseAddress(true);
            setSoTimeout(20000);
            setSoLinger(true, 5);
            setSendBufferSize(10240);
            setReceiveBufferSize(10240);
            setKeepAlive(false);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }
}
