/*
 * Builds a text transaction frame and also holds a set of private static helpers. The list and
 * single-order constructors fill fifteen fixed-width header fields with zero-filled defaults and
 * turn each CardTransInfo into one ConfigPacket, so orders and records stay index-aligned. toBytes
 * then writes the header fields in a fixed order, a newline and every record's text back to back,
 * encoded as UTF-8. The helpers format the current date and time, shift the clock by an offset
 * kept in the "config" preferences, do two-decimal BigDecimal arithmetic on amount strings, pad
 * text, read JSON values with defaults, list directories, load bitmaps and make small Android UI
 * calls. Of the static members only getServerTimestamp is public.
 */
package com.hz.card.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hz.card.dao.ConfigPacket;
import com.hz.card.model.CardTransInfo;
import com.hz.card.model.PosTransaction;
import com.hz.card.packet.FrameSerializable;
import com.hz.card.service.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** 
 * 交易报文帧及通用工具方法
 */
public final class CardHelper implements FrameSerializable {
	/**
	 * TYPE_DEFAULT holds the same value, 1, as TYPE_ONE.
	 */
	private static int TYPE_ONE = 0x0000001;
	private static int TYPE_TWO = 0x0000002;
	private static int TYPE_THREE = 0x0000003;
	private static int TYPE_DEFAULT = 0x0000001;

	/**
	 * In decimal these are 16, 256, 4096 and 65536, each sixteen times the one before.
	 */
	private static int SIZE_16 = 0x0000010;
	private static int SIZE_256 = 0x0000100;
	private static int SIZE_4096 = 0x0001000;
	private static int SIZE_65536 = 0x0010000;

	/**
	 * Set only through the (int, String) constructor and the private setters; toBytes does not
	 * write them.
	 */
	private int mode;
	private int index;
	private String label;

	/**
	 * With the defaults from the order constructors these fields take
	 * 2+1+11+7+9+6+6+20+12+8+6+12+7+6+8 = 121 characters, so the header line is 122 characters
	 * with its newline.
	 */
	private String header;
	private String version; // 版本号
	private String terminalNo; // 终端号
	private String batchNo; // 批次号，7字节
	private String traceNo; // 流水号，9字节
	private String procCode; // 处理码
	private String reserved; // 保留字段，6字节
	private String amountField; // 金额，20字节
	private String feeField; // 手续费，12字节
	private String dateField; // 商户日期，8字节
	private String timeField; // 商户时间，6字节
	private String counterField; // 计数字段，12字节
	private String subCode; // 子码
	private String authCode; // 授权码
	private String seqNo; // 流水号
	private String lineSeparator; // 行分隔符
	/**
	 * Built from orders by the order constructors, one ConfigPacket per order; toBytes reads only
	 * this list, not orders.
	 */
	private List<ConfigPacket> records; // 内容行
	private List<CardTransInfo> orders; // 交易信息

	/**
	 * Leaves every field null or zero. The frame fields and records are filled only by the private
	 * order constructors, and toBytes calls records.size(), so it needs an instance built by one
	 * of those.
	 */
	public CardHelper() {
	}

	/**
	 * Sets only mode, index and label; the frame fields and records stay null.
	 */
	private CardHelper(int index, String label) { // 构造方法
		// The field mode is always set to 0x10.
		this.mode = 0x0000010;
		this.index = index;
		this.label = label;
	}

	/**
	 * 
	 * @return the mode
	 * <p/>
	 *         int
	 */
	private int getMode() {
		return mode;
	}

	/**
	 * 
	 * @param mode the mode to set
	 * <p/>
	 *            void
	 */
	private void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 
	 * @return the index
	 * <p/>
	 *         int
	 */
	private int getIndex() {
		return index;
	}

	/**
	 * 
	 * @param index the index to set
	 * <p/>
	 *              void
	 */
	private void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 
	 * @return the label
	 * <p/>
	 *         String
	 */
	private String getLabel() {
		return label;
	}

