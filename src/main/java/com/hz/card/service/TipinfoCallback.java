package com.hz.card.service;

/**
 * 额外信息通知函数
 */
public interface TipinfoCallback
{
    /**
     *状态提示
     */
    public void tipInfo(int flg,String str);
}
