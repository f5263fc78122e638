/*
 * Holds one card transaction record as mutable String and int fields with getters and setters,
 * many of them private so that only this class can call them. PosDao.queryTransByTime creates one
 * for each matching trans_jnl row and fills it through the public setters, and
 * PosDao.markTransChecked reads sid and checkedStatus back to update that row. Fields without an
 * access modifier can be read or assigned directly by other classes in com.hz.card.model,
 * bypassing the setters. Several fields start with fixed defaults (zero strings or
 * CardMessage.blankPadding()), so they hold a value before any setter runs, and toString builds
 * the short summary that PosDao logs.
 */
package com.hz.card.model;

import com.hz.card.util.CardMessage;

/**
 * 
 * 卡内消费交易信息 
 *
 */
public final class CardTransInfo {
	/**
	 * These labels and the codes below are private static fields that no member exposes, and they
	 * are not final, so only code in this class can read or change them.
	 */
	private static String payTypeName1 = "定额";
	private static String payTypeName2 = "手动";
	private static String payTypeName3 = "农行";
	private static String payTypeName4 = "支付宝";
	private static String payTypeName5 = "微信";

	private static int payTypeCode0 = 0; // 纯卡
	private static int payTypeCode1 = 1; // 单次 
	private static int payTypeCode2 = 2; // 手动
	private static int payTypeCode3 = 3; // 农行二维码
	private static int payTypeCode4 = 4; // 支付宝二维码
	private static int payTypeCode5 = 5; // 微信二维码
	
	// 终端信息
	private String deviceNo; // 设备编号
	private String terminalNo; // 终端编号
	private String stationNo; // 站点编号
	private String lineNo; // 线路编号
	private String merchantNo; // 商户编号
	private String operatorNo; // 操作员编号
	private String batchNo;	//批次号

	private String authCode; // 授权码
	/**
	 * Filled by queryTransByTime from the journal's tag column.
	 */
	private String accountNo; //账户号
	/**
	 * Package-private; queryTransByTime fills it from the AliasCardNo column.
	 */
	String cardNo; // 卡号
	private String tradeNoA; // 交易凭证号A 
	private String tradeNoB; // 交易凭证号B
	private String tradeNoC;// 交易凭证号C
	private String refNo; // 参考号
	private String feeAmt; // 手续费 
	private String cityCode; // 当前城市代码
	/**
	 * Starts as whatever CardMessage.blankPadding() returns, as do stationSeq and lineSeq, so
	 * these three hold that value until a setter replaces it.
	 */
	private String terminalSeq = CardMessage.blankPadding(); // 终端序列号
	private String stationSeq = CardMessage.blankPadding(); // 站台序列号
	private String lineSeq = CardMessage.blankPadding(); // 路线序列号
	private String busSeq; // BUS路线序列号
	private String cardSeq; // 卡序列号
	/**
	 * Package-private, with an eight-zero default that queryTransByTime overwrites from the
	 * IssuCompany column.
	 */
	String issuCompany = "00000000"; 
	private String psamSeq; // PSAM序列号
	private String payRef; // 银行卡卡号
	private String payTime; // 支付时间
	private String payCode; // 支付类型
	private String psamId; // PSAM卡编号
	private String psamTermId; // PSAM卡的终端编号
	/**
	 * Keeps its eight-zero default until queryTransByTime sets it from the CardTransSeq column;
	 * toString prints it under the label consume seq, and PosDao.isTransExist searches journal
	 * rows by the same column.
	 */
	private String cardTransSeq = "00000000"; // 交易序列号，8个0
	private String consumeSeqNo; // 消费序列号
	private String deviceCode;	//设备机编号
	/**
	 * Defaults to an empty string rather than null; queryTransByTime replaces it with the
	 * trans_flag column value.
	 */
	private String transFlag=""; //交易标志
	private String transactionType; //交易类型
	private String extraInfo;

	// 票卡相关信息
	private String ticketNo; //票卡卡号
	private String ticketType; //票卡分类
	private String ticketCode = "000000000000"; //钱包内票卡金额
	private int ticketStatus = 0; //票卡状态
	private int ticketIndex = 0;  //票卡公共钱包编号
	
	// 入站信息
	int loadCount = 0; //加载次数

