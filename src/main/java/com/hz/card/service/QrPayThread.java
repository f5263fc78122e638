/*
 * Runs one QR code payment on its own thread. It splits the 54-character code from startQrPay into
 * passenger number, card alias and account number, and writes them into the shared session record.
 * It then sends one consume request with the account number and reports the result like
 * CardPayThread, including a reversal on error 85. It relies on startQrPay having set
 * payInProgress and amount, and it clears payInProgress when done.
 */
package com.hz.card.service;

import android.os.Handler;

import com.hz.card.packet.CardException;
import com.hz.card.util.CardHelper;

final class QrPayThread extends Thread {
    private PaymentService service;

    private String qrContent;

    QrPayThread(PaymentService service, String qrContent) {
        this.service = service;
        this.qrContent = qrContent;
    }

    public final void run() {
        try {
            // Fixed offsets: characters 0–15 (16), 16–34 (19) and 35–53 (19); startQrPay has
            // already checked the total length.
            String passenger = qrContent.substring(0, 16);
            String alias = qrContent.substring(16, 35);
            String accountNo = qrContent.substring(35, 54);
            LogUtil.i("aliasNo~" + alias);
            LogUtil.i("psgnNo~" + passenger);
            LogUtil.i("accNo~" + accountNo);

            // Filled in before the consume call because sendConsumeToHost reads card number and
            // passenger number from this record.
            service.cardSession.getEcashInfo().setCardNo(alias);
            service.cardSession.getEcashInfo().setPassengerNo(passenger);
            service.cardSession.getEcashInfo().setAccountNo(accountNo);
            service.cardSession.getEcashInfo().setCheckedStatus(0);
            service.cardSession.getEcashInfo().setDiscountAmt("0");
            service.cardSession.getEcashInfo().setActualTransAmt("0");
            LogUtil.prtln("联机消费", "++++++++++++++++++++");
            service.transSeq = CardHelper.getServerTimestamp();
            // Passing the account number gives flag "1" unless it equals the default account
            // number.
            int rc = service.sendConsumeToHost(accountNo);
            if (rc == 0) {
                // flag标注
                service.cardSession.getEcashInfo().setChecked(true);
                service.cardSession.getEcashInfo().setCheckedStatus(1);
                service.tipInfo(0, "扫码交易成功");
                service.payResult.respCode = "0000";
                service.endPay(service.payResult);
                return;
            }
            // On 85 the caller is told before the reversal runs, and payInProgress stays true
            // until recoverTrans returns.
            if (rc == PaymentService.STATUS_SYSTEM_ERROR) {
                service.payResult.respMsg = "扫码交易失败，冲正";
                service.endPay(service.payResult);
                service.tipInfo(-1, "扫码交易失败，冲正");
                service.recoverTrans();
            } else {
                if ((rc > 5000 && rc < 5010) || (rc > 7000 && rc < 7010)) {
                    service.tipInfo(-1, CardException.describeCode(rc));
                    service.payResult.respMsg = CardException.describeCode(rc);
                    service.endPay(service.payResult);
                    return;                    
                }
                service.tipInfo(-1, "设备信息错误，请确认配置");
                service.payResult.respMsg = "设备信息错误，请确认配置";
                service.endPay(service.payResult);
            }
        } catch (Exception e) {
            // Unlike CardPayThread, this path posts message code 81 instead of calling endPay, so
            // the result callback receives nothing for this payment.
            e.printStackTrace();
            Handler handler = service.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(81, null));
            }
        } finally {
            service.payInProgress = false;
        }
    }
}
