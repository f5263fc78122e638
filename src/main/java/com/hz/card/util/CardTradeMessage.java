/*
 * Builds a card-transaction message from CardTransInfo records and turns it into bytes through
 * FrameSerializable's toBytes. The list and single-record constructors fill a fixed header with
 * default digit strings and wrap each record in a ConfigPacket. toBytes then joins the header, a
 * newline and each packet's text, and encodes the result as UTF-8. The (int, String) constructor
 * sets only slotSize, recordId and label and leaves the header and items unset. So toBytes works
 * only on an instance made by one of the record constructors.
 */
package com.hz.card.util;

import com.hz.card.dao.ConfigPacket;
import com.hz.card.model.CardTransInfo;
import com.hz.card.packet.FrameSerializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Class: CardTradeMessage
 * </p>
 * <p>
 * Package: com.hz.card.util
 * </p>
 */
public final class CardTradeMessage implements FrameSerializable {

	private static String appVersion = "1.0.1";

	private static String buildDate = "20190328";

	private static String buildType = "debug";

	private static int modeOne = 1;

	private static int modeTwo = 2;

	private static int ackBase = -92;

	private static int ackAlt = -91;

	// 字符编码
	private static String textCharset = "GB18030";

	// 优惠查询取消
	private static String promoCancelledMsg = "优惠查询被取消 !";

	// 权益验证失败
	private static String authFailedMsg = "权益验证失败，返回码：";

	// 无权益
	private static String noAuthorityMsg = "账号无权益 !";

	// 未知权益状态
	private static String unknownAuthStateMsg = "未知权益状态 !";

	// 优惠信息查询网络错误
	private static String promoQueryNetErrMsg = "优惠信息查询失败，网络通信错误 !";

	// 优惠信息查询失败
	private static String promoQueryUnknownMsg = "优惠信息查询失败，未知错误 !";

	// 权益上送取消
	private static String authUploadCancelledMsg = "权益上送被取消 !";

	// 权益上送验证失败
	private static String authUploadFailedMsg = "权益上送验证失败，返回码：";

	// 优惠上送网络通信错误
	private static String promoUploadNetErrMsg = "优惠上送失败，网络通信错误 !";

	// 优惠上送失败
	private static String promoUploadUnknownMsg = "优惠上送失败，未知错误 !";

	private static String flagOnValue = "11";

	private static String flagOffValue = "00";

	// 数据库文件
	private static String dbFileName = "fterm.db";

	// 数据库目录
	private static String dbDirPath = "/data/data/com.hz.fterm/databases/";

	private static String versionLegacy = "1.0.0";

	private static int codeX = -21;

	private static int codeY = -12;

	private static int codeZ = -30;

	private static int codeA = -31;

	private static int codeB = -40;

	private static int codeC = -32;

	private static int codeD = -33;

	private static int codeE = -34;

	private static int codeF = -35;

	private static int codeG = -36;

	private static int codeH = -37;

	private static int codeI = -38;

	private static int codeJ = -39;

	private static int codeK = -11;

	private static int codeL = 11;

	private static int codeM = 20;

	private static int codeN = 21;

	private static int codeO = 23;

	private static int codeP = 22;

	private static int codeQ = 32;

	private static int codeR = 31;

	private static int codeS = 12;

	// SD卡目录
	private static String sdcardDir = "/sdcard/fterm/";

	private static String serverHost = "203.0.113.10";

	private static String backupHost = "192.168.1.42";

	private static String serverPort = "8918";

	private static String backupPort = "5501";

	// 卡号关键字
	private static String cardNoKey = "card_no";

	// 错误提示关键字
	private static String errTipKey = "err_tip";

	private static String merchantIdKey = "merid";

	// 返回状态码
	private static String resultCodeKey = "result_code";

	private static String tag9f10Key = "tag_9f10";

	// 交易金额关键字
	private static String transMoneyKey = "trans_money";

	// 权益验证提示
	private static String authVerifyingMsg = "权益验证中...";

	// 权益确认提示
	private static String authConfirmingMsg = "权益确认中...";

	// 权益补登提示
	private static String authReloginMsg = "权益补登中...";

	// 权益信息加载
	private static String authInfoLoadingMsg = "权益信息加载中...";

	private static int timeoutA = 20;

	private static int timeoutB = 22;

	private static int timeoutC = 21;

	private static int retryCount = 10;

	private static int pageSize = 30;

	private static int maxItems = 32;