	/**
	 * 
	 * @param label the label to set
	 * <p/>
	 *              void
	 */
	private void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 
	 * @param cargo 交易信息列表
	 */
	private CardHelper(List<CardTransInfo> cargo) {
		// cargo must not be null, since its size is read; an empty list gives no records, and the
		// frame is then the header line alone. The list is kept by reference, so an order added to
		// cargo later appears in orders but gets no record.
		header = "TH";
		version = "4";
		terminalNo = "11111111111";
		batchNo = "0000000";
		traceNo = "000000000";
		procCode = "000001";
		reserved = "000000";
		amountField = "00000000000000000000";
		feeField = "000000000000";
		dateField = "00000000";
		timeField = "000000";
		counterField = "000000000000";
		subCode = "0000000";
		authCode = "000000";
		seqNo = "00000000";
		lineSeparator = "\n";
		this.records = new ArrayList<ConfigPacket>();
		this.orders = cargo;
		this.records = new ArrayList<ConfigPacket>(orders.size());
		// One ConfigPacket per order, in list order, so records and orders stay index-aligned.
		for (int index = 0; index < orders.size(); index++) {
			records.add(new ConfigPacket(orders.get(index)));

		}
	}

	private int getIndexValue() {
		return this.index;
	}

	private CardHelper(CardTransInfo order) {
		// Same defaults as the list constructor, but orders and records are new one-element lists,
		// so the frame carries exactly this order.
		header = "TH";
		version = "4";
		terminalNo = "11111111111";
		batchNo = "0000000";
		traceNo = "000000000";
		procCode = "000001";
		reserved = "000000";
		amountField = "00000000000000000000";
		feeField = "000000000000";
		dateField = "00000000";
		timeField = "000000";
		counterField = "000000000000";
		subCode = "0000000";
		authCode = "000000";
		seqNo = "00000000";
		lineSeparator = "\n";
		this.records = new ArrayList<ConfigPacket>();
		this.orders = new ArrayList<CardTransInfo>();
		orders.add(order);
		this.records = new ArrayList<ConfigPacket>();
		records.add(new ConfigPacket(order));
	}

	/**
	 * 将报文头及所有内容行拼接后按utf8编码
	 * 
	 * @see com.hz.card.packet.FrameSerializable#toBytes()
	 */
	@Override
	public byte[] toBytes() {
		// Fields are appended in declaration order with no separators between them, so each
		// field's width decides where the next one starts.
		StringBuilder sb = new StringBuilder();
		sb.append(header).append(version).append(terminalNo)
				.append(batchNo).append(traceNo).append(procCode)
				.append(reserved).append(amountField).append(feeField)
				.append(dateField).append(timeField).append(counterField)
				.append(subCode).append(authCode).append(seqNo)
				.append(lineSeparator);
		// An empty records list leaves content empty, and the output is then just the header line.
		String content = "";
		for (int index = 0; index < records.size(); index++) {
			// Records follow one another with no separator between them.
			ConfigPacket line = records.get(index);
			content += line.toText();
		}
		sb.append(content);
		// UTF-8 uses one byte per character for the ASCII defaults, so the header line takes as
		// many bytes as characters; non-ASCII text in a record takes two to four bytes per
		// character.
		return sb.toString().getBytes(Charset.forName("utf8"));
	}

	private static boolean compareToToday(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date now = new Date();
		sdf.format(now).compareTo(date);
		return true;
	}

	/**
	 * 记录LockRand日志
	 */
	private static boolean logLockRand(String LockRand) {
		// Logs the value with a "LockRand : " prefix and always returns false.
		String tag = "LockRand : ";
		LogUtil.i(tag + LockRand);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date now = new Date();
		sdf.format(now);
		return false;
	}

	private static String formatAmount(Double str) {

		// The argument must not be null: String.valueOf would then give "null", which BigDecimal
		// cannot parse. A value such as 1.5 becomes "1.50".
		String num = String.valueOf(str);

		if (TextUtils.isEmpty(num))
			num = "0";

		BigDecimal numBD = new BigDecimal(num);
		numBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		// %.2f rounds a BigDecimal half up, so 2.345 gives "2.35", and its decimal mark follows
		// the default locale.
		return String.format("%.2f", numBD);
	}

