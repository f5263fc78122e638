/*
 * Holds the central state and host protocol for the card terminal. openCardReader loads connection
 * settings from the reader and starts the heartbeat chain. startPay validates a request and hands
 * it to a CardPayThread or QrPayThread, and those threads call back into sendConsumeToHost,
 * recoverTrans, tipInfo and endPay. Package-private fields are shared with the worker threads and
 * MessageHandler, and payInProgress is the busy flag that blocks new payments and holds back
 * heartbeats. Consume and reversal counters persist in SharedPreferences as eight-digit sequence
 * numbers that wrap back to 1. openCardReader must run before startPay, because cardSession and
 * configStore are set there.
 */
package com.hz.card.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.hz.card.config.Messages;
import com.hz.card.dao.PosDao;
import com.hz.card.model.CardTransInfo;
import com.hz.card.model.PosTransaction;
import com.hz.card.packet.blacklist.download.BlacklistDownloadRequest;
import com.hz.card.packet.blacklist.download.BlacklistDownloadResponse;
import com.hz.card.packet.blacklist.version.BlacklistVersionRequest;
import com.hz.card.packet.blacklist.version.BlacklistVersionResponse;
import com.hz.card.query.heartbeat.HeartBeatRequest;
import com.hz.card.query.heartbeat.HeartBeatResponse;
import com.hz.card.packet.login.LoginRequest;
import com.hz.card.packet.login.LoginResponse;
import com.hz.card.net.quota.QuotaRequest;
import com.hz.card.net.quota.QuotaResponse;
import com.hz.card.net.message.trade.TradeMacRequest;
import com.hz.card.net.message.trade.TradeResponse;
import com.hz.card.trade.consume.ConsumeRequest;
import com.hz.card.trade.consume.ConsumeResponse;
import com.hz.card.net.recovery.RecoveryMacRequest;
import com.hz.card.net.recovery.RecoveryResponse;
import com.hz.card.print.ReceiptData;
import com.hz.card.util.CardHelper;
import com.hz.card.util.DesHexUtil;
import com.hz.card.util.MasClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PaymentService {
    private static final int ERR_CARD_NOT_FOUND = 21;
    private static final int ERR_INVALID_STATE = 23;
    private static final int ERR_READER_BUSY = 9;
    private static final int ERR_AUTH_FAILED = 22;
    private static final int ERR_TIMEOUT = 24;
    private static final int ERR_UNKNOWN_RESP = 86;
    private static final int STATUS_FAILED = 77;
    private static final int MSG_RECOVER_FAILED = 78;
    private static final int MSG_AUTH_ERROR = 81;
    static final int STATUS_SYSTEM_ERROR = 85;
    private static final int MSG_REVERSAL_DONE = 79;
    static final int MSG_NEXT_HEARTBEAT = 2;
    private static int lastErrorCode = 0;
    private static int STATUS_LIMIT_EXCEEDED = 66;
    static final int MSG_UPLOAD_RECORDS = 1;
	PayResultCallback resultCallback;
	PayResult payResult;
	private ReaderCallback readerListener;
	private String cachedCardNo;
	/**
	 * Set by each heartbeat round and mirrored into cardSession.setPsamReady.
	 */
	boolean canTrade = false;
	boolean running = false;
	/**
	 * Consecutive heartbeat failures; copied into cardSession.setStatus, which startPay reads for
	 * its warning.
	 */
	int heartbeatFailCount = 0;
	/**
	 * Nulled by closeCardReader; every sender checks for null, so posting becomes a no-op after
	 * close and the heartbeat chain ends.
	 */
	Handler handler;
	PosDao configStore = null;
	PosTransaction cardSession = null;
	int jnlSize = 0;
	/**
	 * Volatile because it is set on the caller's thread, cleared on worker threads and polled by
	 * heartbeat and waitForPayEnd loops.
	 */
	volatile boolean payInProgress;
	/**
	 * Timestamp of the current payment, sent as consume time and reused by recoverTrans and
	 * queryBalance.
	 */
	String transSeq;
	String amount;
	private int retryCount;
	String terminalNo;
	TipinfoCallback tipCallback;
	Context context;
	private CardReader cardReader;
	/**
	 * Checked on each poll in waitForCard; the QR and host-exchange paths do not read it.
	 */
	volatile boolean cancelled;
	private boolean closed;

	private static PaymentService instance = new PaymentService();

	private static synchronized PaymentService getInstance() {
		return instance;
	}

	public PaymentService() {
		new CardReader();
		handler = new MessageHandler(this);
		payInProgress = false;
		cancelled = false;
	}

	/**
	 * Logs in only when the session key is empty or equals the literal compared below; otherwise
	 * it returns at once. A successful login stores the key globally and loads it into the reader
	 * as the MAC key. Failures are only logged, so startPay will keep rejecting payments until a
	 * later heartbeat round logs in.
	 */
	void updateAuthKey() {
		LogUtil.e("updateAuthKey", TextUtils.isEmpty(Messages.sessionKey) ? "empty" : "set");
		if (!TextUtils.isEmpty(Messages.sessionKey)&& !"0000000000000000".equals(Messages.sessionKey)) {
			return;
		}
		LoginRequest loginRequest = new LoginRequest();

		// Prefixes the terminal number, left-pads with zeros and keeps the last 16 characters,
		// e.g. terminalNo "1234" gives "000000DT01HZ1234"; a longer value keeps only its rightmost
		// 16 characters.
		String	deviceSn = "DT01HZ"+this.terminalNo;
		deviceSn ="0000000000000000"+deviceSn;
		deviceSn = deviceSn.substring(deviceSn.length()-16);
		loginRequest.deviceSn = deviceSn;
		loginRequest.timestamp = CardHelper.getServerTimestamp();
		try {
			byte[] respBytes = MasClient.exchange(
					cardSession.getSettings().getHostIp(),
					cardSession.getSettings().getHostPort(),
					loginRequest.toBytes(), null);
			// A response of exactly 1024 bytes is treated as no valid data here and in every other
			// exchange below that checks it.
			if (respBytes.length == 1024) {
				LogUtil.e("Auth", "没有获取到有效数据~");
				new String(respBytes, "UTF-8");
			} else {
				LoginResponse loginResponse = new LoginResponse();
				loginResponse.onResponse(respBytes);
				if (loginResponse.authResult.equals("0000")) {
					Messages.sessionKey = loginResponse.sessionKey;
					CardReader.updateMacKey(DesHexUtil.hexToBytes(loginResponse.sessionKey));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void startHeartbeat() {
		HeartbeatThread heartbeatThread = new HeartbeatThread(this);
		heartbeatThread.start();
	}

	/**
	 * Continues even if the reader fails to open (return value other than 1), so settings are
	 * still loaded and the heartbeat still starts.
	 */
	public final boolean openCardReader(Context context,String strDev,TipinfoCallback callback) {
		this.context = context;
		running = true;
		tipCallback = callback;
		LogUtil.i("准备打开读卡器： "+strDev);
		int ret = CardReader.openCardReader(strDev);
		if(ret != 1){
			LogUtil.e("打开读卡器失败： "+strDev);
		}else{
			LogUtil.i("打开读卡器成功： "+strDev);
		}
		cardSession = PosTransaction.getInstance();

		cardSession.setContext(context);

		configStore = new PosDao(context);
		byte[] hostIp = new byte[64];
		byte[] hostPort = new byte[64];
		byte[] compId = new byte[64];
		byte[] stationId = new byte[64];
		byte[] termId = new byte[64];
        // Each parameter comes back in a 64-byte buffer; the trailing bytes are stripped by trim()
        // when converted below.
        CardReader.getCardReaderParam(hostIp,hostPort,compId,stationId,termId);
		// 获取商户号和站号
		String tempcompId = new String(compId).trim();
		// Left-pads to a fixed width, e.g. company id "123" becomes "00000000123" (11 characters)
		// and station id "45" becomes "0000045" (7 characters).
		tempcompId = "00000000000" + tempcompId;
		tempcompId = tempcompId.substring(tempcompId.length() - 11);
		String tempStationId = new String(stationId).trim();
		tempStationId = "0000000" + tempStationId;
		tempStationId = tempStationId.substring(tempStationId.length() - 7);
		terminalNo = new String(termId).trim();
		return initSession(new String(hostIp).trim(), new String(hostPort).trim(), tempcompId, tempStationId, terminalNo);
	}
	/**
	 * Writes a default versionName only when none is stored, saves the five settings through
	 * configStore, and loads them back into cardSession before the first heartbeat so it has host
	 * address and interval. A database failure is rethrown unchecked, so openCardReader throws
	 * instead of returning false.
	 */
	private boolean initSession(String hostIp, String hostPort, String compId, String stationId, String deviceId) {
		LogUtil.i(hostIp);
		LogUtil.i(hostPort);
		LogUtil.i(compId);
		LogUtil.i(stationId);
		LogUtil.i(deviceId);
		if (TextUtils.isEmpty(context.getSharedPreferences("version_config", Context.MODE_PRIVATE).getString("versionName", ""))) {
			SharedPreferences.Editor editor =context.getSharedPreferences("version_config", Context.MODE_PRIVATE).edit();
			editor.putString("versionName", "1.2.3");
			editor.commit();
		}
		try {
			configStore.updateSysConfigField("host_ip", hostIp);
			configStore.updateSysConfigField("host_port", hostPort);
			configStore.updateSysConfigField("comp_id", compId);
			configStore.updateSysConfigField("station_id", stationId);
			configStore.updateSysConfigField("term_id",deviceId);
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		cardSession.setSettings(configStore.querySysConfig());
		startHeartbeat();
		return true;
	}
	/**
	 * Removing queued messages and nulling the handler stops both the upload and heartbeat chains.
	 * A heartbeat thread already running still finishes its round and then finds no handler to
	 * post to.
	 */
	public final boolean closeCardReader() {
        if (handler != null) {
            handler.removeMessages(MSG_UPLOAD_RECORDS);
            handler.removeMessages(MSG_NEXT_HEARTBEAT);
            handler = null;
        }
		CardReader.closeCardReader();

		running = false;
		tipCallback = null;
		return true;
	}

	/**
	 * Checks run in order: busy flag, session key, heartbeat-failure warning, count of unchecked
	 * transactions, then dispatch by payType. Each rejection reports through tipInfo and the
	 * result callback and returns false.
	 */
	public final boolean startPay(String amount, int payType,
                            String qrCode,int timeout, PayResultCallback resultCb) {
		// 进行中的交易保留它的结果对象和回调
		if (payInProgress) {
			String msg = "有未完成的交易请求";
			tipInfo(-1, msg);
			// A separate result object is passed directly to resultCb so the running payment's
			// payResult and resultCallback fields are left untouched.
			PayResult busyResult = new PayResult();
			busyResult.respMsg = "有未完成的交易请求";
			if (resultCb != null) {
				resultCb.endPay(busyResult);
			}
			return false;
		}
        // 添加控制开关
        cancelled = false;
		payResult = new PayResult();
		resultCallback = resultCb;
		LogUtil.i("-------------- ready pay -----------------");
		// 没有有效的授权密钥时不允许交易
		if (TextUtils.isEmpty(Messages.sessionKey) || "0000000000000000".equals(Messages.sessionKey)) {
			String msg = "系统故障，请联系软件供应商";
			tipInfo(-1, msg);
			payResult.respMsg = "系统故障，请联系软件供应商";
			endPay(payResult);
			return false;
		}


		if (cardSession.getStatus() > 0) {
			String msg = "设备同步系统时间失败 " + cardSession.getStatus()+ " 次，当前状态允许交易";
			tipInfo(-2, msg);
		}
		// Payment is allowed while the count is at most the limit, e.g. 10 unchecked with a limit
		// of 10 proceeds but 11 is refused.
		int uncheckedCount = Integer.valueOf(configStore
				.countUncheckedTrans());
		int maxTransOff = Integer.valueOf(cardSession.getSettings()
				.getMaxOfflineAmount());
		boolean isOn = uncheckedCount <= maxTransOff;
		if (!isOn) {
			String msg = "未上传交易已达最大笔数,请检查网络!";
			tipInfo(-1, msg);
			payResult.respMsg = "未上传交易已达最大笔数,请检查网络!";
			endPay(payResult);
			return false;
		}
		// 交易类型：1，二维码支付，其他：IC卡支付
		// 交易金额：XXXXXX.XX
		boolean rc;
		if (payType == 1) {
			rc = startQrPay(amount, qrCode);
		} else {
			rc = startCardPay(amount, timeout);
		}
		return rc;
	}

	private boolean startQrPay(String amount, String qrCode) {
		LogUtil.i("qr pay");
		qrCode = qrCode.replace("\r", "");
		qrCode = qrCode.replace("\n", "");
		// 54 is 16 + 19 + 19, the three fields QrPayThread cuts out; carriage returns and line
		// feeds are removed first so a scanner's line ending does not change the length.
		if(qrCode.length() != 54){
			payInProgress = false;
			payResult = new PayResult();
			payResult.respMsg = "无效二维码！";
			endPay(payResult);
			return false;
		}
		// Set before the thread starts so a second startPay arriving immediately is refused.
		payInProgress = true;
		this.amount = amount;
		// 开启线程，处理二维码交易
		// 格式：16位乘车码号 + 19位交易卡号 + 19位账号
		new QrPayThread(this, qrCode).start();
		return true;
	}

	private boolean startCardPay(String amount, int timeout) {
		LogUtil.i("card pay");
		return startCardTrans(amount, timeout);
	}

	/**
	 * Builds and sends one consume request for the current cardSession record. It returns 0 on
	 * "0000" and 85 on no data or an exception. A 50xx or 70xx code, or 9701–9703 or 1001, is
	 * returned as that number; everything else, including "FFFF", gives 77. The stored consumeSeq
	 * advances after a 1024-byte response, after a "0000" answer or after an exception; other host
	 * codes leave it unchanged, so the next request resends the same number.
	 */
	int sendConsumeToHost(String transNo) {
		int rc;
		try {
			LogUtil.i("sendRecvHost index:" + this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).getInt("consumeSeq", 0));
			// 生成报文对象并发送
			ConsumeRequest consumeRequest = new ConsumeRequest();

			cardSession.getEcashInfo().setTransactionType("手动");

			consumeRequest.reserved8 = "00000000";
			// A null, empty or default account number means a card payment (flag "0"); a real
			// account number from the QR path gives flag "1".
			if(transNo == null || "0000000000000000000".equals(transNo)||TextUtils.isEmpty(transNo)){
				transNo = "0000000000000000000";
				consumeRequest.flag = "0";
				consumeRequest.accountNo = transNo;
			}else{
				consumeRequest.flag = "1";
				consumeRequest.accountNo = transNo;
			}
			String passengerNo = cardSession.getEcashInfo().getPassengerNo();
			String cardNo = cardSession.getEcashInfo().getCardNo();
			LogUtil.i("aliasCode:" + cardNo + ", psgnCode:" + passengerNo + ", cardCode:" + cardSession.getEcashInfo().getIssuerName());
			consumeRequest.cardNo = cardSession.getEcashInfo().getCardNo();
            consumeRequest.passengerNo = cardSession.getEcashInfo().getPassengerNo();
			// 消费记录
			String transAmt = ReceiptData.normalizeAmount(amount);
			// Left-pads the normalized amount with zeros to 8 characters, e.g. "150" becomes
			// "00000150"; a value already 8 or more characters long is left as is.
			int diff = 8 - transAmt.length();
			for(int i=0;i<diff;i++){
				transAmt = "0"+transAmt;
			}
			cardSession.getEcashInfo().setTransAmt(transAmt);
			cardSession.getEcashInfo().setTransTime(transSeq);
			consumeRequest.transAmount = transAmt;
			// The request carries stored+1, so after a failing exchange the stored value equals
			// the number actually sent, which recoverTrans relies on.
			consumeRequest.consumeSeq = formatConsumeSeq(this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).getInt("consumeSeq", 0)+1);
			payResult.consumeSeq = consumeRequest.consumeSeq;
			cardSession.getEcashInfo().setTransCount(consumeRequest.consumeSeq);
			cardSession.getEcashInfo().setCardTransSeq(consumeRequest.consumeSeq);
			consumeRequest.consumeTime = transSeq;
			String balance = cardSession.getEcashInfo().getCardBalance();
			if(TextUtils.isEmpty(balance)){
				balance = "00000000";
			}
			consumeRequest.cardBalance = balance;
			byte[] respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(), cardSession.getSettings().getHostPort(), consumeRequest.toBytes(),this.handler);
			if(respBytes.length == 1024){
				LogUtil.e("消费没有获取到有效数据~");
				SharedPreferences.Editor editor =this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).edit();
				editor.putInt("consumeSeq", this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).getInt("consumeSeq", 0) + 1);
				editor.commit();
				return STATUS_SYSTEM_ERROR;
			}
			ConsumeResponse consumeResponse = new ConsumeResponse();
			consumeResponse.onResponse(respBytes);
			if(consumeResponse.respCode.equals("0000")){
				SharedPreferences.Editor editor =this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).edit();
				editor.putInt("consumeSeq", this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).getInt("consumeSeq", 0) + 1);
				editor.commit();

				cardSession.getEcashInfo().setCardBalance(consumeResponse.accBalance);
				cardSession.getEcashInfo().setActualTransAmt(consumeResponse.actualTransAmt);
				cardSession.getEcashInfo().setDiscountAmt(consumeResponse.discountAmt);
				payResult.accBalance = consumeResponse.accBalance;
				payResult.actualTransAmt = consumeResponse.actualTransAmt;
				payResult.discountAmt = consumeResponse.discountAmt;
				payResult.macCode = consumeResponse.ctrlCode;
				payResult.hostTime = consumeResponse.hostTime;
				payResult.transAmt = consumeResponse.transAmt;
				rc = 0;
			}else if(consumeResponse.respCode.equals("FFFF")){
				rc = STATUS_FAILED;
			}else if(consumeResponse.respCode.startsWith("50") || consumeResponse.respCode.startsWith("70")){
				rc = Integer.parseInt(consumeResponse.respCode);
			} else if (consumeResponse.respCode.equals("9701")
					|| consumeResponse.respCode.equals("9702")
					|| consumeResponse.respCode.equals("9703")
					|| consumeResponse.respCode.equals("1001")) {
				rc = Integer.parseInt(consumeResponse.respCode);
			} else{
				rc = STATUS_FAILED;
			}

		} catch (Exception e) {
			LogUtil.prtln("ERROR", e.toString());
			SharedPreferences.Editor editor =this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).edit();
			editor.putInt("consumeSeq", this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).getInt("consumeSeq", 0) + 1);
			editor.commit();
			rc = STATUS_SYSTEM_ERROR;
		}
		return rc;
	}

	/**
	 * Uploads one stored record and returns 0 only when the host answers "0000"; any other code or
	 * exception gives -1.
	 */
	int sendRecordToHost(CardTransInfo tp) {
		LogUtil.i("sendRecvHost recordInfo");
		int rc = 0;
		try {
			// 生成报文对象并发送
			TradeMacRequest tradeMacRequest = new TradeMacRequest();
			tradeMacRequest.cardNo = tp.getCardNo();
			tradeMacRequest.serialNo = tp.getPassengerNo();
			tradeMacRequest.amount = tp.getTransAmt();
			tradeMacRequest.hostTime = tp.getTransTime();
			tradeMacRequest.traceNo = tp.getConsumeSeqNo();
			byte[] respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(), cardSession.getSettings().getHostPort(), tradeMacRequest.toBytes(),this.handler);
			// rc = 0 ,上传交易数据成功
			TradeResponse tradeResponse = new TradeResponse();
			tradeResponse.onResponse(respBytes);
			if(tradeResponse.respCode.equals("0000")){
				rc = 0;
			}else{
				rc = -1;
			}
        } catch (Exception e) {
			LogUtil.prtln("ERROR", e.toString());
            rc = -1;
        }
		return rc;
	}
	/**
	 * Returns 0 only when the host answers "0000". On success it also queues a record upload and
	 * records the host-minus-local clock offset; any other outcome returns -1.
	 */
	final int sendHeartBeat() {
		int rc = -1;
		LogUtil.i("send heart beat");
		try {
			long diffTime = System.currentTimeMillis();
			HeartBeatRequest heartBeatRequest = new HeartBeatRequest();
			String reserved1 = PosTransaction.getInstance().getSettings().getHeartbeatReserved();
			// Right-pads with spaces to 20 characters; a longer value is sent unchanged.
			while (0 < (20 - reserved1.length())) {
				reserved1 += " ";
			}
			heartBeatRequest.reserved1 = reserved1;
			heartBeatRequest.mask = padRight12(PosTransaction.getInstance().getSettings().getHeartbeatMask());
			heartBeatRequest.padding = PosTransaction.getInstance().getSettings().getHeartbeatPadding();
			heartBeatRequest.reserved2 = CardHelper.getServerTimestamp();
			// Sends the current consume and reversal counters so the host can see the terminal's
			// sequence state.
			heartBeatRequest.reserved3 = padSeq16(this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).getInt("consumeSeq", 0));
			heartBeatRequest.reserved4 = padSeq16(this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).getInt("recoverySeq", 0));
			byte[] respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(),cardSession.getSettings().getHostPort(), heartBeatRequest.toBytes(),this.handler);
			HeartBeatResponse heartBeatResponse = new HeartBeatResponse();
			heartBeatResponse.onResponse(respBytes);
			if(heartBeatResponse.respCode.equals("0000")){
				rc = 0;
				sendHandlerMessage(MSG_UPLOAD_RECORDS);
				SimpleDateFormat hostTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
				try {
					// The local time is taken before the request, so the offset includes the round
					// trip, e.g. host 12:00:05 against local 12:00:00 gives 5000 ms. It is kept in
					// settings and in the "config" preferences. A parse failure is logged but
					// still returns 0.
					diffTime = hostTimeFormat.parse(heartBeatResponse.hostTime).getTime() - diffTime;
					LogUtil.i("diff time : "+diffTime);
					cardSession.getSettings().setDiffTime(diffTime);
					SharedPreferences.Editor editor =context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
					editor.putLong("diffTime", diffTime);
					editor.commit();
				} catch (ParseException e) {
					LogUtil.e("set time exception: "+ e.getMessage());
				}
			}
		} catch (Exception e) {
			LogUtil.prtln("ERROR", e.toString());
		}
		return rc;
	}
	/**
	 * e.g. "AB" becomes "AB" followed by ten spaces; strings of 12 or more characters are returned
	 * unchanged.
	 */
	private static String padRight12(String str) {
		while (0 < (12 - str.length())) {
			str += " ";
		}
		return str;
	}
	private static String padRight20(String str) {
		while (0 < (20 - str.length())) {
			str += " ";
		}
		return str;
	}
	/**
	 * Left-pads to 16 digits, e.g. 42 becomes "0000000000000042"; a value of more than 8 digits is
	 * sent as "0000000000000001".
	 */
	private static String padSeq16(int seqNo) {
		String seqStr = String.valueOf(seqNo);
		if(seqStr.length() > 8){
			seqStr = "0000000000000001";
		}else{
			int diff = 16 - seqStr.length();
			for (int i = 0; i < diff; i++) {
				seqStr = "0" + seqStr;
			}
		}
		return seqStr;
	}

	/**
	 * Polls the reader until a read succeeds, cancelled becomes true or timeout seconds pass. A
	 * failed read sleeps 350 ms before retrying. An exception retries at once without sleeping. A
	 * timeout of 0 returns false without polling.
	 */
	boolean waitForCard(int timeout) {
		long currentTimeMillis = System.currentTimeMillis();
		int readCardRc = 0;
		while (Math.abs(System.currentTimeMillis() - currentTimeMillis) < timeout * 1000) {
			try {
				if (cancelled) {
					return false;
				}
				boolean r = cardSession.readCardInfo();
				if (!r) {
					LogUtil.e("scan card fail");
					Thread.sleep(350L);
					continue;
				}
				readCardRc = 1;
				break;
			} catch (Exception e) {
				// 读卡异常时继续重试，直到超时
			}
		}
		return readCardRc == 1;
	}
	/**
	 * 卡支付
	 * @param timeout 等待刷卡的秒数
	 */
	private boolean startCardTrans(String amount, int timeout) {
		LogUtil.i("in Trans method ");
		// Set on the caller's thread before start(); CardPayThread clears it in its finally block.
		payInProgress = true;
		this.amount = amount;
		new CardPayThread(this, timeout).start();
		return true;
	}

	/**
	 * Maps the host answer the same way as sendConsumeToHost, except that "FFFF" and exceptions
	 * give 85, account status other than "01" gives 77, and a quota flag other than "00" gives 66.
	 * On success it replaces amount with the returned quota.
	 */
	private int queryBalance() {
		int rc = STATUS_FAILED;
		try {
			QuotaRequest quotaRequest = new QuotaRequest();
			quotaRequest.cardNo = cardSession.getEcashInfo().getCardNo();
			quotaRequest.serialNo = cardSession.getEcashInfo().getPassengerNo();
			String traceNo = cardSession.getEcashInfo().getAccountNo();
			if(TextUtils.isEmpty(traceNo)){
				traceNo = "0000000000000000000";
			}
			quotaRequest.traceNo = traceNo;
			quotaRequest.transTime = transSeq;

			byte[] respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(), cardSession.getSettings().getHostPort(), quotaRequest.toBytes(),this.handler);
			QuotaResponse quotaResponse = new QuotaResponse();
			quotaResponse.onResponse(respBytes);
			if(quotaResponse.respCode.equals("0000")){
				if("01".equals(quotaResponse.accStatus)){
					if("00".equals(quotaResponse.quotaFlag)){
						int limitAmt = Integer.parseInt(quotaResponse.quotaAmt);
						// Converts cents to a decimal string, e.g. 1234 gives "12.34" and 5 gives
						// "0.05".
						amount = (limitAmt/100)+"."+limitAmt%100/10+limitAmt%100%10;
						rc = 0;
					}else{
						rc = STATUS_LIMIT_EXCEEDED;
					}
				}else{
					rc = STATUS_FAILED;
				}
			}else if(quotaResponse.respCode.equals("FFFF")){
				rc = STATUS_SYSTEM_ERROR;
			}else if(quotaResponse.respCode.equals("9701")
					||quotaResponse.respCode.equals("9702")
					||quotaResponse.respCode.equals("9703")
					||quotaResponse.respCode.equals("1001")){
				rc = Integer.parseInt(quotaResponse.respCode);
			}else if(quotaResponse.respCode.startsWith("50")){
				rc = Integer.parseInt(quotaResponse.respCode);
			} else{
				rc = STATUS_FAILED;
			}

		} catch (Exception e) {
			e.printStackTrace();
			rc = STATUS_SYSTEM_ERROR;
		}
		return rc;
	}
	/**
	 * Sends a reversal for the current payment and records the outcome in the session record's
	 * checked status: 2 when the host answers "0000" or "6001", 3 for any other code, and 4 for no
	 * data or an exception. The recovery counter advances only when the host answers.
	 */
	void recoverTrans() {
		try {
			// 生成报文对象并发送
			RecoveryMacRequest recoveryMacRequest = new RecoveryMacRequest();
			recoveryMacRequest.cardNo = cardSession.getEcashInfo().getCardNo();
			recoveryMacRequest.serialNo = cardSession.getEcashInfo().getPassengerNo();
			String traceNo = cardSession.getEcashInfo().getAccountNo();
			if(TextUtils.isEmpty(traceNo)||"0000000000000000000".equals(traceNo)){
				recoveryMacRequest.version = "0";
				traceNo = "0000000000000000000";
				recoveryMacRequest.traceNo = traceNo;
			}else{
				recoveryMacRequest.version = "1";
				recoveryMacRequest.traceNo = traceNo;
			}
			recoveryMacRequest.transTime = transSeq;
			recoveryMacRequest.hostTime = CardHelper.getServerTimestamp();
			recoveryMacRequest.amount = cardSession.getEcashInfo().getTransAmt();
			// Uses the stored value without adding one, because the failing consume already
			// advanced it to the number it sent.
			recoveryMacRequest.consumeSeq = formatConsumeSeq(this.context
					.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE)
					.getInt("consumeSeq", 0));
			int seq = this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).getInt("recoverySeq", 0)+1;
			String seqStr = String.valueOf(seq);
			// Same wrap rule as formatConsumeSeq, e.g. 100000000 is sent as "00000001" and the
			// stored counter is set to 1.
			if(seqStr.length()>8){
				seqStr = "00000001";
				SharedPreferences.Editor editor =this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).edit();
				editor.putInt("recoverySeq", 1);
				editor.commit();
			}else{
				int diffLen = 8 - seqStr.length();
				for(int i = 0; i<diffLen;i++){
					seqStr = "0"+seqStr;
				}
			}
			recoveryMacRequest.sysRef = seqStr;
			byte[] respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(), cardSession.getSettings().getHostPort(), recoveryMacRequest.toBytes(),this.handler);
			if(respBytes.length == 1024){
				LogUtil.e("冲正--没有获取到有效数据~");
				cardSession.getEcashInfo().setChecked(false);
				cardSession.getEcashInfo().setCheckedStatus(4);
				if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_RECOVER_FAILED, null));
				}
				return;
			}
			RecoveryResponse recoveryResponse = new RecoveryResponse();
			recoveryResponse.onResponse(respBytes);
			if(recoveryResponse.respCode.equals("0000") || recoveryResponse.respCode.equals("6001")){
				SharedPreferences.Editor editor =this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).edit();
				editor.putInt("recoverySeq", this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).getInt("recoverySeq", 0) + 1);
				editor.commit();
				cardSession.getEcashInfo().setChecked(false);
				cardSession.getEcashInfo().setCheckedStatus(2);

				if (handler != null) {
				handler.sendMessage(handler.obtainMessage(STATUS_FAILED, null));
				}
			}else{
				SharedPreferences.Editor editor =this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).edit();
				editor.putInt("recoverySeq", this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).getInt("recoverySeq", 0) + 1);
				editor.commit();
				cardSession.getEcashInfo().setChecked(false);
				cardSession.getEcashInfo().setCheckedStatus(3);

				if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_RECOVER_FAILED, null));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("冲正--没有获取到有效数据~");
			cardSession.getEcashInfo().setChecked(false);
			cardSession.getEcashInfo().setCheckedStatus(4);
			if (handler != null) {
			handler.sendMessage(handler.obtainMessage(MSG_RECOVER_FAILED, null));
			}
		}
	}
	/**
	 * Left-pads to 8 digits, e.g. 123 becomes "00000123". A value of more than 8 digits returns
	 * "00000001" and also resets the stored consumeSeq to 1, so callers get a side effect on
	 * overflow.
	 */
	final String formatConsumeSeq(int seq) {
		String seqStr = String.valueOf(seq);
		if(seqStr.length()>8){
			seqStr = "00000001";
			SharedPreferences.Editor editor =this.context.getSharedPreferences("consumeRecord", Context.MODE_PRIVATE).edit();
			editor.putInt("consumeSeq", 1);
			editor.commit();
		}else{
			int diffLen = 8 - seqStr.length();
			for(int i = 0; i<diffLen;i++){
				seqStr = "0"+seqStr;
			}
		}
		return seqStr;
	}
	/**
	 * Same padding and wrap as formatConsumeSeq, applied to the recoverySeq counter.
	 */
	private String formatRecoverySeq(int seq) {
		String seqStr = String.valueOf(seq);
		if(seqStr.length()>8){
			seqStr = "00000001";
			SharedPreferences.Editor editor =this.context.getSharedPreferences("recoveryRecord", Context.MODE_PRIVATE).edit();
			editor.putInt("recoverySeq", 1);
			editor.commit();
		}else{
			int diffLen = 8 - seqStr.length();
			for(int i = 0; i<diffLen;i++){
				seqStr = "0"+seqStr;
			}
		}
		return seqStr;
	}

	/**
	 * Asks for the list version, then requests pages numbered from the loop index plus one, padded
	 * to 8 digits, until a page reports "0000" with end flag "1" or the reported count is reached.
	 * It returns 0 once the version request succeeds.
	 */
	private int queryBlackList(){
		LogUtil.i("++++++++++TransService +++++++++++++queryBlackList");
		int rc = -1;
		try {
			BlacklistVersionRequest request = new BlacklistVersionRequest();
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat formatter2 = new SimpleDateFormat("HHmmss");
			request.date = formatter1.format(new Date());
			request.time = formatter2.format(new Date());
			byte[] respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(),
					cardSession.getSettings().getHostPort(),
					request.toBytes(),
					this.handler);
			BlacklistVersionResponse response = new BlacklistVersionResponse();
			response.onResponse(respBytes);
			if(response.respCode.equals("0000")){
				int blackCount = Integer.parseInt(response.blackCount);
				for(;rc<blackCount;rc++){
					BlacklistDownloadRequest blacklistDownloadRequest = new BlacklistDownloadRequest();
					String seqNo = String.valueOf(rc + 1);
					for(int j=seqNo.length();j<8;j++){
						seqNo = "0"+seqNo;
					}
					blacklistDownloadRequest.seqNo = seqNo;
					blacklistDownloadRequest.date = response.blackVersion;
					respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(),
							cardSession.getSettings().getHostPort(),
							blacklistDownloadRequest.toBytes(),
							this.handler);
					BlacklistDownloadResponse blacklistDownloadResponse = new BlacklistDownloadResponse();
					blacklistDownloadResponse.onResponse(respBytes);
					if(blacklistDownloadResponse.respCode.equals("0000")&&blacklistDownloadResponse.endFlag.equals("1")){
						// TODO 处理黑名单，入库
						break;
					}
				}
				return 0;
			}
			rc = -1;
		} catch (Exception e) {
			LogUtil.prtln("ERROR", e.toString());
		}
		return rc;
	}
	/**
	 * Sends the same version and download requests as queryBlackList and follows the same paging
	 * and return rules.
	 */
	private int queryWhiteList(){
		LogUtil.i("++++++++++TransService +++++++++++++queryWhiteList");
		int rc = -1;
		try {
			BlacklistVersionRequest request = new BlacklistVersionRequest();
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat formatter2 = new SimpleDateFormat("HHmmss");
			request.date = formatter1.format(new Date());
			request.time = formatter2.format(new Date());
			byte[] respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(),
					cardSession.getSettings().getHostPort(),
					request.toBytes(),
					this.handler);
			BlacklistVersionResponse response = new BlacklistVersionResponse();
			response.onResponse(respBytes);
			if(response.respCode.equals("0000")){
				int blackCount = Integer.parseInt(response.blackCount);
				for(;rc<blackCount;rc++){
					BlacklistDownloadRequest whiteListRequest = new BlacklistDownloadRequest();
					String seqNo = String.valueOf(rc + 1);
					for(int j=seqNo.length();j<8;j++){
						seqNo = "0"+seqNo;
					}
					whiteListRequest.seqNo = seqNo;
					whiteListRequest.date = response.blackVersion;
					respBytes = MasClient.exchange(cardSession.getSettings().getHostIp(),
							cardSession.getSettings().getHostPort(),
							whiteListRequest.toBytes(),
							this.handler);
					BlacklistDownloadResponse whiteListResponse = new BlacklistDownloadResponse();
					whiteListResponse.onResponse(respBytes);
					if(whiteListResponse.respCode.equals("0000")&&whiteListResponse.endFlag.equals("1")){
						// TODO 处理白名单，入库
						break;
					}
				}
				return 0;
			}
			rc = -1;
		} catch (Exception e) {
			LogUtil.prtln("ERROR", e.toString());
		}
		return rc;
	}
	public interface ReaderCallback {
		void onCardReady();
		void onCardRemoved();
		void onReaderError();
		String getCardNo();
	}

	/**
	 * Does nothing once closeCardReader has nulled the handler.
	 */
	private void sendHandlerMessage(int msgid) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(msgid, null));
		}
	}

	private void sendHandlerMessageWithData(int msgid, Object obj) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(msgid, obj));
		}
	}
	/**
	 * Codes used by callers: 0 for success, -1 for failure, -2 for a warning that does not stop
	 * the payment.
	 */
	void tipInfo(int code, String msg) {
		if (tipCallback != null) {
			this.tipCallback.tipInfo(code, msg);
		}
	}

	/**
	 * Silently dropped when no callback was supplied to startPay.
	 */
	void endPay(PayResult pr) {

		if (resultCallback != null) {
			this.resultCallback.endPay(pr);
		}
	}

	/**
	 * Blocks the calling thread, polling every 150 ms, until the worker clears payInProgress. Only
	 * a payment still waiting for a card stops early; a QR payment or host exchange runs to
	 * completion first. cancelled is reset afterwards so the next payment starts uncancelled.
	 */
	public final void waitForPayEnd() {
		cancelled = true;
		try {
			while (payInProgress) {
				Thread.sleep(150L);
			}
		} catch (Exception e) {
			// 被中断时停止等待
		} finally {
			cancelled = false;
		}
	}
}
