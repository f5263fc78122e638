/*
 * Keeps one MasHostStub and one opened TransService in static state for all tests of a class: open
 * sets both up on its first call and hands back the same host on later calls. Tips are added by
 * the service's callback while tests read and clear them, hence the synchronized list. pay and
 * await turn asynchronous results into blocking waits with limits.
 */
package com.hz.card.service;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.hz.card.stubs.MasHostStub;
import com.hz.card.stubs.ShadowCardReader;

import java.io.File;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the host stand-in and opens the service once a JVM (each test class has its own), and
 * runs one payment to its end.
 */
final class TestHost {
    static final List<String> tips = Collections.synchronizedList(new ArrayList<String>());
    static MasHostStub host;

    private TestHost() {
    }

    static MasHostStub open() throws Exception {
        if (host == null) {
            host = MasHostStub.start(0, new File("stubs/accounts.csv"));
            ShadowCardReader.useHost("127.0.0.1", host.getPort());
            TransService.getInstance().openTransServer(RuntimeEnvironment.getApplication(), "/dev/ttyS1",
                    (flg, str) -> tips.add(str));
            // until the heartbeat's reply has been read and its time offset saved
            await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                    .contains("diffTime"));
        }
        return host;
    }

    /** Pays and waits for the result and for the payment's thread to end. */
    static PayResult pay(String amount, int payType, String qrCode, int timeout) throws Exception {
        BlockingQueue<PayResult> results = new LinkedBlockingQueue<PayResult>();
        TransService.getInstance().pay(amount, payType, qrCode, timeout, results::add);
        // Allows 20 seconds beyond the payment's own timeout before failing with no PayResult.
        PayResult result = results.poll(timeout + 20, TimeUnit.SECONDS);
        assertNotNull("no PayResult", result);
        // Called even after a result, because it returns only once the payment's thread has ended,
        // so the next pay never meets a request still running.
        TransService.getInstance().cancelPay();
        return result;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 checks 50 ms apart, about 10 seconds; it returns quietly if the condition
        // never holds, leaving the caller's asserts to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