	private static String formatAmountText(String amount) {
		// Same rounding as formatAmount; a null or empty amount counts as 0 and gives "0.00", and
		// non-numeric text throws NumberFormatException.
		String value = amount;
		if (TextUtils.isEmpty(amount)) {
			value = "0";
		}

		BigDecimal numBD = new BigDecimal(value);
		numBD.setScale(2, BigDecimal.ROUND_HALF_UP);
		return String.format("%.2f", numBD);
	}

	private static String centsToYuan(String cents) {

		if (TextUtils.isEmpty(cents))
			cents = "0";

		try {
			BigDecimal biRet = new BigDecimal(cents);
			// Division by 100 always terminates, so no rounding mode is needed: "12345" gives
			// "123.45" and "5" gives "0.05".
			biRet = biRet.divide(new BigDecimal(100));
			biRet.setScale(2, BigDecimal.ROUND_HALF_UP);
			return String.format("%.2f", biRet);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when the value does not parse; the input is then returned unchanged, so
		// "abc" stays "abc".
		return cents;
	}

	/**
	 * 在末两位前插入小数点
	 * 
	 * @param str
	 * @return String
	 */
	private static String insertDecimalPoint(String str) {

		// A null or empty value gives "/", the text "null" gives "N/A", and a value that already
		// has a point is returned as given.
		if (TextUtils.isEmpty(str))
			return "/";
		if (str.equals("null"))
			return "N/A";

		if (str.contains("."))
			return str;

		// Short values are cents alone: "5" is taken as "0005".
		while (str.length() < 4)
			str = "0" + str;

		StringBuilder sb = new StringBuilder();
		int len = str.length();

		// A point goes before the last two digits and leading zeros are dropped, keeping at least
		// one integer digit: "000123" gives "1.23", "00012" gives "0.12", "5" gives "0.05".
		if (str.length() > 3) {
			sb.append(str.substring(0, str.length() - 2));
			sb.append(".");
			sb.append(str.substring(str.length() - 2, str.length()));

			// The loop reads str, not sb, and stops before the last three characters, so the digit
			// in front of the point always stays: "0000" gives "0.00".
			for (int i = 0; i < len - 3; i++) {
				String temp = str.substring(i, i + 1);
				if (temp.equals("0")) {
					sb.delete(0, 1);
				} else {
					break;
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 从隐式的intent获取一个显式的Intent
	 * 
	 * @param implicitIntent
	 * @return Intent
	 */
	private static Intent createExplicitIntent(Context context, Intent implicitIntent) {

		// Retrieve all services that can match the given intent
		PackageManager pm = context.getPackageManager();
		// An explicit copy comes back only when exactly one service answers the intent; zero or
		// several matches give null.
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,
				0);

		LogUtil.prtln("createExplicitFromImplicitIntent",
				String.valueOf(resolveInfo.size()));

		Intent explicitIntent = null;

		if (context == null)
			return null;

		// Make sure only one match was found
		if (resolveInfo.size() != 1) {
			return null;
		}

		// Get component info and create ComponentName
		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);

		// Create a new intent. Use the old one for extras and such reuse
		explicitIntent = new Intent(implicitIntent);

		// Set the component to be explicit
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

	private static String getDateCompact() {
		// Each date helper builds its own SimpleDateFormat per call, because that class keeps
		// mutable parsing state. Each formats in the default time zone. getDateCompact and
		// getDateStamp use the same pattern and give the same eight digits.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getDateDash() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getShortDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yy-MM-dd");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**格式化日期时间为：yyyyMMdd
	 * @return
	 */
	private static String getDateStamp() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getDayOfMonth() {
		// Two digits, zero-padded, so the fifth of the month gives "05".
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getYearMonth() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getTimeCompact() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"HHmmss");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getTimeColon() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"HH:mm:ss");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	private static String getMonthToSecond() {
		// Ten digits: month, day, hour, minute and second, two each, on a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"MMddHHmmss");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/** 格式化日期时间为：yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	private static String getDateTimeDash() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**格式化日期时间为：yyyy/MM/dd HH:mm:ss
	 * @return
	 */
	private static String getDateTimeSlash() {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**给本地时间加上配置中保存的时间差值，格式化为yyyyMMddHHmmss
	 * @return
	 */
	public static String getServerTimestamp() {
		// The "diffTime" preference holds an offset in milliseconds that is added to the local
		// clock; if it is absent the offset is 0 and local time is returned. PosTransaction must
		// already hold a Context. For example, an offset of -30000 moves the result back 30
		// seconds.
		long curMillis = System.currentTimeMillis();
		SharedPreferences prefs = PosTransaction.getInstance().getContext()
				.getSharedPreferences("config",
						Context.MODE_PRIVATE);
		long millis = prefs.getLong("diffTime", 0);

		LogUtil.i("current time  :" + curMillis + ", after add diff:"
				+ (curMillis + millis));

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(curMillis);
		LogUtil.i("current time  :" + formatter.format(date) + ", after add diff:"
				+ formatter.format(new Date(curMillis + millis)));

		// 获取当前时间
		Date curDate = new Date(curMillis + millis);

		// The result is 14 digits, year to second, the layout that formatDateTime14 and
		// toHexTimestamp take.
		formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(curDate);
	}

	private static String getDayTime() {
		// Eight digits: day of month, hour, minute and second.
		SimpleDateFormat formatter = new SimpleDateFormat("ddHHmmss");
		// 获取当前时间
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	// 获得指定日期的后一天
	private static String nextDay(String date) {
		try {
			// Calendar.add carries into the month and year, so the last day of a month gives the
			// first of the next. Text that does not parse is printed and returned unchanged.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date ss = sdf.parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(ss);
			calendar.add(Calendar.DATE, 1);
			return format.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**功能描述：获得以毫秒（MilliSecond）表示的时间</br>
	 * <p>
	 * 日期格式yyyy-MM-dd HH:mm:ss</br>
	 * </p>
	 * <p/>
	 * @param dateString
	 * @return String
	 */
	private static String dateToMillis(String dateString) {
		// 日期格式yyyy-MM-dd HH:mm:ss
		try {
			// The text is read in the default time zone, and the result counts milliseconds from
			// the epoch; text that does not parse is returned as given.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(dateString);
			return String.valueOf(date.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**功能描述：从字符串格式的时间获取Unix时间戳（十六进制）</br>
	 * <p>
	 * 日期格式必须为:yyyyMMddHHmmss，出错时返回null</br>
	 * </p>
	 * <p/>
	 * @param dateString
	 * @return String
	 */
	private static String toHexTimestamp(String dateString) {
		String hex = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = sdf.parse(dateString);
			// Whole seconds since the epoch.
			long time = date.getTime() / 1000;
			hex = "00000000" + CardMessage.bytesToHex(CardMessage.longToBytes(time));
			int position = hex.length();
			// Padding with eight zeros before taking the last eight characters keeps the result
			// exactly eight characters long. Any exception yields null, because hex is assigned
			// only after both conversions succeed.
			return hex.substring(position - 8); // 取末尾8位
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hex;
	}

	/**
	 * 沿第一个子项逐级向下查找，删除找到的第一个文件<br/>
	 * @param folder void
	 */
	private static void deleteRecursively(File folder) {
		File file = folder;
		// Walks down by always taking the first entry of each directory, deletes only the first
		// plain file it reaches, and then stops. An empty directory ends the walk with nothing
		// deleted. File.listFiles has no fixed order, so which file is deleted cannot be
		// predicted.
		while (true) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				file = files[0];
				if (file.isDirectory()) {
					continue;
				} else {// 如果是文件，直接删除
					if (!file.exists()) {
						deleteRecursively(file);
					}
					try {
						file.delete();
					} catch (Exception e) {
						// ignore
					}

					break;
				}
			} else {
				break;
			}
		}
	}

	private static int dpToPx(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**从文件加载一个图片
	 * @return
	 */
	private static Bitmap loadDishImage(String fileName) {
		// When the named file cannot be decoded, the z_null.png placeholder from the same folder
		// is used; if that fails too, null is returned.
		String path = "/sdcard/fterm/dish/" + fileName;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeFile("/sdcard/fterm/dish/z_null.png");
		}
		return bitmap;
	}

	/**产生nbsp符号
	 * @param count : 需要产生nbsp符号的数量
	 * @return
	 */
	private static String repeatNbsp(int count) {
		// A count of zero or less gives an empty string.
		String result = "";
		for (int i = 0; i < count; i++) {
			result += "&nbsp;";
		}
		return result;
	}

	/**以nbsp填充的形式格式化字符串的左部分
	 * @return
	 */
	private static String padLeftHtml(String str, int count) {
		// A count at or below the string's length adds no padding, and both the input and the
		// result are printed to standard output.
		int slen = str.length();

		String tstr = "";
		for (int i = 0; i < count - slen; i++) {
			tstr += " ";
		}
		String result = tstr + str;
		// The padding spaces, and any spaces inside str, become &nbsp;: "ab" with count 4 gives
		// two &nbsp; before "ab".
		result = result.replace(" ", "&nbsp;");
		
		System.out.println(str);
		System.out.println(result);
		
		return result;
	}

	// 左边补齐空格剩足够空位
	private static String padLeft(String str, int count) {

		// The string is never cut: "abcde" with count 3 comes back as "abcde", while "ab" with
		// count 4 gets two spaces in front.
		int slen = str.length();

		String tstr = "";
		for (int i = 0; i < count - slen; i++) {
			tstr += " ";
		}
		str = tstr + str;
		return str;
	}

	/** 日期从字符串形式转化为日期格式
	 * @return
	 */
	private static String formatDateTime14(String date) {
		// Only a 14-character string is split, into a 4-digit year and then month, day, hour,
		// minute and second of two characters each. Its digits are not checked, any other length
		// is returned unchanged, and a null date throws NullPointerException.
		if (date.length() == 14) {
			String y = date.substring(0, 4);
			String m = date.substring(4, 6);
			String d = date.substring(6, 8);
			String h = date.substring(8, 10);
			String n = date.substring(10, 12);
			String s = date.substring(12, 14);
			return y + "-" + m + "-" + d + " " + h + ":" + n + ":" + s;

		} else {
			return date;
		}
	}

	/**打印目录下的文件名，返回空的Vector
	 * @param dir
	 * @return
	 */
	private static Vector<String> listFileNames(String dir) {
		Vector<String> vRet = new Vector<String>();

		File file = new File(dir);
		// dir must name an existing, readable directory, since the listFiles result is indexed
		// without a null check. Names of plain files are only logged, and the returned Vector
		// stays empty.
		File[] files = file.listFiles();

		for (int i = 0; i < files.length; i++) {
			if (!files[i].isDirectory()) {
				String fileName = files[i].getName();
				String tag = "文件名 ： ";
				Log.e("eee", tag + fileName);
			}

		}

		return vRet;
	}

	private static List<HashMap<String, Object>> listFileItems(String dir) {
		List<HashMap<String, Object>> lst = new ArrayList<HashMap<String, Object>>();

		File file = new File(dir);
		// dir must be an existing directory ending with a path separator, because each path is
		// built as dir + fileName with nothing between them.
		File[] files = file.listFiles();

		HashMap<String, Object> item;

		for (int i = 0; i < files.length; i++) {
			if (!files[i].isDirectory()) {
				item = new HashMap<String, Object>();

				String fileName = files[i].getName();

				LogUtil.prtln("file", dir + fileName);

				Bitmap bitmap = BitmapFactory.decodeFile(dir + fileName);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(dir + "z_null.png");
				}

				// Each map has a "text" key with the file name and an "image" key with the bitmap,
				// which is null if neither the file nor z_null.png decodes.
				item.put("text", fileName);
				item.put("image", bitmap);

				lst.add(item);

			}

		}

		return lst;
	}

	/**从json对象获取一个Double类型的数据，如果出错或者json对象没有这个key，返回0
	 * @return
	 */
	private static Double optDouble(JSONObject obj, String key) {

		// A missing key gives 0.0, and so does a value getDouble cannot convert, since the
		// exception is caught while ret still holds 0.0.
		Double ret = 0.0;

		try {

			if (!obj.has(key))
				return ret;

			ret = obj.getDouble(key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static int optInt(JSONObject object, String key) {

		// Same defaults as optDouble: 0 for a missing key or for a value getInt cannot convert.
		int ret = 0;

		try {

			if (!object.has(key))
				return ret;

			ret = object.getInt(key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static String optString(JSONObject object, String key) {

		String ret = "";

		try {
			// With no has() check first, a missing key throws JSONException here; it is caught and
			// the result stays "".
			ret = object.getString(key);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**反射调用类中声明的第一个方法（无参数），以方法名保存其非空返回值
	 * @param obj
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Map reflectGetters(Object obj) {

		Map rst = new HashMap();

		try {
			// Any failure, including a null obj, is caught and gives an empty map.
			Class<?> cls = Class.forName(obj.getClass().getName());
			Method[] mh = cls.getDeclaredMethods();

			if (0 < mh.length) {
				// Only the first method from getDeclaredMethods is called, and that array has no
				// fixed order, so the map holds at most one entry under a name that cannot be
				// predicted. A method that needs arguments throws on invoke and adds nothing.
				String mName = mh[0].getName();

				mName.startsWith("get");

				try {
					Object returnValue = mh[0].invoke(obj);

					if (returnValue != null) {
						rst.put(mName, returnValue);
					}

				} catch (Exception e) {
					System.out.println("error:" + e.toString());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rst;
	}

	/**返回今天加上指定月份，再除年求得的年月
	 * @param i
	 * @return
	 */
	private static String getYearMonthOffset(int i) {
		// A negative offset also resolves, since the Date constructor normalizes an out-of-range
		// month: month index 0 with i of -1 passes -1, which becomes December of the year before.
		Date date = new Date();
		// Date(int,int,int) takes years since 1900 and a 0-based month, so the month offset
		// carries into the year: month index 10 plus 3 gives 13, which is next year's month index
		// 1. The first of the month stands for the day, which a shorter month may not have.
		return new SimpleDateFormat("yyyyMM").format(new Date(date.getYear() + (date.getMonth() + i) / 12, (date.getMonth() + i) % 12, 1));
	}

	/**计算二维平面中两点的距离，结果不参与判断，始终返回true
	 * @return
	 */
	private static boolean isWithinDistance(float x0, float y0, float x1, float y1) {

		boolean rst = true;

		float xx = x1 - x0;
		float yy = y1 - y0;

		Math.sqrt(xx * xx + yy * yy);

		return rst;

	}

	/**校验IP地址
	 * @param ipaddr
	 * @return
	 */
	private static boolean isIpAddress(String ipaddr) {
		boolean flag = false;
		// The first part must be 1 to 255 with no leading zero. The other three parts accept 0 to
		// 255 and also zero-padded forms, so a part written "001" matches while a first part of
		// "0" does not. A null address throws NullPointerException.
		Pattern pattern = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
				+ "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(00?\\d|1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");

		if (pattern.matcher(ipaddr).matches()) {
			flag = true;
		}
		return flag;
	}

	/**判断字符串是否可以转为一个整型，不能转换时抛出NumberFormatException
	 * @param string
	 * @return
	 */
	private static boolean isInteger(String string) {
		// Values outside the int range, such as "2147483648", also throw, as do null and text with
		// a decimal point.
		Integer.valueOf(string);
		return true;
	}

	/**以零格式化一个数
	 * @param str
	 * @param count
	 * @return
	 */
	private static String padLeftZeros(String str, int count) {

		// A null str gives twelve zeros whatever count is. Otherwise zeros are added on the left
		// up to count, and longer strings come back unchanged: "42" with 5 gives "00042".
		String tzeros = "000000000000";

		if (str != null) {
			int slen = str.length(); // raw str length

			for (int i = 0; i < count - slen; i++) {
				str = "0" + str;
			}
			tzeros = str; // left pad with 0
		}

		return tzeros;
	}

	/**直接调用Toast来进行消息显示
	 * @param str
	 * @param context
	 */
	private static void showToast(String str, Context context) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**为StringBuffer添加字段
	 * @param sb
	 * @param str
	 * @param size
	 */
	private static void appendPadded(final StringBuffer sb, final String str, final int size) {
		// A null value is treated as "".
		final String s = (str == null) ? "" : str; // padding string
		sb.append(s); // string content
		sb.setLength(sb.length() + size - s.length()); // padding length
	}

	private static int pxToDp(Context context, float pxValue) {
		// 15 px at density 1.5 gives 10 + 0.5, which the cast turns into 10.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**读取文件内容到byte类型数组中，出错时返回空数组
	 * @param f
	 * @return
	 */
	private static byte[] readFileBytes(File f) {

		f.isFile();
		try {

			FileInputStream fin = new FileInputStream(f);
			ByteArrayOutputStream bout = null;
			try {

				// Reads in 1024-byte chunks until read returns -1. A file that cannot be opened,
				// or a read failure, gives an empty array.
				byte[] b = new byte[1024];
				int len = 0;
				bout = new ByteArrayOutputStream();
				while ((len = fin.read(b)) != -1) {
					bout.write(b, 0, len);
				}

			} catch (IOException e) {
				e.printStackTrace();
				fin.close();
				return new byte[0];
			}
			System.out.println("文件不存在！");
			byte[] buffer = bout.toByteArray();
			bout.close();
			fin.close();
			return buffer;
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	/**为一段字符串添加font标签
	 * @param str
	 * @param color
	 * @return
	 */
	private static String wrapFontColor(String str, String color) {

		// For example, "5" with "red" gives <font color='red'>5</font>.
		String doStr = "<font color='" + color + "'>";
		doStr += (str);
		doStr += ("</font>");

		return doStr;

	}

	/**对一个Handler 对其发送一个消息
	 * @param mHandler
	 * @param after
	 * @param obj
	 */
	private static void sendHandlerMessage(Handler mHandler, int after, Object obj) {
		// after becomes the Message's what code and obj its payload; a null handler sends nothing.
		if (mHandler != null)
			mHandler.sendMessage(mHandler.obtainMessage(after, obj));
	}

	/**播放声音
	 * @param ctx
	 */
	private static void playRingtone(Context ctx) {
		try {
			// Plays the default notification sound once, and the listener releases the player when
			// playback ends. prepare() is synchronous, so start can follow straight away.
			MediaPlayer mp = new MediaPlayer();
			mp.reset();
			mp.setDataSource(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**时间戳格式化为yyyy-MM-dd HH:mm:ss<br/>
	 * @param timeStamp
	 * @return
	 */
	private static String formatTimestamp(String timeStamp) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// timeStamp is milliseconds since the epoch; text that is not a long throws
		// NumberFormatException.
		Date curDate = new Date(new Long(timeStamp).longValue());
		return formatter.format(curDate);

	}

	private static String addAmounts(String a, String b) {

		String n1 = a;
		String n2 = b;

		// Empty strings count as 0, but a null argument throws NullPointerException at length().
		// The sum is formatted with %.2f, which rounds half up: "1.005" + "0" gives "1.01".
		if (a.length() == 0)
			n1 = "0";
		if (b.length() == 0)
			n2 = "0";

		BigDecimal num1BD = new BigDecimal(n1);
		BigDecimal num2BD = new BigDecimal(n2);

		BigDecimal num3BD = num1BD.add(num2BD);

		num3BD.setScale(2, BigDecimal.ROUND_HALF_UP);
		String num3Str = String.format("%.2f", num3BD);

		return num3Str;
	}
	
	private static String subtractIntegers(String a, String b) {

		String n1 = a;
		String n2 = b;

		if (a.length() == 0)
			n1 = "0";
		if (b.length() == 0)
			n2 = "0";
		
		// Only whole numbers parse here, so "1.5" throws NumberFormatException, and a difference
		// beyond the int range wraps around.
		int r1 = Integer.valueOf(n1);
		int r2 = Integer.valueOf(n2);

		int val = (r1 - r2);
		
		return String.format("%d", val);
	}

	private static int compareAmounts(String a, String b) {

		String n1 = a;
		String n2 = b;

		if (a.length() == 0)
			n1 = "0";
		if (b.length() == 0)
			n2 = "0";

		BigDecimal num1BD = new BigDecimal(n1);
		BigDecimal num2BD = new BigDecimal(n2);

		// compareTo ignores scale, so "1.0" and "1.00" compare as 0; otherwise the result is -1 or
		// 1.
		return num1BD.compareTo(num2BD);
	}

	private static String multiplyAmounts(String a, String b) {

		String n1 = a;
		String n2 = b;

		if (a.length() == 0)
			n1 = "0";
		if (b.length() == 0)
			n2 = "0";

		BigDecimal num1BD = new BigDecimal(n1);
		BigDecimal num2BD = new BigDecimal(n2);

		// "0.125" times "1" is 0.125, which %.2f rounds half up to "0.13".
		BigDecimal num3BD = num1BD.multiply(num2BD);
		num3BD.setScale(2, BigDecimal.ROUND_HALF_UP);
		String num3Str = String.format("%.2f", num3BD);
		return num3Str;
	}

	/**减法<br/>
	 * @param a 被减数
	 * @param b 减数
	 * @return
	 */
	private static String subtractAmounts(String a, String b) {

		String n1 = a;
		String n2 = b;

		if (a.length() == 0)
			n1 = "0";
		if (b.length() == 0)
			n2 = "0";

		BigDecimal num1BD = new BigDecimal(n1);
		BigDecimal num2BD = new BigDecimal(n2);

		// "5" minus "7.5" gives "-2.50".
		BigDecimal num3BD = num1BD.subtract(num2BD);
		num3BD.setScale(2, BigDecimal.ROUND_HALF_UP);
		String num3Str = String.format("%.2f", num3BD);

		return num3Str;
	}

	private static String diffAmounts(String a, String b) {

		String n1 = a;
		String n2 = b;

		if (a.length() == 0)
			n1 = "0";
		if (b.length() == 0)
			n2 = "0";

		BigDecimal num1BD = new BigDecimal(n1);
		BigDecimal num2BD = new BigDecimal(n2);

		// Computes the same result as subtractAmounts, a minus b.
		BigDecimal num3BD = num1BD.subtract(num2BD);
		num3BD.setScale(2, BigDecimal.ROUND_HALF_UP);
		String num3Str = String.format("%.2f", num3BD);

		return num3Str;
	}

	private static String defaultIfEmpty(String v0, String v1, String v2, String v3, String v4, String v5, String v6) {

		String n1, n2, n3, n4, n5, n6, n7;
		n1 = v0;
		n2 = v1;
		n3 = v2;
		n4 = v3;
		n5 = v4;
		n6 = v5;
		n7 = v6;

		// Only the first value is returned, as v0 or as "0" when it is empty. The other six are
		// read only for their length, so a null in any of the seven arguments throws
		// NullPointerException.
		if (n1.length() == 0) {
			n1 = "0";
		}
		if (n2.length() == 0) {
			n2 = "0";
		}
		if (n3.length() == 0) {
			n3 = "0";
		}
		if (n4.length() == 0) {
			n4 = "0";
		}
		if (n5.length() == 0) {
			n5 = "0";
		}
		if (n6.length() == 0) {
			n6 = "0";
		}
		if (n7.length() == 0) {
			n7 = "0";
		}

		return n1;
	}

	/**在日志中记录消息并打印Toast
	 * @param ctx
	 * @param message
	 */
	private static void logAndToast(Context ctx, String message) {
		LogUtil.prtln("ACard", message);
		// The message is logged under "ACard" before the toast is made, so it is logged even if
		// the toast call fails.
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	private static void printBytes(String LABEL, byte[] packet) {

		System.out.println(LABEL);

		System.out.print("[");

		for (int i = 0; i < packet.length; i++) {
			if (i > 0)
				System.out.print(",");
			// Bytes print as signed values from -128 to 127, so 0xFF shows as -1.
			System.out.print(packet[i]);
		}

		System.out.print("]");
		System.out.println();
		System.out.println("BYTE_LEN:" + packet.length);
	}

	/**以JSON形式打印reflectGetters得到的内容<br/>
	 * @param tag
	 * @param obj
	 */
	private static void printObjectJson(String tag, Object obj) {

		try {

			// reflectGetters yields at most one entry, so the printed JSON has zero or one key,
			// indented by two spaces.
			JSONObject jsonObject = new JSONObject(reflectGetters(obj));

			System.out.println(tag);

			System.out.println(jsonObject.toString(2));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
