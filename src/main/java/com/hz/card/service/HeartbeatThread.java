/*
 * Performs one heartbeat round. It waits for any payment to finish, logs in if no session key is
 * held, sends a heartbeat, and updates canTrade and the failure count that startPay reads through
 * cardSession. After sleeping, it posts MSG_NEXT_HEARTBEAT so MessageHandler starts a fresh
 * thread, making the heartbeat a chain of short-lived threads. The chain stops when running is
 * false, when closeCardReader has nulled the handler, or when a sleep is interrupted.
 */
package com.hz.card.service;

import android.os.Handler;

final class HeartbeatThread extends Thread {
    private PaymentService service;

    HeartbeatThread(PaymentService service) {
        this.service = service;
    }

    public final void run() {
        if (!service.running) {
            LogUtil.i("end heart beat");
            return;
        }
        LogUtil.i("heart beat 2 server");
        String interval = service.cardSession.getSettings().getHeartbeatInterval();
        // Default used when the configured interval does not parse as a number, e.g. an empty or
        // non-numeric setting.
        int seconds = 15;
        try {
            seconds = Integer.parseInt(interval);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Polled every 3 s so login and heartbeat traffic waits until a payment in flight has
            // finished.
            while(service.payInProgress){
                Thread.sleep(3*1000);
            }
            service.updateAuthKey();
            int rc = service.sendHeartBeat();
            // After success the next round starts after the configured interval (15 s by default);
            // after a failure it starts after 10 s.
            if (rc == 0) {
                service.canTrade = true;
                service.cardSession.setPsamReady(service.canTrade);
                service.heartbeatFailCount = 0;
                service.cardSession.setStatus(service.heartbeatFailCount);
                Thread.sleep(seconds * 1000L);
            } else {
                // Counts consecutive failures and is reset to 0 on success; startPay shows a
                // non-zero count as a warning with code -2 but still lets the payment proceed.
                service.heartbeatFailCount++;
                service.cardSession.setStatus(service.heartbeatFailCount);
                if (service.heartbeatFailCount > 0) {
                    service.canTrade = true;
                    service.cardSession.setPsamReady(service.canTrade);
                    LogUtil.e("心跳返回失败，当前第 "+ service.heartbeatFailCount + " 次，当前状态允许交易");
                    Thread.sleep(10000);
                } else {
                    service.canTrade = false;
                    service.cardSession.setPsamReady(service.canTrade);
                    LogUtil.e("心跳返回失败！ 等20秒再发");
                    Thread.sleep(20000);
                }
            }
            // 通知主线程开始下一轮心跳
            Handler handler = service.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(PaymentService.MSG_NEXT_HEARTBEAT, null));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
