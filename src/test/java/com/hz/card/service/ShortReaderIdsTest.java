/*
 * Opens the service with reader ids shorter than their header fields and checks the zero-padded
 * terminal number and channel code kept in PosTransaction's settings.
 */
package com.hz.card.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.card.model.PosTransaction;
import com.hz.card.stubs.ShadowCardReader;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortReaderIdsTest {

    @Test
    public void shortReaderIdsArePaddedToTheirHeaderWidths() throws Exception {
        // Binding port 0 and closing at once yields a local port nobody listens on, so no host is
        // reachable; openTransServer is still expected to return true and pad the ids.
        ServerSocket noHost = new ServerSocket(0);
        noHost.close();
        ShadowCardReader.useHost("127.0.0.1", noHost.getLocalPort());
        ShadowCardReader.useReaderIds("8300001", "23");

        TransService service = TransService.getInstance();
        try {
            assertTrue(service.openTransServer(RuntimeEnvironment.getApplication(), "/dev/ttyS1", null));
            // the header's terminal (11) and channel (7) fields
            assertEquals("00008300001", PosTransaction.getInstance().getSettings().getTerminalNo());
            assertEquals("0000023", PosTransaction.getInstance().getSettings().getChannelCode());
        } finally {
            service.closeTransServer();
        }
    }
}