	// 消费状态信息
	private int sid;
	private String psamBatchNo;
	private String cardPhysNo;	//卡物理号
	private String cardBalance;	//金额
	private String actualTransAmt;	//实际交易金额
	private String discountAmt;	//折扣金额
	/**
	 * Amounts here and in cardBalance, actualTransAmt and discountAmt are kept as the strings read
	 * from the journal, with no parsing or range checks in this class.
	 */
	String transAmt;
	String transTime;
	private String balanceBefore = "000000000000"; //交易前票卡金额，格式化像文字
	private int transStatus = 0;
	/**
	 * Integer form of the isChecked column: queryTransByTime selects only rows where it is 4,
	 * countUncheckedTrans counts rows where it is 0, and markTransChecked writes this value back
	 * as text.
	 */
	private int checkedStatus = 0;
	/**
	 * Set alongside checkedStatus by queryTransByTime; nothing in this class keeps the two in step
	 * if either is later changed through its own setter.
	 */
	private boolean checked = false;
	/**
	 * Only markLoaded assigns it, and only to 1; no public method sets it back to 0.
	 */
	private int loaded; //是否已经被加载过，0：未加载，1：已加载 

	// 线路信息
	private String routeNo; // 路由编号
	private String routeName; // 路由名称
	private String lineName; // 线路名称
	/**
	 * stationName and destination start as empty strings, while routeNo, routeName, lineName and
	 * origin start as null.
	 */
	private String stationName = ""; // 站点名称
	private String destination = ""; // 目的地
	private String origin; // 始发地
	
	/**
	 * Filled by queryTransByTime from the TransCount column.
	 */
	private String transCount; // 本日、本班交易流水号 
	private String transFee;//手续费

	public final String getAccountNo() {
		return accountNo;
	}

	public final void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	private String getTicketNo() {
		return ticketNo;
	}

	private void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	private String getTicketType() {
		return ticketType;
	}

	private void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	private String getTicketCode() {
		return ticketCode;
	}

	private void setTicketCode(String ticketCode) {
		this.ticketCode = ticketCode;
	}

	private String getDeviceNo() {
		return deviceNo;
	}

	private void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	private String getTerminalNo() {
		return terminalNo;
	}

	private void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	private String getStationNo() {
		return stationNo;
	}

	private void setStationNo(String stationNo) {
		this.stationNo = stationNo;
	}

	private String getLineNo() {
		return lineNo;
	}

	private void setLineNo(String lineNo) {
		this.lineNo = lineNo;
	}

	private String getMerchantNo() {
		return merchantNo;
	}

