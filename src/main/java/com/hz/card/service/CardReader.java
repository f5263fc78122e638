/*
 * Loads the native "iccard" library once, when the class is first used, and exposes its
 * card-reader functions as static native methods. Each of them returns an int and takes Strings or
 * caller-supplied byte arrays.
 */
package com.hz.card.service;

public class CardReader {
	static {
		try {
			System.loadLibrary("iccard");
		} catch(UnsatisfiedLinkError e) {
			// Catching the error stops class initialization from failing outright. A missing
			// library then shows up only when a native method is called, which throws
			// UnsatisfiedLinkError.
			LogUtil.prtln("LoadLibrary(API)",e.getMessage());
    	    e.printStackTrace();
		}
	};

	// 读卡
    public static native int readCard(byte[] byMac,byte[] byErrCode,byte[] byErrInfo,
    		byte[] byBalance,byte[] byEncodeBal,byte[] byPaycnt,byte[] byCardType);


	// 打开读卡器
	public static native int openCardReader(String strDev);

	// 关闭读卡器
	public static native int closeCardReader();

	// 获取读卡器参数
    public static native int getCardReaderParam(byte[] byHzType,byte[] byPncType,
    		byte[] byCardId,byte[] byComId,byte[] byDuration);

    // 设置读卡器参数
    public static native int setCardReaderParam(String strHzType,String strPncType,
    		byte[] byCardId,byte[] byComId,byte[] byDuration);

	// 动态密钥
    public static native int updateMacKey(byte[] byMacKey);

	// 加密幅度
	public static native int getEncodeAmt(String strAmt,byte[] byEncodeAmt);

    // 解密幅度
	public static native int getDecodeAmt(byte[] byEncodeAmt,byte[] byAmt);

	// 依据业务参数获取mac
	public static native int getMacFromReqParams(byte[] byInParam,byte[] byMac);

}
