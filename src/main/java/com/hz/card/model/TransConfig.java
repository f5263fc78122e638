package com.hz.card.model;

/**
 * Transaction settings kept as strings; most default to "0" or empty, and activeState defaults to
 * "1". Several getters are private while their setters are public, so outside code can write those
 * fields but not read them back. Setters without checks store the value as given, null included.
 */
public final class TransConfig {

	private String activeState = "1";

	private String transMode = "0";

	private String offlineBalance = "0";

	private String offlineFlow = "0";

	private String psamId = "0";

	private String lastConsumeDate = "";

	private String powerOffActive = "";

	private String offlineBalanceEnabled = "";

	private String offlineRecords = "";

	private String cardDateActive = "";

	private String cardTimeActive = "";

	private String lastLineSyncDate = "";

	private String maxOfflineAmount = "0";

	private String logStoreMode = "0";

	private String psamCardNo = "";

	private String psamTac = "";

	private String cardInfo = "";

	private String initLogin = "";

	private String dataUpDown = "0";

	private String dateInit = "";

	private String timeInit = "";

	private String cardTypeVersion = "";

	private String upOperateTime = "";

	private String outOperateDate = "";

	private String outOperateTime = "";

	private String lastRechargeTime = "";

	private String workKeyVersion = "0";

	private String accountMac = "0";

	/**
	 * The only numeric field; only setOfflineCardBalance changes it from outside.
	 */
	private long offlineCardBalance = 0;

	private long getOfflineCardBalance() {
		return this.offlineCardBalance;
	}

	public final void setOfflineCardBalance(long value) {
		this.offlineCardBalance = value;
	}

	private String getAccountMac() {
		return this.accountMac;
	}

	private void setAccountMac(String value) {
		this.accountMac = value;
	}

	private String getOfflineRecords() {
		return this.offlineRecords;
	}

	public final void setOfflineRecords(String value) {
		this.offlineRecords = value;
	}

	private String getOfflineBalance() {
		return this.offlineBalance;
	}

	public final void setOfflineBalance(String value) {
		this.offlineBalance = value;
	}

	private String getOfflineFlow() {
		return this.offlineFlow;
	}

	public final void setOfflineFlow(String value) {
		this.offlineFlow = value;
	}

	private String getPsamId() {
		return this.psamId;
	}

	public final void setPsamId(String value) {
		this.psamId = value;
	}

	public final String getLastConsumeDate() {
		return this.lastConsumeDate;
	}

	public final void setLastConsumeDate(String value) {
		this.lastConsumeDate = value;
	}

	private String getActiveState() {
		return this.activeState;
	}

	/**
	 * Every value is stored as given, including values other than "1" and "2". A null value throws
	 * NullPointerException at the first equals call.
	 */
	public final void setActiveState(String value) {
		if (!value.equals("1")) {
			value.equals("2");
		}
		this.activeState = value;
	}

	public final String getPowerOffActive() {
		return this.powerOffActive;
	}

	public final void setPowerOffActive(String value) {
		this.powerOffActive = value;
	}

	public final String getOfflineBalanceEnabled() {
		return this.offlineBalanceEnabled;
	}

	public final void setOfflineBalanceEnabled(String value) {
		this.offlineBalanceEnabled = value;
	}

	private String getCardDateActive() {
		return this.cardDateActive;
	}

	public final void setCardDateActive(String value) {
		this.cardDateActive = value;
	}

	private String getCardTimeActive() {
		return this.cardTimeActive;
	}

	public final void setCardTimeActive(String value) {
		this.cardTimeActive = value;
	}

	public final String getLastLineSyncDate() {
		return this.lastLineSyncDate;
	}

	public final void setLastLineSyncDate(String value) {
		this.lastLineSyncDate = value;
	}

	public final String getMaxOfflineAmount() {
		return this.maxOfflineAmount;
	}

	// the given value is ignored; the limit is always "300"
	public final void setMaxOfflineAmount(String value) {
		// A null value throws NullPointerException here before the fixed "300" is stored.
		if (value.length() <= 4) {
			value.length();
		}
		this.maxOfflineAmount = "300";
	}

	private String getLogStoreMode() {
		return this.logStoreMode;
	}

	/**
	 * Keeps only values of one or two characters; an empty or longer value becomes "0". For
	 * example, "12" is kept and "123" becomes "0". Null throws NullPointerException.
	 */
	public final void setLogStoreMode(String value) {
		if (value.length() <= 2 && value.length() != 0) {
			this.logStoreMode = value;
		} else {
			this.logStoreMode = "0";
		}
	}

	private String getPsamCardNo() {
		return this.psamCardNo;
	}

	public final void setPsamCardNo(String value) {
		this.psamCardNo = value;
	}

	private String getPsamTac() {
		return this.psamTac;
	}

	public final void setPsamTac(String value) {
		this.psamTac = value;
	}

	private String getCardInfo() {
		return this.cardInfo;
	}

	public final void setCardInfo(String value) {
		this.cardInfo = value;
	}

	private String getInitLogin() {
		return this.initLogin;
	}

	public final void setInitLogin(String value) {
		this.initLogin = value;
	}

	private String getTransMode() {
		return this.transMode;
	}

	public final void setTransMode(String value) {
		this.transMode = value;
	}

	private String getDataUpDown() {
		return this.dataUpDown;
	}

	public final void setDataUpDown(String value) {
		this.dataUpDown = value;
	}

	private String getDateInit() {
		return this.dateInit;
	}

	public final void setDateInit(String value) {
		this.dateInit = value;
	}

	private String getTimeInit() {
		return this.timeInit;
	}

	public final void setTimeInit(String value) {
		this.timeInit = value;
	}

	public final String getCardTypeVersion() {
		return this.cardTypeVersion;
	}

	public final void setCardTypeVersion(String value) {
		this.cardTypeVersion = value;
	}

	public final String getUpOperateTime() {
		return this.upOperateTime;
	}

	public final void setUpOperateTime(String value) {
		this.upOperateTime = value;
	}

	private String getOutOperateDate() {
		return this.outOperateDate;
	}

	public final void setOutOperateDate(String value) {
		this.outOperateDate = value;
	}

	private String getOutOperateTime() {
		return this.outOperateTime;
	}

	public final void setOutOperateTime(String value) {
		this.outOperateTime = value;
	}

	private String getLastRechargeTime() {
		return this.lastRechargeTime;
	}

	public final void setLastRechargeTime(String value) {
		this.lastRechargeTime = value;
	}

	private String getWorkKeyVersion() {
		return this.workKeyVersion;
	}

	public final void setWorkKeyVersion(String value) {
		this.workKeyVersion = value;
	}

}