	private void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
	}

	private String getOperatorNo() {
		return operatorNo;
	}

	private void setOperatorNo(String operatorNo) {
		this.operatorNo = operatorNo;
	}

	private String getBatchNo() {
		return batchNo;
	}

	private void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	private int getLoaded() {
		return loaded;
	}

	public final void markLoaded() {
		this.loaded = 1;
	}

	private String getRouteNo() {
		return routeNo;
	}

	private void setRouteNo(String routeNo) {
		this.routeNo = routeNo;
	}

	private String getRouteName() {
		return routeName;
	}

	private void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	private String getLineName() {
		return lineName;
	}
	
	private void setLineName(String lineName) {
		this.lineName = lineName;
	}

	private String getStationName() {
		return stationName;
	}

	 private void setStationName(String stationName) {
		this.stationName = stationName;
	}

	private String getDestination() {
		return destination;
	}

	private void setDestination(String destination) {
		this.destination = destination;
	}

	private String getOrigin() {
		return origin;
	}

	private void setOrigin(String origin) {
		this.origin = origin;
	}

	public final int getSid() {
		return sid;
	}

	public final void setSid(int sid) {
		this.sid = sid;
	}

	private String getBalanceBefore() {
		return balanceBefore;
	}

	private void setBalanceBefore(String balanceBefore) {
		this.balanceBefore = balanceBefore;
	}

	private int getTransStatus() {
		return transStatus;
	}

	private void setTransStatus(int transStatus) {
		this.transStatus = transStatus;
	}

	private String getDeviceCode() {
		return deviceCode;
	}

	private void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	private String getTransCount() {
		return transCount;
	}

	public final void setTransCount(String transCount) {
		this.transCount = transCount;
	}

	private String getTransFee() {
		return transFee;
	}

	private void setTransFee(String transFee) {
		this.transFee = transFee;
	}

	private String getTransFlag() {
		return transFlag;
	}

	public final void setTransFlag(String transFlag) {
		this.transFlag = transFlag;
	}

	public final String getTransTime() {
		return transTime;
	}

	public final void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	
	private String getAuthCode() {
		return authCode;
	}

	private void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public final String getCardNo() {
		return cardNo;
	}

	public final void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	private String getTradeNoA() {
		return tradeNoA;
	}

	private void setTradeNoA(String tradeNoA) {
		if (tradeNoA.equals("000000")) {
			this.tradeNoA = CardMessage.blankPadding();
		} else {
			this.tradeNoA = CardMessage.blankPadding();
		}
	}

	private String getTradeNoB() {
		return tradeNoB;
	}

	private void setTradeNoB(String tradeNoB) {
		if (tradeNoB.equals("000000")) {
			this.tradeNoB = CardMessage.blankPadding();
		} else {
			this.tradeNoB = CardMessage.blankPadding();
		}
	}

	private String getTradeNoC() {
		return tradeNoC;
	}

	private void setTradeNoC(String tradeNoC) {
		if (tradeNoC.equals("000000")) {
			this.tradeNoC = CardMessage.blankPadding();
		} else {
			this.tradeNoC = CardMessage.blankPadding();
		}
	}

	private String getRefNo() {
		return refNo;
	}

	private void setRefNo(String refNo) {
		this.refNo = refNo;
	}
	
	String mac;
	private String getMac() {
		return mac;
	}

	private void setMac(String mac) {
		this.mac = mac;
	}
	
	private String cardClass;
	
	private String getCardClass() {
		return cardClass;
	}

	public final void setCardClass(String cardClass) {
		this.cardClass = cardClass;
	}
	
	private String cardClassName;
	
	private String getCardClassName() {
		return cardClassName;
	}

	private void setCardClassName(String cardClassName) {
		this.cardClassName = cardClassName;
	}
	
	private String cityName;
	
	private String getCityName() {
		return cityName;
	}

	private void setCityName(String cityName) {
		this.cityName = cityName;
	}

	String cardType;

	private String getCardType() {
		return cardType;
	}

	public final void setCardType(String cardType) {
		this.cardType = cardType;
	}

	String issuerName;
	
	/**
	 * Public, but the only setter is private and nothing in this class assigns issuerName, so it
	 * returns null unless a class in the same package sets the field directly.
	 */
	public final String getIssuerName() {
		return issuerName;
	}

	private void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}
	
	private String getFeeAmt() {
		return feeAmt;
	}

	private void setFeeAmt(String feeAmt) {
		this.feeAmt = feeAmt;
	}

	private String getCityCode() {
		return cityCode;
	}

	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	private String getTerminalSeq() {
		return terminalSeq;
	}

	private void setTerminalSeq(String terminalSeq) {
		this.terminalSeq = terminalSeq;
	}

	private String getStationSeq() {
		return stationSeq;
	}

	private void setStationSeq(String stationSeq) {
		this.stationSeq = stationSeq;
	}

	private String getLineSeq() {
		return lineSeq;
	}

	private void setLineSeq(String lineSeq) {
		this.lineSeq = lineSeq;
	}

	private String getBusSeq() {
		return busSeq;
	}

	private void setBusSeq(String busSeq) {
		this.busSeq = busSeq;
	}

	private String getIssuCompany() {
		return issuCompany;
	}

	public final void setIssuCompany(String issuCompany) {
		this.issuCompany = issuCompany;
	}

	private String getCardSeq() {
		return cardSeq;
	}

	private void setCardSeq(String cardSeq) {
		this.cardSeq = cardSeq;
	}

	private String getPsamSeq() {
		return psamSeq;
	}

	private void setPsamSeq(String psamSeq) {
		this.psamSeq = psamSeq;
	}

	private String getPayRef() {
		return payRef;
	}

	private void setPayRef(String payRef) {
		this.payRef = payRef;
	}

	private String getPayTime() {
		return payTime;
	}

	private void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	private String getPayCode() {
		return payCode;
	}

	private void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	String passengerNo;
	
	public final String getPassengerNo() {
		return passengerNo;
	}

	public final void setPassengerNo(String passengerNo) {
		this.passengerNo = passengerNo;
	}

	private String getPsamId() {
		return psamId;
	}

	public final void setPsamId(String psamId) {
		this.psamId = psamId;
	}

	private String getPsamTermId() {
		return psamTermId;
	}

	public final void setPsamTermId(String psamTermId) {
		this.psamTermId = psamTermId;
	}

	private String getCardTransSeq() {
		return cardTransSeq;
	}

	/**
	 * Passing null replaces the eight-zero default, and toString then prints null for consume seq.
	 */
	public final void setCardTransSeq(String cardTransSeq) {
		this.cardTransSeq = cardTransSeq;
	}

	public final String getConsumeSeqNo() {
		return consumeSeqNo;
	}

	public final void setConsumeSeqNo(String consumeSeqNo) {
		this.consumeSeqNo = consumeSeqNo;
	}

	private String sellerId;
	private String sellerName;
	private String sellerTerm;

	private String getSellerId() {
		return sellerId;
	}

	private void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	private String getSellerName() {
		return sellerName;
	}

	private void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	private String getSellerTerm() {
		return sellerTerm;
	}

	private void setSellerTerm(String sellerTerm) {
		this.sellerTerm = sellerTerm;
	}
	
	private int getTicketStatus() {
		return ticketStatus;
	}

	private void setTicketStatus(int ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	private int getTicketIndex() {
		return ticketIndex;
	}

	private void setTicketIndex(int ticketIndex) {
		this.ticketIndex = ticketIndex;
	}

	private int getLoadCount() {
		return loadCount;
	}

	public final void setLoadCount(int loadCount) {
		this.loadCount = loadCount;
	}

	private String getCardPhysNo() {
		return cardPhysNo;
	}
	
	public final void setCardPhysNo(String cardPhysNo) {
		this.cardPhysNo = cardPhysNo;
	}

	public final String getCardBalance() {
		return cardBalance;
	}
	
	public final void setCardBalance(String cardBalance) {
		this.cardBalance = cardBalance;
	}
	
	private String getActualTransAmt() {
		return actualTransAmt;
	}
	
	public final void setActualTransAmt(String actualTransAmt) {
		this.actualTransAmt = actualTransAmt;
	}

	private String getDiscountAmt() {
		return discountAmt;
	}
	
	public final void setDiscountAmt(String discountAmt) {
		this.discountAmt = discountAmt;
	}
	
	public final String getTransAmt() {
		return transAmt;
	}

	public final void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}
	
	private String getTransactionType() {
		return transactionType;
	}

	public final void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	
	private String getExtraInfo() {
		return extraInfo;
	}
	
	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	private boolean isChecked() {
		return checked;
	}
	
	/**
	 * Leaves checkedStatus unchanged, so a caller relying on both fields must set each one.
	 */
	public final void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public final int getCheckedStatus() {
		return checkedStatus;
	}
										
	/**
	 * This is the value markTransChecked writes into isChecked; for example, 0 makes the row count
	 * in countUncheckedTrans again, and any value other than 4 drops it from queryTransByTime.
	 */
	public final void setCheckedStatus(int checkedStatus) {
		this.checkedStatus = checkedStatus;
	}
	
	/**
	 * Summary that PosDao logs before the check-status update; it omits sid, so the logged line
	 * does not show which row key is being updated, and null fields print as "null" through
	 * StringBuilder.append.
	 */
	@Override
	public final String toString(){
		StringBuilder s = new StringBuilder();
		s.append("cardNo: ").append(this.cardNo).append(", ");
		s.append("passengerNo: ").append(this.passengerNo).append(", ");
		s.append("accountNo: ").append(this.accountNo).append(", ");
		s.append("transAmt: ").append(this.transAmt).append(", ");
		s.append("transTime: ").append(this.transTime).append(", ");
		s.append("status: ").append(this.checkedStatus).append(", ");
		s.append("consume seq: ").append(this.cardTransSeq);
		return s.toString();
	}
	
}
