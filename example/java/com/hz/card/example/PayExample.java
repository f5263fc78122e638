/*
 * Starts MasHostStub on a free port, points ShadowCardReader at it with a card already presented,
 * opens TransService and waits for the host to see a heartbeat before paying twice. Each pay call
 * hands its PayResult to a fresh queue that the calling thread polls, so the asynchronous callback
 * becomes a blocking wait. The cancelPay after each payment makes sure the next one starts with no
 * payment running. Every value can be overridden through a system property.
 */
package com.hz.card.example;

import com.hz.card.service.PayResult;
import com.hz.card.service.TransService;
import com.hz.card.stubs.MasHostStub;
import com.hz.card.stubs.ShadowCardReader;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app's part, run under Robolectric against the stand-ins: open the service, pay once by
 * card and once by QR code, print each tip and PayResult, close. README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void run() throws Exception {
        String amount = System.getProperty("example.amount", "1.50");
        String card = System.getProperty("example.card", "3104830010002861593");
        String passenger = System.getProperty("example.passenger", "0085000000012345");
        String qrCode = System.getProperty("example.qr",
                "0085000000012345" + "3104830010002861593" + "6222000000000000001");

        MasHostStub host = MasHostStub.start(0, new File("stubs/accounts.csv"));
        ShadowCardReader.useHost("127.0.0.1", host.getPort());
        ShadowCardReader.presentCard(card, passenger);

        TransService service = TransService.getInstance();
        service.openTransServer(RuntimeEnvironment.getApplication(), "/dev/ttyS1",
                (flg, str) -> System.out.println("tip " + flg + ": " + str));
        // Polls with no time limit; payments start only once the host has counted a 7301 frame.
        while (host.count("7301") == 0) {
            Thread.sleep(100); // device login and first heartbeat
        }
        // payType 2 with an empty code pays by card, and payType 1 with a code pays by QR, as the
        // printed labels show.
        pay(service, "card", amount, 2, "");
        pay(service, "QR code", amount, 1, qrCode);
        service.closeTransServer();
        host.close();
    }

    private static void pay(TransService service, String by, String amount, int payType, String qrCode)
            throws InterruptedException {
        BlockingQueue<PayResult> results = new LinkedBlockingQueue<PayResult>();
        System.out.println("pay " + amount + " by " + by);
        service.pay(amount, payType, qrCode, 30, results::add);
        // Waits twice the 30-second payment timeout; if nothing arrives, poll returns null and the
        // print below throws NullPointerException.
        PayResult r = results.poll(60, TimeUnit.SECONDS);
        System.out.println("PayResult respCode=" + r.respCode + " respMsg=" + r.respMsg
                + " card=" + r.aliasCardNo + " passenger=" + r.passengerCardNo + " consumeSeq=" + r.consumeSeq
                + " transAmt=" + r.transAmt + " actualTransAmt=" + r.actualTransAmt
                + " discountAmt=" + r.discountAmt + " accBalance=" + r.accBalance + " hostTime=" + r.hostTime);
        service.cancelPay(); // returns once the payment's thread has ended
    }
}
