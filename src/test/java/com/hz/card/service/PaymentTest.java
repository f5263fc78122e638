/*
 * Runs payments end to end against MasHostStub and ShadowCardReader, checking the PayResult, the
 * tips and the balance the host keeps. Before each test the shared host and service are opened
 * once per class, any card left presented is removed and the tips are cleared. Card payments use
 * payType 2 with an empty code, and QR payments use payType 1.
 */
package com.hz.card.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hz.card.config.Messages;
import com.hz.card.stubs.MasHostStub;
import com.hz.card.stubs.ShadowCardReader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String CARD = "3104830010002861593";
    private static final String PASSENGER = "0085000000012345";
    /**
     * Dropping its first character makes the code invalid, as payIsRefusedBeforeItStarts expects.
     */
    private static final String QR_CODE = PASSENGER + CARD + "6222000000000000001";

    private MasHostStub host;

    @Before
    public void openService() throws Exception {
        host = TestHost.open();
        ShadowCardReader.removeCard();
        TestHost.tips.clear();
    }

    @Test
    public void cardPaymentIsConsumedOnline() throws Exception {
        // Read first because the tests of this class share the host's accounts, and earlier
        // payments change them.
        long before = host.balanceOf(CARD);
        ShadowCardReader.presentCard(CARD, PASSENGER);

        PayResult result = TestHost.pay("1.50", 2, "", 5);

        assertEquals("0000", result.respCode);
        assertEquals(CARD, result.aliasCardNo);
        assertEquals(PASSENGER, result.passengerCardNo);
        assertEquals("00000150", result.transAmt);
        // Amounts go in cents: 1.50 is sent as 00000150 and the balance drops by 150.
        assertEquals(String.format("%08d", before - 150), result.accBalance);
        assertTrue(result.consumeSeq.matches("\\d{8}"));
        assertEquals(before - 150, host.balanceOf(CARD));
        assertTrue(TestHost.tips.contains("刷卡交易成功"));
    }

    @Test
    public void qrPaymentIsConsumedOnTheAccount() throws Exception {
        long before = host.balanceOf(CARD);

        // A trailing CR LF on the code must still give a successful payment.
        PayResult result = TestHost.pay("0.30", 1, QR_CODE + "\r\n", 5);

        assertEquals("0000", result.respCode);
        assertEquals("00000030", result.transAmt);
        assertEquals(String.format("%08d", before - 30), result.accBalance);
        assertEquals(before - 30, host.balanceOf(CARD));
        assertTrue(TestHost.tips.contains("扫码交易成功"));
    }

    @Test
    public void cancelEndsACardPaymentWaitingForACard() throws Exception {
        BlockingQueue<PayResult> results = new LinkedBlockingQueue<PayResult>();
        assertTrue(TransService.getInstance().pay("1.00", 2, "", 30, results::add));
        // Lets the payment start waiting for a card before it is cancelled.
        Thread.sleep(300);

        TransService.getInstance().cancelPay();

        assertEquals("取消刷卡支付", results.poll(5, TimeUnit.SECONDS).respMsg);
        assertTrue(TestHost.tips.contains("取消刷卡支付"));
    }

    @Test
    public void noCardUntilTheTimeout() throws Exception {
        assertEquals("没有检测到IC卡", TestHost.pay("1.00", 2, "", 1).respMsg);
    }

    @Test
    public void hostRefusalsComeBackAsTheirTexts() throws Exception {
        // MasHostStub answers 5001 when no account matches card and passenger, 5005 when the
        // balance is below the amount and 5007 for a blocked account. The three expected texts
        // match those cases in that order.
        ShadowCardReader.presentCard("3104830010009999999", "0085000000099999");
        assertEquals("卡片未注册，请紧急联系系统服务供应商！", TestHost.pay("1.00", 2, "", 5).respMsg);
        ShadowCardReader.presentCard("3104830010002861594", "0085000000012346");
        assertEquals("卡片人员账户余额不足，请先充值！", TestHost.pay("2.00", 2, "", 5).respMsg);
        ShadowCardReader.presentCard("3104830010002861595", "0085000000012347");
        assertEquals("卡片账户状态异常！", TestHost.pay("1.00", 2, "", 5).respMsg);
    }

    @Test
    public void withNoReplyTheConsumeIsReversed() throws Exception {
        long before = host.balanceOf(CARD);
        int reversals = host.count("7213");
        // The host still applies each consume but closes the connection without replying, so the
        // service is expected to send a 7213 reversal, which gives the amount back. Two payments
        // mean two reversals.
        host.setWithholdConsumeReply(true);
        try {
            ShadowCardReader.presentCard(CARD, PASSENGER);
            assertEquals("刷卡交易失败，冲正", TestHost.pay("1.00", 2, "", 5).respMsg);
            assertEquals(before, host.balanceOf(CARD));
            assertEquals("扫码交易失败，冲正", TestHost.pay("1.00", 1, QR_CODE, 5).respMsg);
            assertEquals(before, host.balanceOf(CARD));
        } finally {
            host.setWithholdConsumeReply(false);
        }
        assertEquals(reversals + 2, host.count("7213"));
    }

    @Test
    public void payIsRefusedBeforeItStarts() throws Exception {
        assertEquals("无效二维码！", TestHost.pay("1.00", 1, QR_CODE.substring(1), 5).respMsg);

        String sessionKey = Messages.sessionKey;
        // With the session key replaced, the payment is refused with a system-fault text; finally
        // restores the key for later tests.
        Messages.sessionKey = "0000000000000000";
        try {
            assertEquals("系统故障，请联系软件供应商", TestHost.pay("1.00", 2, "", 5).respMsg);
        } finally {
            Messages.sessionKey = sessionKey;
        }

        BlockingQueue<String> running = new LinkedBlockingQueue<String>();
        BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
        // While this payment waits up to 30 seconds for a card, a second pay returns false and has
        // already reported the unfinished request, since messages.poll does not wait.
        assertTrue(TransService.getInstance().pay("1.00", 2, "", 30, result -> running.add(result.respMsg)));
        assertFalse(TransService.getInstance().pay("1.00", 2, "", 5, result -> messages.add(result.respMsg)));
        assertEquals("有未完成的交易请求", messages.poll());
        TransService.getInstance().cancelPay();
        // the running payment's end goes to its own callback
        assertEquals("取消刷卡支付", running.poll(5, TimeUnit.SECONDS));
        // Null shows that the second callback got only its refusal, not the running payment's end.
        assertNull(messages.poll());
    }
}
