/*
 * Holds one PaymentService, created with the eagerly built singleton that getInstance returns, and
 * passes each call straight through to it. All callers therefore share that single PaymentService.
 */
package com.hz.card.service;

import android.content.Context;

/**
 * 交易服务
 */
public class TransService {

    private PaymentService _payMain = new PaymentService();

    //instance
    private static TransService _transService = new TransService();

    /**
     * 取TransService的实例对象
     */
    public static synchronized TransService getInstance() {
        return _transService;
    }

    /**
     *打开交易服务
     */
    public boolean openTransServer(Context context,String strDev, TipinfoCallback cb)
    {
       return _payMain.openCardReader(context,strDev,cb);
    }

    /**
     *关闭交易服务
     */
    public boolean closeTransServer()
    {
        // This returns true whatever closeCardReader did, since its outcome is not checked.
        _payMain.closeCardReader();
        return true;
    }

    /**
     *开始支付
     */
    public boolean pay(String  strAmt, int nPayType, String strQrCode, int nTimeout, PayResultCallback cb)
    {
        return _payMain.startPay(strAmt,nPayType,strQrCode,nTimeout,cb);
    }


    /**
     *取消交易
     */
    public void cancelPay()
    {
        _payMain.waitForPayEnd();
    }

}
