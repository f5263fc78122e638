/*
 * Checks that closeTransServer closes the reader and that the host's count of 7301 frames, taken
 * before closing, does not grow afterwards.
 */
package com.hz.card.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hz.card.stubs.MasHostStub;
import com.hz.card.stubs.ShadowCardReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloseServiceTest {

    @Test
    public void closeClosesTheReaderAndStopsTheHeartbeat() throws Exception {
        MasHostStub host = TestHost.open();
        int beats = host.count("7301");

        TransService.getInstance().closeTransServer();

        assertFalse(ShadowCardReader.isOpened());
        // past the heartbeat thread's 15-second pause, with the main looper run
        Thread.sleep(16000);
        // Runs whatever is queued on the paused main looper, so a heartbeat sent from there would
        // still be counted before the comparison.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertEquals(beats, host.count("7301"));
    }
}
