package com.hz.card.service;

/**
 * 支付结果通知
 */
public interface PayResultCallback
{
    /**
     *支付结果通知
     */
    void endPay(PayResult payResult);
}
