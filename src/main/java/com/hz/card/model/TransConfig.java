/*
 * A mutable settings holder, nearly all strings, with defaults of "0", "1" or empty.
 * PosTransaction reads the last-consume date, card-type version and up-operate time to build
 * message headers. Most setters store the value exactly as given. Two do not: setMaxOfflineAmount
 * always stores "300", and setLogStoreMode accepts only one or two characters. Many getters are
 * private, so callers outside this class can write those values but not read them. The heartbeat
 * fields have no setters and keep their initial values.
 */
package com.hz.card.model;

public final class TransConfig {

	/**
	 * Defaults to "1", and setActiveState will store any replacement.
	 */
	private String activeState = "1";

	private String transMode = "0";

	private String offlineBalance = "0";

	private String offlineFlow = "0";

	private String psamId = "0";

	/**
	 * Together with cardTypeVersion and upOperateTime, this field feeds the header from
	 * packFrontHead. While all three are empty, they add nothing to the header.
	 */
	private String lastConsumeDate = "";

	private String powerOffActive = "";

	private String offlineBalanceEnabled = "";

	private String offlineRecords = "";

	private String cardDateActive = "";

	private String cardTimeActive = "";

	private String lastLineSyncDate = "";

	/**
	 * Reads "0" until setMaxOfflineAmount is called, and "300" from then on.
	 */
	private String maxOfflineAmount = "0";

	/**
	 * Holds one or two characters, and setLogStoreMode falls back to "0" for anything else.
	 */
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
	 * Numeric, as is diffTime; only setOfflineCardBalance changes it from outside.
	 */
	private long offlineCardBalance = 0;

	/**
	 * Private, so a balance written through setOfflineCardBalance can be read only within this
	 * class.
	 */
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

	/**
	 * Like the offline balance and flow getters below, this one is private, while its setter is
	 * public.
	 */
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

	public final void setActiveState(String value) {
		// The value is stored whatever it is. A null value throws NullPointerException at the
		// first equals call.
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
		if (value.length() <= 4) {
			value.length();
		}
		// A null value throws NullPointerException at length() before this assignment runs.
		this.maxOfflineAmount = "300";
	}

	private String getLogStoreMode() {
		return this.logStoreMode;
	}

	public final void setLogStoreMode(String value) {
		// Lengths 1 and 2 are kept, e.g. "12". Empty or longer values, such as "" or "123", reset
		// the mode to "0". A null value throws NullPointerException.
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

	/**
	 * Of this block, only hostIp, hostPort, compId, stationId and termId can be read back through
	 * getters. The other fields can only be written.
	 */
	private String macKey = "";
	private String loginTime = "";
	private String serverAddress = "";
	private String logoutTime = "";
	private String batchNo = "";
	private String appVersion = "";
	private String posId = "";
	private String compId = "";
	private String stationId = "";
	private String termId = "";
	private String hostIp = "";
	private String hostPort = "";
	private String lockFlag = "";
	private String lockPwd = "";
	private String lockTime = "";
	private String soundMenuFlag = "";
	private String soundPayFlag = "";
	private String printerFlag = "";
	private String printerNum = "";
	private String printerType = "";
	private String publicKeyIndex = "";
	private String pinKey = "";
	private String whiteFlag = "";
	private String white1 = "";
	private String white2 = "";
	private String white3 = "";
	private String regFlag = "";

	/**
	 * Twenty zeros, returned unchanged by getHeartbeatReserved, since no setter exists.
	 */
	private String heartbeatReserved = "00000000000000000000";

	/**
	 * A fixed mask string with no setter, returned as is.
	 */
	private String heartbeatMask = "FFFF0000FFFF";

	/**
	 * Eight zeros, fixed like the other heartbeat fields.
	 */
	private String heartbeatPadding = "00000000";

	/**
	 * Seconds between heartbeats.
	 */
	private String heartbeatInterval = "15";

	/**
	 * Host time less local time in milliseconds, from the last heartbeat.
	 */
	private long diffTime = 0;

	public final void setMacKey(String value) {
		this.macKey = value;
	}

	public final void setLoginTime(String value) {
		this.loginTime = value;
	}

	public final void setServerAddress(String value) {
		this.serverAddress = value;
	}

	public final void setLogoutTime(String value) {
		this.logoutTime = value;
	}

	public final void setBatchNo(String value) {
		this.batchNo = value;
	}

	public final void setAppVersion(String value) {
		this.appVersion = value;
	}

	public final void setPosId(String value) {
		this.posId = value;
	}

	public final void setCompId(String value) {
		this.compId = value;
	}

	public final void setStationId(String value) {
		this.stationId = value;
	}

	public final void setTermId(String value) {
		this.termId = value;
	}

	public final void setHostIp(String value) {
		this.hostIp = value;
	}

	public final void setHostPort(String value) {
		this.hostPort = value;
	}

	public final void setLockFlag(String value) {
		this.lockFlag = value;
	}

	public final void setLockPwd(String value) {
		this.lockPwd = value;
	}

	public final void setLockTime(String value) {
		this.lockTime = value;
	}

	public final void setSoundMenuFlag(String value) {
		this.soundMenuFlag = value;
	}

	public final void setSoundPayFlag(String value) {
		this.soundPayFlag = value;
	}

	public final void setPrinterFlag(String value) {
		this.printerFlag = value;
	}

	public final void setPrinterNum(String value) {
		this.printerNum = value;
	}

	public final void setPrinterType(String value) {
		this.printerType = value;
	}

	public final void setPublicKeyIndex(String value) {
		this.publicKeyIndex = value;
	}

	public final void setPinKey(String value) {
		this.pinKey = value;
	}

	public final void setWhiteFlag(String value) {
		this.whiteFlag = value;
	}

	public final void setWhite1(String value) {
		this.white1 = value;
	}

	public final void setWhite2(String value) {
		this.white2 = value;
	}

	public final void setWhite3(String value) {
		this.white3 = value;
	}

	public final void setRegFlag(String value) {
		this.regFlag = value;
	}

	public final String getHostIp() {
		return this.hostIp;
	}

	public final String getHostPort() {
		return this.hostPort;
	}

	/**
	 * The header's 11-char terminal field holds comp_id.
	 */
	public final String getTerminalNo() {
		return this.compId;
	}

	/**
	 * The header's 7-char channel field holds station_id.
	 */
	public final String getChannelCode() {
		return this.stationId;
	}

	/**
	 * The header's 8-char merchant field holds term_id.
	 */
	public final String getMerchantNo() {
		return this.termId;
	}

	public final String getHeartbeatReserved() {
		return this.heartbeatReserved;
	}

	public final String getHeartbeatMask() {
		return this.heartbeatMask;
	}

	public final String getHeartbeatPadding() {
		return this.heartbeatPadding;
	}

	public final String getHeartbeatInterval() {
		return this.heartbeatInterval;
	}

	/**
	 * Stored as given, and no getter reads it back.
	 */
	public final void setDiffTime(long value) {
		this.diffTime = value;
	}

}
