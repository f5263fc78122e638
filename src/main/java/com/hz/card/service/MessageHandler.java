/*
 * Dispatches the service's handler messages. MSG_UPLOAD_RECORDS is posted after each successful
 * heartbeat; it loads today's transactions and hands them to an UploadRecordThread.
 * MSG_NEXT_HEARTBEAT starts the next HeartbeatThread. Other message codes are ignored here.
 */
package com.hz.card.service;

import android.os.Handler;
import android.os.Message;

import com.hz.card.model.CardTransInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class MessageHandler extends Handler {
    final PaymentService service;

    MessageHandler(PaymentService service) {
        this.service = service;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case PaymentService.MSG_UPLOAD_RECORDS:
            LogUtil.prtln("Service", "Trans upload begin++++++++++++++++++++");
            // Start and end dates are both today's yyyyMMdd, so only the current day's records are
            // considered.
            List<CardTransInfo> tranlist = service.configStore.queryTransByTime(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                    new SimpleDateFormat("yyyyMMdd").format(new Date()));
            service.jnlSize = tranlist.size();
            LogUtil.prtln("jnlSize", String.valueOf(service.jnlSize));
            // No thread is started for an empty day, so nothing is uploaded until records exist.
            if (service.jnlSize > 0) {
                new UploadRecordThread(this, tranlist).start();
            }
            return;
        case PaymentService.MSG_NEXT_HEARTBEAT:
            LogUtil.prtln("Service", "Login begin++++++++++++++++++++");
            service.startHeartbeat();
            return;
        }
    }

}
