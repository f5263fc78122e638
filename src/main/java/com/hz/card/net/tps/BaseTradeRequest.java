/*
 * Supplies every trade request with the header fields that follow its request code, each
 * defaulting to zeros exactly as wide as its field, such as eight for the device number;
 * subclasses may overwrite them.
 */
package com.hz.card.net.tps;

/**
 * 交易请求报文头：请求码之后的十二个定长域
 */
public abstract class BaseTradeRequest {

    protected String headType = "00";// 报文类型
    protected String headVersion = "00";// 版本号
    protected String headChannel = "0000";// 渠道号
    protected String headDevice = "00000000";// 设备号
    protected String headOperator = "000000";// 操作员
    protected String headShop = "00000000";// 商户号
    protected String headTerminal = "00000000";// 终端号
    protected String headBatch = "000000";// 批次号
    protected String headTrace = "000000";// 流水号
    protected String headDate = "00000000";// 日期
    protected String headTime = "000000";// 时间
    protected String headReserved = "000000";// 预留

    /**
     * 4位报文长度 + 交易代码
     */
    public abstract String getRequestCode();
}
