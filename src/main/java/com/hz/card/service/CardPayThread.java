/*
 * Runs one IC card payment on its own thread. It waits for a card through
 * PaymentService.waitForCard, copies the card's identifiers and the amount into the shared session
 * record, and sends one online consume request. The outcome goes back through tipInfo and endPay.
 * It works directly on PaymentService fields such as payResult, transSeq and cardSession, and it
 * relies on startCardTrans having set payResult, amount and payInProgress before start(). The
 * finally block clears payInProgress so the next startPay is accepted.
 */
package com.hz.card.service;

import com.hz.card.packet.CardException;
import com.hz.card.print.ReceiptData;
import com.hz.card.util.CardHelper;

final class CardPayThread extends Thread {
    private PaymentService service;

    private int waitSeconds;

    CardPayThread(PaymentService service, int waitSeconds) {
        this.service = service;
        this.waitSeconds = waitSeconds;
    }

    public final void run() {
        try {
            LogUtil.prtln("读卡", "++++++++++++++++++++");

            service.cardSession.resetEcashInfo();
            // 读卡
            boolean readCardRc = service.waitForCard(waitSeconds);
            if (!readCardRc) {
                // cancelled is set to true only by waitForPayEnd, so this tells a user cancel
                // apart from a timeout with no card.
                String msg = service.cancelled ? "取消刷卡支付" : "没有检测到IC卡";
                LogUtil.e(msg);
                service.tipInfo(-1, msg);
                service.payResult.respMsg = msg;
                service.endPay(service.payResult);
                return;
            }
            LogUtil.i("read card result ok ");
            service.payResult.aliasCardNo = service.cardSession.getEcashInfo().getCardNo();
            service.payResult.passengerCardNo = service.cardSession.getEcashInfo().getPassengerNo();
            service.cardSession.getEcashInfo().setExtraInfo(service.amount);

            // The normalized amount must parse as an int; if it does not, parseInt throws and the
            // catch block reports the no-card message instead.
            String amount = ReceiptData.normalizeAmount(service.amount);
            service.cardSession.getEcashInfo().setLoadCount(Integer.parseInt(amount));
            service.cardSession.getEcashInfo().setConsumeSeqNo(service.configStore.getSerialNo());
            service.cardSession.getEcashInfo().markLoaded();
            LogUtil.prtln("联机消费", "++++++++++++++++++++");

            // Stamped before the request because sendConsumeToHost sends it as the consume time
            // and recoverTrans reuses it as the reversal's transaction time.
            service.transSeq = CardHelper.getServerTimestamp();
            // Passing null makes sendConsumeToHost send flag "0" with its default account number,
            // which marks a card payment rather than a QR one.
            int rc = service.sendConsumeToHost(null);
            if (rc == 0) {
                // flag标注
                service.cardSession.getEcashInfo().setChecked(true);
                service.cardSession.getEcashInfo().setCheckedStatus(1);
                service.tipInfo(0, "刷卡交易成功");
                service.payResult.respCode = "0000";
                service.endPay(service.payResult);
                return;
            }
            // 85 means no usable response or an exception. The caller is told first, then the
            // reversal runs. payInProgress stays true until the reversal returns, so startPay
            // rejects new payments in the meantime.
            if (rc == PaymentService.STATUS_SYSTEM_ERROR) {
                service.payResult.respMsg = "刷卡交易失败，冲正";
                service.endPay(service.payResult);
                service.tipInfo(-1, "刷卡交易失败，冲正");
                service.recoverTrans();
            } else {
                // Codes 5001–5009 and 7001–7009 come from host responses starting with 50 or 70
                // and get a specific description; 77, 9701 and the rest fall through to the
                // generic configuration message.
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
            e.printStackTrace();
            service.tipInfo(-1, "没有检测到IC卡");
            service.payResult.respMsg = "没有检测到IC卡";
            service.endPay(service.payResult);
        } finally {
            // Runs on every path, including after a reversal, releasing the flag that startPay,
            // waitForPayEnd and HeartbeatThread wait on.
            service.payInProgress = false;
        }
    }
}