	private static int maxRetries = 31;

	// getProduct
	private static String cmdGetProduct = "getProduct";

	private static String cmdGetUnReceiptOrder = "GetUnReceiptOrder";

	private static String cmdGetCity = "GetCity";

	// 用户验证
	private static String cmdUserVerification = "User_Verification";

	// 用户登出
	private static String cmdUserLogout = "User_OUTLogin";

	// 销售订单
	private static String cmdCreateSalesOrder = "CreateSalesOrder";

	// 创建收款单
	private static String cmdCreateReceiptBill = "CreateReceiptBill";

	// 创建退货单
	private static String cmdCreateBackBills = "createBackBills";

	private static String cmdGetImage = "getImage";

	private static String cmdSendReceiptReports = "sendReceiptReports";

	private static String cmdSendStockReports = "sendStockReports";

	private static String cmdSendTaskReports = "sendTaskReports";

	// UpdateSalesOrder
	private static String cmdUpdateSalesOrder = "UpdateSalesOrder";

	// 订单滞留
	private static String cmdOrderDetention = "orderDetention";

	// 1002
	private static String typeCode1002 = "1002";

	// 订单下载
	private static String typeOrderDownload = "订单下载";

	// 1001
	private static String typeCode1001 = "1001";

	// 主推更新
	private static String typeMasterUpdate = "主推更新";

	// 3003
	private static String typeCode3003 = "3003";

	// Cpu_MAC1
	private static String cpuMacKey = "Cpu_MAC1";

	// 3002
	private static String typeCode3002 = "3002";

	// DesFire_KEY
	private static String desFireKeyName = "DesFire_KEY";

	// 3000
	private static String typeCode3000 = "3000";

	// 心跳联机
	private static String typeHeartbeat = "心跳联机";

	// 3001
	private static String typeCode3001 = "3001";

	// 交易上传
	private static String typeTradeUpload = "交易上传";

	// 1103
	private static String typeCode1103 = "1103";

	// 1102
	private static String typeCode1102 = "1102";

	// 批上送开始
	private static String typeBatchUploadStart = "批上送开始";

	// 1104
	private static String typeCode1104 = "1104";

	// 批上送结束
	private static String typeBatchUploadEnd = "批上送结束";

	// 批上送
	private static String typeBatchUpload = "批上送";

	// MP_ORDER
	private static String keyMpOrder = "MP_ORDER";

	// 创建订单
	private static String typeCreateOrder = "创建订单";

	// MP_QR_ALI
	private static String keyMpQrAli = "MP_QR_ALI";

	// 支付宝订单
	private static String typeAliOrder = "支付宝订单";

	// MP_QR_BANK
	private static String keyMpQrBank = "MP_QR_BANK";

	// 银联订单
	private static String typeBankOrder = "银联订单";

	// MP_QR_WX
	private static String keyMpQrWx = "MP_QR_WX";

	// 微信订单
	private static String typeWxOrder = "微信订单";

	// MP_QUERY_ALI
	private static String keyMpQueryAli = "MP_QUERY_ALI";

	// 支付宝结果查询
	private static String typeAliQuery = "支付宝结果查询";

	// MP_QUERY_BANK
	private static String keyMpQueryBank = "MP_QUERY_BANK";

	// 银联结果订单
	private static String typeBankQuery = "银联结果订单";

	// MP_QUERY_WX
	private static String keyMpQueryWx = "MP_QUERY_WX";

	// 微信结果查询
	private static String typeWxQuery = "微信结果查询";

	// MP_REFUND_ALI
	private static String keyMpRefundAli = "MP_REFUND_ALI";

	// 支付宝退款
	private static String typeAliRefund = "支付宝退款";

	// MP_REFUND_BANK
	private static String keyMpRefundBank = "MP_REFUND_BANK";

	// 银联退款
	private static String typeBankRefund = "银联退款";

	// MP_REFUND_WX
	private static String keyMpRefundWx = "MP_REFUND_WX";

	// 微信退款
	private static String typeWxRefund = "微信退款";

	// 7001
	private static String typeCode7001 = "7001";

	// 日始
	private static String typeDayStart = "日始";

	// 7604
	private static String typeCode7604 = "7604";

	// 7605
	private static String typeCode7605 = "7605";

	// 钱包充值冲正
	private static String typeWalletRechargeReverse = "钱包充值冲正";

	// 7606
	private static String typeCode7606 = "7606";

