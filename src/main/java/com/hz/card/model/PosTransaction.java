/*
 * Runs a contactless card session through a lazily created singleton. It sends hex APDU commands
 * over an Android IsoDep link, parses the hex replies into a CardTransInfo, and builds message
 * headers from the current TransConfig. chooseEcashApp drives the card dialogue in a fixed order:
 * one select command, then two read commands, each passing through sendApdu, which times and
 * hex-encodes every exchange. readCardInfo fills the same CardTransInfo through
 * CardReader.readCard instead. Every caller of getInstance shares ecashInfo, settings and the
 * header sequence counter.
 */
package com.hz.card.model;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.util.Log;

import com.hz.card.util.CardHelper;
import com.hz.card.util.CardMessage;
import com.hz.card.service.CardReader;
import com.hz.card.service.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class PosTransaction extends ProtocolConstants {

	private static final String TAG = "PosTransService";

	/**
	 * Created by the first getInstance call and returned to every later caller.
	 */
	private static PosTransaction instance = null;

	private static int initialState = 0;

	private static int codeTimeout = 1001;

	private static int codeError = 1002;

	public static int sessionCounter = 0;

	/**
	 * The next number packFrontHeadWithSequence writes; it starts at 1 and rises by one for each
	 * header built.
	 */
	private int sequence = 1;

	private int recordIndex = 0;

	private boolean connected;

	private IsoDep isoDep;

	private String lastResponse;

	private String merchantId;

	/**
	 * packFrontHead appends this as its last field, and this class never reassigns it.
	 */
	private String terminalNo = "00000000";

	private String transType = "0000";

	private String pin;

	private String cardNo;

	private String track;
	private String amount;
	private String serialNo;
	private CardTransInfo ecashInfo = new CardTransInfo();
	private boolean psamReady = false;
	private int status = 0;
	private List<CardInfo> records = new ArrayList<CardInfo>();
	private TransConfig settings = new TransConfig();
	private Context context;

	public static PosTransaction getInstance() {
		// The lock is the TAG string constant, so concurrent first calls cannot each build an
		// instance.
		synchronized (TAG) {
			if (instance == null) {
				instance = new PosTransaction();
			}
		}
		return instance;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return this.context;
	}

	private String packFrontHead(int number, String content) {
		LogUtil.i("---------PosTrans----packFrontHead");
		// The header is the number formatted by CardMessage.padToFourDigits, then content, a
		// literal "2", the settings' last-consume date, card-type version and up-operate time,
		// then terminalNo. With empty settings, only the number, content, "2" and terminalNo
		// remain.
		return CardMessage.padToFourDigits(number) + content + "2" + this.settings.getLastConsumeDate()
				+ this.settings.getCardTypeVersion() + this.settings.getUpOperateTime() + this.terminalNo;
	}

	private String packFrontHeadWithSequence(int number, String content) {
		LogUtil.i("---------PosTrans----packFrontHead2");
		// Keeps the last eight digits, e.g. sequence 42 gives "0000000042", which becomes
		// "00000042". A value of 123456789 is cut to "23456789".
		String sequenceText = "00000000" + this.sequence;
		String head = CardMessage.padToFourDigits(number) + content + "2" + this.settings.getLastConsumeDate()
				+ this.settings.getCardTypeVersion() + this.settings.getUpOperateTime()
				+ sequenceText.substring(sequenceText.length() - 8);
		// The counter advances after the header is built, so the first header carries 00000001.
		this.sequence = (1 + this.sequence);
		return head;
	}

	private String sendApdu(String stepName, String apdu)
			throws Exception {
		try {
			byte[] request = CardMessage.hexToBytes(apdu);
			// IsoDep timeouts are in milliseconds, so each exchange waits up to 618 ms.
			this.isoDep.setTimeout(618);
			long time1 = System.currentTimeMillis();
			byte[] response = this.isoDep.transceive(request);
			int length = response.length;
			// hex-encode the response, two digits per byte
			String hex = "";
			for (int j = 0; j < length; j++) {
				// Masking with 0xFF turns a signed byte such as -1 into 255, which prints as "ff".
				String digits = Integer.toHexString(response[j] & 0xFF);
				// A single hex digit gets a leading zero, e.g. 10 gives "a", which becomes "0a".
				if (digits.length() == 1)
					digits = "0".concat(digits);
				hex = hex + digits;
			}
			String result = hex.toUpperCase();
			long time2 = System.currentTimeMillis();
			Log.d("postrans","send apdu: " + apdu + ", receive: " + result);
			Log.d("postrans","send apdu cost time: " + (time2 - time1) + " ms");
			if (result == null)
				throw new Exception(stepName + "错误exception:out is null!");
			return result;
		} catch (Exception e) {
			// Every failure leaves as a plain Exception prefixed by the step name, with the
			// cause's toString appended.
			throw new Exception(stepName + "错误exception!"
					+ e.toString());

		}
	}

	private int chooseEcashApp() {
		LogUtil.i("---------PosTrans----choseEcashApp");
		// Stays -93 only when an exception escapes a step; the stack trace is then printed and -93
		// is returned.
		int i = -93;
		try {

			// Set before any command runs, so it remains "5" even if a later step fails.
			ecashInfo.cardType = "5";

			String response = null;
			long time1 = System.currentTimeMillis();
			LogUtil.d("postrans", "------------- start send apdu");
			response = sendApdu("选择电子钱包应用", "00A4040008A00000063201010500");
			// Each reply must end with status 9000. Any other ending logs the reply and returns
			// -31 without running the remaining commands.
			if (!response.endsWith("9000")) {
				LogUtil.prtln("选择电子钱包应用出错", "resp: ".concat(String.valueOf(response)));
				i = -31;
				return i;
			}
			response = sendApdu("获取15文件内容", "00B095001E");
			if (!response.endsWith("9000")) {
				LogUtil.prtln("获取15文件内容出错", "resp: ".concat(String.valueOf(response)));
				i = -31;
				return i;
			}
			// Character offsets of the hex reply: chars 21 to 39 give the card number, and chars 0
			// to 15 give the issuer.
			ecashInfo.cardNo = response.substring(21, 40);
 			ecashInfo.issuCompany = response.substring(0, 16);

			response = sendApdu("读取19 文件内容", "00B0990040");
			if (!response.endsWith("9000")) {
				LogUtil.prtln("读取19 文件内容出错", "resp: ".concat(String.valueOf(response)));
				i = -31;
				return i;
			}

			// Chars 8 to 15 are read as hex, e.g. "0000002A" is 42, which pads to "00000042",
			// giving passengerNo "0085000000000042". A hex value above 7FFFFFFF fails to parse,
			// and the method returns -93.
			String passengerText = "00000000"
					+ Integer.parseInt(response.substring(8, 16), 16);
			ecashInfo.passengerNo = ("00850000" + passengerText.substring(passengerText.length() - 8));

			// Chars 16 to 23 hold four bytes, which CardMessage.bytesToIsoPrefix turns into the
			// MAC text.
			byte[] macBytes = CardMessage.hexToBytes(response.substring(16, 24));
			ecashInfo.mac = CardMessage.bytesToIsoPrefix(macBytes, macBytes.length);

			ecashInfo.transTime = CardHelper.getServerTimestamp();

			String countText = "00000000"
					+ Integer.toString(this.ecashInfo.loadCount);
			// loadCount is padded to eight digits, e.g. 5 becomes "00000005".
			ecashInfo.transAmt = countText.substring(countText.length() - 8);

			long time2 = System.currentTimeMillis();
			LogUtil.d("postrans",
					"------------- stop send apdu cost time: "
							+ (time2 - time1) + " ms");
			i = 0;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return i;
	}

	public final CardTransInfo getEcashInfo() {
		return this.ecashInfo;
	}

	private List<CardInfo> getRecords() {
		return this.records;
	}

	private void setRecords(List<CardInfo> records) {
		this.records = records;
	}

	public final TransConfig getSettings() {
		return this.settings;
	}

	public final void setSettings(TransConfig config) {
		// A null config is logged and ignored, and the previous settings stay in force.
		if (config == null) {
			LogUtil.i("invalid setting!");
			return;
		}
		this.settings = config;
	}

	private static void initFromNjPsam() {
		LogUtil.i("---------PosTrans----initFromNJPSAM-----------不需要psam卡");
	}

	private boolean initNetTrans(String type) {
		LogUtil.i("---------PosTrans----initNetTrans : " + type);
		this.transType = type;
		// The type is stored whatever it is, but only "3002" or "3003" returns true. A null type
		// throws NullPointerException at equals.
		if ((type.equals("3002")) || (type.equals("3003"))) {
			return true;
		}
		return false;
	}

	private static boolean isLocPsamInitOk() {
		LogUtil.i("---------PosTrans----isLocPsaminitOK");
		return false;
	}

	private boolean isPsamReady() {
		return this.psamReady;
	}

	public final void setPsamReady(boolean ready) {
		this.psamReady = ready;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	private static void clearStateA() {

	}

	private static void clearStateB() {

	}

	public final void resetEcashInfo() {
		// References obtained earlier from getEcashInfo still point to the old object.
		this.ecashInfo = new CardTransInfo();
	}

	public final boolean readCardInfo() {

		byte[] typeBytes = new byte[1];
		byte[] physicalBytes = new byte[8];

		byte[] cardNoBytes = new byte[20];
		byte[] passengerBytes = new byte[20];
		byte[] issuerBytes = new byte[7];
		byte[] fourByteBuffer = new byte[4];
		byte[] threeByteBuffer = new byte[3];

		// CardReader.readCard fills the fixed-size buffers, and a return value of 1 means success.
		int res = CardReader.readCard(typeBytes, physicalBytes, cardNoBytes,
				passengerBytes, issuerBytes, fourByteBuffer, threeByteBuffer);
		if (res == 1) {
			LogUtil.e("readCard card ok");
			this.ecashInfo.cardType = new String(typeBytes);
			// The card number drops the first character of the 20-byte buffer, and the passenger
			// number keeps the first 16. Both are decoded with the platform default charset.
			this.ecashInfo.cardNo = new String(cardNoBytes).substring(1);
			this.ecashInfo.passengerNo = new String(passengerBytes).substring(0,
					16);


 
			this.ecashInfo.transTime = CardHelper.getServerTimestamp();

			String countText = "00000000"
					+ Integer.toString(this.ecashInfo.loadCount);
			this.ecashInfo.transAmt = countText.substring(countText.length() - 8);

			this.ecashInfo.issuerName = CardMessage.bytesToHexHead(issuerBytes);

		}

		// On failure, ecashInfo is left as it was and the method returns false.
		return res == 1;

	}

}
