/*
 * Uploads stored offline transactions in response to MSG_UPLOAD_RECORDS. Each run sends only the
 * first record of the list to sendRecordToHost. If the host accepts it, the record is marked
 * checked and saved through configStore. Later records wait for the next successful heartbeat to
 * trigger another upload.
 */
package com.hz.card.service;

import com.hz.card.model.CardTransInfo;
import com.hz.card.model.PosTransaction;

import java.util.List;

final class UploadRecordThread extends Thread {
    private MessageHandler handler;

    private List<CardTransInfo> records;

    UploadRecordThread(MessageHandler messageHandler, List<CardTransInfo> list) {
        handler = messageHandler;
        records = list;
    }

    public final void run() {
        try {
            LogUtil.i("上传脱机消费记录");
            int rc = handler.service.sendRecordToHost(records.get(0));
            // On failure nothing changes, so the same record is sent again on the next upload.
            if (rc == 0) {
                PosTransaction.sessionCounter = 1001;
                records.get(0).setCheckedStatus(1);
                handler.service.configStore.markTransChecked(records.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.prtln("Service", "Trans end++++++++++++++++++++");
        } finally {
            LogUtil.prtln("Service", "Trans end++++++++++++++++++++");
        }
    }
}