	// 钱包充值勾兑
	private static String typeWalletRechargeCheck = "钱包充值勾兑";

	// 钱包充值
	private static String typeWalletRecharge = "钱包充值";

	// 7601
	private static String typeCode7601 = "7601";

	// 7602
	private static String typeCode7602 = "7602";

	// 月票充值冲正
	private static String typeTicketRechargeReverse = "月票充值冲正";

	// 7603
	private static String typeCode7603 = "7603";

	// 月票充值勾兑
	private static String typeTicketRechargeCheck = "月票充值勾兑";

	// 月票充值
	private static String typeTicketRecharge = "月票充值";

	// 0400
	private static String codeReq0400 = "0400";

	// 0002
	private static String codeReq0002 = "0002";

	// 0300
	private static String codeReq0300 = "0300";

	// 0500
	private static String codeReq0500 = "0500";

	// 0900
	private static String codeReq0900 = "0900";

	// 9900
	private static String codeReq9900 = "9900";

	// 0001
	private static String codeReq0001 = "0001";

	// 0003
	private static String codeReq0003 = "0003";

	// 登录注销
	private static String typeLogout = "登录注销";

	// 系统登录
	private static String typeSystemLogin = "系统登录";

	// 0200
	private static String codeReq0200 = "0200";

	// 8001
	private static String codeReq8001 = "8001";

	// 充值
	private static String typeRecharge = "充值";

	// 8009
	private static String codeReq8009 = "8009";

	// 消费
	private static String typeConsume = "消费";

	// 1012
	private static String codeReq1012 = "1012";

	// 上传收款信息
	private static String typeUploadReceipt = "上传收款信息";

	// 1003
	private static String codeReq1003 = "1003";

	// 新建订单
	private static String typeNewOrder = "新建订单";

	// 1010
	private static String codeReq1010 = "1010";

	// 101088
	private static String codeReq101088 = "101088";

	// 上传电子签名图片
	private static String typeUploadSignImage = "上传电子签名图片";

	// 上传电子签名信息
	private static String typeUploadSignInfo = "上传电子签名信息";

	// 1009
	private static String codeReq1009 = "1009";

	// 退货退款
	private static String typeReturnRefund = "退货退款";

	// 1007
	private static String codeReq1007 = "1007";

	// 1006
	private static String codeReq1006 = "1006";

	// 维修取货
	private static String typeRepairPickup = "维修取货";

	// 维修收款
	private static String typeRepairReceipt = "维修收款";

	// 1008
	private static String codeReq1008 = "1008";

	// 置换收款
	private static String typeExchangeReceipt = "置换收款";

	// 1004
	private static String codeReq1004 = "1004";

	// 订单上送
	private static String typeOrderUpload = "订单上送";

	// 1011
	private static String codeReq1011 = "1011";

	// 上传货品信息
	private static String typeUploadGoodsInfo = "上传货品信息";

	// 1013
	private static String codeReq1013 = "1013";

	// 上传任务信息
	private static String typeUploadTaskInfo = "上传任务信息";

	// 1005
	private static String codeReq1005 = "1005";

	// 滞留订单
	private static String typeHoldOrder = "滞留订单";

	// XDJ001
	private static String creditCodeXdj = "XDJ001";

	// 样例商户USER
	private static String creditUserName = "样例商户USER";

	// qy check canceled
	private static String qyCheckCancelled = "qy check canceled";

	// 4
	private static String stateFour = "4";

	// 1
	private static String stateOne = "1";

	// 99
	private static String stateNinetyNine = "99";

	// 3
	private static String stateThree = "3";

	// 2
	private static String stateTwo = "2";

	// 退货订单
	private static String orderTypeReturn = "退货订单";

	// 维修订单
	private static String orderTypeRepair = "维修订单";

	// 销售订单
	private static String orderTypeSales = "销售订单";

	// 换货订单
	private static String orderTypeExchange = "换货订单";

	// 01
	private static String opCode01 = "01";

	// 03
	private static String opCode03 = "03";

	// 06
	private static String opCode06 = "06";

	// 00
	private static String opCode00 = "00";

	// 04
	private static String opCode04 = "04";

	// 02
	private static String opCode02 = "02";

	// 05
	private static String opCode05 = "05";

	// 11
	private static String opCode11 = "11";

	// 05
	private static String opCode05Alt = "05";

	// 06
	private static String opCode06Alt = "06";

	// 04
	private static String opCode04Alt = "04";

