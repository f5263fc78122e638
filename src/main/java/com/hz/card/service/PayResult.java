package com.hz.card.service;

/**
 * 支付结果
 */
public class PayResult {
    public String aliasCardNo;//脱敏卡号
    public String passengerCardNo; // 乘车卡流水号
    public String consumeSeq;// 联机交易流水号
    //交易结果
    public String respCode = "FFFF";
    /**
     * From here down the fields start empty, unlike respCode (FFFF) and the three fields above,
     * which start null.
     */
    public String respMsg = "";
    public String accBalance = ""; //账户可用余额
    public String transAmt = ""; //交易金额
    public String actualTransAmt = ""; //实际交易金额
    public String discountAmt = ""; //優惠金額
    public String discountDesc = ""; //優惠描述
    public String hostTime = ""; //主机时间
    public String macCode = ""; //  MAC
}
