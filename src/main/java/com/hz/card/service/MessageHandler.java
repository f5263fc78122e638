package com.hz.card.service;

import android.os.Handler;
import android.os.Message;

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
        case 1:
            LogUtil.prtln("Service", "Trans upload begin++++++++++++++++++++");
            List tranlist = service.configStore.queryTransByTime(new SimpleDateFormat("yyyyMMdd").format(new Date()),
                    new SimpleDateFormat("yyyyMMdd").format(new Date()));
            service.jnlSize = tranlist.size();
            LogUtil.prtln("jnlSize", new StringBuilder().append(service.jnlSize).toString());
            if (service.jnlSize > 0) {
                new UploadRecordThread(this, tranlist).start();
            }
            return;
        case 2:
            LogUtil.prtln("Service", "Login begin++++++++++++++++++++");
            service.startHeartbeat();
            return;
        }
    }

}