	// 02
	private static String opCode02Alt = "02";

	// 03
	private static String opCode03Alt = "03";

	private static int errCode40 = 40;

	private static int errCode41 = 41;

	private static int errCode42 = 42;

	private static int errCode43 = 43;

	// 21
	private static String stateTwentyOne = "21";

	// 2
	private static int levelTwo = 2;

	// 1
	private static int levelOne = 1;

	// 主推更新
	private static String menuMasterUpdate = "主推更新";

	// 订单下载
	private static String menuOrderDownload = "订单下载";

	// 获取城市
	private static String menuGetCity = "获取城市";

	// 系统登录
	private static String menuSystemLogin = "系统登录";

	// 登录注销
	private static String menuLogout = "登录注销";

	// 新建订单
	private static String menuNewOrder = "新建订单";

	// 上送收款
	private static String menuUploadReceipt = "上送收款";

	// 取货上送
	private static String menuPickupGoods = "取货上送";

	// 上传电子签名图片
	private static String menuUploadSignImage = "上传电子签名图片";

	// 上传收款信息
	private static String menuUploadReceiptInfo = "上传收款信息";

	// 上传货品信息
	private static String menuUploadGoodsInfo = "上传货品信息";

	// 上传任务信息
	private static String menuUploadTaskInfo = "上传任务信息";

	// 更新货品
	private static String menuUpdateGoods = "更新货品";

	// 滞留订单
	private static String menuHoldOrder = "滞留订单";

	private static int magicA = 197;

	private static int magicB = 76;

	private static int magicC = 180;

	private static int magicD = 79;

	private static int magicE = 65;

	private static int magicF = 55;

	private static int magicG = 57;

	private static int magicH = 154;

	private static int magicI = 69;

	private static int magicJ = 154;

	private static int magicK = 69;

	private static int magicL = 106;

	private static int magicM = 61;

	// 2
	private static String stateTwoStr = "2";

	// 3
	private static String stateThreeStr = "3";

	// 1
	private static String stateOneStr = "1";

	private static int magicN = 173;

	private static int magicO = 153;

	private static int magicP = 148;

	private static int magicQ = 62;

	private static int magicR = 193;

	private static int magicS = 47;

	private static int magicT = 214;

	private static int magicU = 69;

	private static int magicV = 214;

	private static int magicW = 69;

	private static int magicX = 261;

	private static int magicY = 109;

	private static int magicZ = 321;

	private static int magicAa = 109;

	// 3
	private static int sizeThree = 3;

	// 0
	private static int indexZero = 0;

	// 2
	private static int sizeTwo = 2;

	// 1
	private static int indexOne = 1;

	// 1
	private static int indexOneAlt = 1;

	// 16
	private static int sixteen = 16;

	// 256
	private static int b256 = 256;

	// 4096
	private static int b4096 = 4096;

	// 65536
	private static int b65536 = 65536;

	/**
	 * 16 when built by the (int, String) constructor, zero from every other constructor.
	 */
	private int slotSize;

	/**
	 * Read by both getRecordId and getRecordIdAlt, which return the same value.
	 */
	private int recordId;

	private String label;

	/**
	 * First of the header fields that toBytes appends, in declaration order from txType through
	 * reserveI.
	 */
	private String txType;

	private String txVersion;

	private String termNo;

	private String batchNo;

	private String traceNo;

	private String authCode;

	private String reserveA;

	private String reserveB;

	private String reserveC;

	private String reserveD;

	private String reserveE;

	private String reserveF;

	private String reserveG;

	private String reserveH;

	private String reserveI;

	/**
	 * Written after the last header field, so the header is always a single line ahead of the item
	 * text.
	 */
	private String lineSeparator;

	/**
	 * Holds one ConfigPacket per entry of sourceRecords, in the same order; toBytes reads only
	 * this list, not sourceRecords.
	 */
	private List<ConfigPacket> items;

	/**
	 * The list constructor keeps the caller's list itself, while the single-record constructor
	 * builds its own one-element list.
	 */
	private List<CardTransInfo> sourceRecords;

	/**
	 * Leaves every field at its default (null or zero), so the header strings and items that
	 * toBytes reads are not set.
	 */
	public CardTradeMessage() {

	}

	private int getSlotSize() {
		return this.slotSize;
	}

	private void setSlotSize(int slotSize) {
		this.slotSize = slotSize;
	}

	private int getRecordId() {
		return this.recordId;
	}

	private void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	private String getLabel() {
		return this.label;
	}

	private void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 获取条目ID
	 */
	private int getRecordIdAlt() {
		// Reads the same field as getRecordId, so the two getters never differ.
		return this.recordId;
	}

	/**
	 * 构造器
	 */
	private CardTradeMessage(int recordId, String label) {
		// Only this constructor sets slotSize; the header fields and items stay null.
		this.slotSize = 16;
		this.recordId = recordId;
		this.label = label;
	}

	/**
	 * 构造器
	 */
	private CardTradeMessage(List<CardTransInfo> sourceRecords) {
		// Header defaults as fixed-width strings of 2, 1, 11, 7, 9, 6, 6, 20, 12, 8, 6, 12, 7, 6
		// and 8 characters, so the header is 121 characters, or 122 with the newline.
		this.txType = "TH";
		this.txVersion = "4";
		this.termNo = "11111111111";
		this.batchNo = "0000000";
		this.traceNo = "000000000";
		this.authCode = "000001";
		this.reserveA = "000000";
		this.reserveB = "00000000000000000000";
		this.reserveC = "000000000000";
		this.reserveD = "00000000";
		this.reserveE = "000000";
		this.reserveF = "000000000000";
		this.reserveG = "0000000";
		this.reserveH = "000000";
		this.reserveI = "00000000";
		this.lineSeparator = "\n";
		// This empty list is replaced at once by the sized list below, so only the later
		// assignment takes effect.
		this.items = new ArrayList<ConfigPacket>();

		// Stored by reference, so later changes to the caller's list show up here but not in
		// items, which is built once now.
		this.sourceRecords = sourceRecords;
		// Sized to the record count; an empty input gives no items, and toBytes then returns the
		// header alone.
		this.items = new ArrayList<ConfigPacket>(sourceRecords.size());
		// Converts each record into a ConfigPacket by index, so items keeps the input order; a
		// null list fails here on size().
		for (int index = 0; index < sourceRecords.size(); index++) {
			this.items.add(new ConfigPacket(sourceRecords.get(index)));
		}
	}

	/**
	 * 构造器
	 */
	private CardTradeMessage(CardTransInfo record) {
		this.txType = "TH";
		this.txVersion = "4";
		this.termNo = "11111111111";
		this.batchNo = "0000000";
		this.traceNo = "000000000";
		this.authCode = "000001";
		this.reserveA = "000000";
		this.reserveB = "00000000000000000000";
		this.reserveC = "000000000000";
		this.reserveD = "00000000";
		this.reserveE = "000000";
		this.reserveF = "000000000000";
		this.reserveG = "0000000";
		this.reserveH = "000000";
		this.reserveI = "00000000";
		this.lineSeparator = "\n";
		this.items = new ArrayList<ConfigPacket>();

		// Fresh one-element lists, so this instance does not share a list with the caller.
		this.sourceRecords = new ArrayList<CardTransInfo>();
		this.sourceRecords.add(record);
		this.items = new ArrayList<ConfigPacket>();
		// The single record becomes the only item, so toBytes emits the header followed by exactly
		// one packet's text.
		this.items.add(new ConfigPacket(record));
	}

	/**
	 * 将当前报文对象转换为字节形式
	 * 
	 * @return 报文字节形式
	 */
	@Override
	public final byte[] toBytes() {
		// Joins the header fields in fixed order with no separators between them, so each field's
		// width alone marks its position in the line.
		StringBuilder firstPart = new StringBuilder();
		firstPart.append(this.txType).append(this.txVersion).append(this.termNo).append(this.batchNo).append(this.traceNo)
				.append(this.authCode).append(this.reserveA).append(this.reserveB).append(this.reserveC)
				.append(this.reserveD).append(this.reserveE).append(this.reserveF).append(this.reserveG)
				.append(this.reserveH).append(this.reserveI).append(this.lineSeparator);

		// Each item's toText output is appended directly with nothing in between, so any line
		// break between items has to come from toText itself.
		String secondPart = "";
		for (int index = 0; index < this.items.size(); index++) {
			ConfigPacket record = this.items.get(index);
			secondPart += record.toText();
		}

		// UTF-8 encoding: the ASCII header gives one byte per character, e.g. 122 bytes with the
		// defaults, while non-ASCII item text takes several bytes per character.
		return (firstPart.toString() + secondPart).getBytes(Charset.forName("utf8"));
	}
}
