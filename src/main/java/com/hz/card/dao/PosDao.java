/*
 * Wraps the terminal's SQLite database: it inserts, updates and deletes tb_dishes rows, reads and
 * updates the tb_syscfg settings (only the first row is read), and reads and updates the trans_jnl
 * journal. All instances share one static DatabaseHelper created on first construction, and each
 * instance takes its own writable handle from it. Each write runs in its own transaction that is
 * marked successful only after the statement returns, so endTransaction in finally commits on
 * success and rolls back on an exception, which the method catches before returning false. Queries
 * map cursor columns by name onto CardInfo, TransConfig or CardTransInfo objects.
 */
package com.hz.card.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.hz.card.model.CardInfo;
import com.hz.card.model.CardTransInfo;
import com.hz.card.model.TransConfig;
import com.hz.card.service.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *数据库处理类
 */
public final class PosDao {
	/**
	 * Shared by every PosDao; only the Context given when it is first created reaches the
	 * DatabaseHelper constructor, and contexts passed later are not used for it.
	 */
	private static DatabaseHelper dbHelper = null;
	/**
	 * Per-instance handle that every query and write below goes through, so construction must have
	 * succeeded before any method is called.
	 */
	private SQLiteDatabase database;
	
	//构造方法
	public PosDao(Context context){
		if(dbHelper == null){
			dbHelper = new DatabaseHelper(context);
		}
			database = dbHelper.getWritableDatabase();
    }
	
	private static DatabaseHelper getDbHelper(Context context){
		if(dbHelper == null){
			dbHelper = new DatabaseHelper(context);
		}
	    return dbHelper;
	}

	// optType: 1 新增, 2 修改, 3 删除
	private boolean executeDishOp(CardInfo dish, int optType) {
		if (optType != 3 && optType != 2 && optType != 1) {
			LogUtil.prtln("DbsDish", "Unknown optType...");
			return false;
		}
		
		String sql = "";
		Object[] args = null;
		String key = "DMLDish";
		switch (optType) {
		case 3:
			sql = " DELETE FROM tb_dishes WHERE 1=1 AND code=?";
			args = new Object[] {dish.getCode()};
			break;
		case 2:
			sql = " UPDATE tb_dishes SET name=?,price=?,img_path=? WHERE 1=1 AND code=?";
			args = new Object[] {dish.getName(), dish.getPrice(), dish.getImgPath(), dish.getCode()};
			break;
		case 1:
			sql = " INSERT INTO tb_dishes(name,price,img_path) VALUES(?,?,?) ";
			args = new Object[] {dish.getName(), dish.getPrice(), dish.getImgPath()};
			break;
		}
		
		LogUtil.prtln(key, sql);
		database.beginTransaction();
		try {
			database.execSQL(sql, args);
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtil.prtln(key, e.toString());
			e.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Writes checkedStatus into isChecked for the journal row whose sid matches. Both values are
	 * appended into the SQL text rather than bound; for sid 12 and status 0 the text is " UPDATE
	 * trans_jnl SET isChecked='0' WHERE 1=1 AND sid=12". optType is fixed at 2 and appears only in
	 * the log line.
	 */
	public final boolean markTransChecked(CardTransInfo cardInfo) {
		final int optType = 2;
		LogUtil.d("operate db, operate type: "+optType+", cardinfo: "+cardInfo.toString());
		String sql = new StringBuilder(" UPDATE trans_jnl SET isChecked='").append(cardInfo.getCheckedStatus())
				.append("' WHERE 1=1 AND sid=").append(cardInfo.getSid()).toString();
		String key = "DMLTransJnl";
		LogUtil.prtln(key, sql);
		
		if (TextUtils.isEmpty(sql)) {
			LogUtil.i("sql is empty, return~");
			return false;
		}
		
		database.beginTransaction();
		try {
			database.execSQL(sql);
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			LogUtil.prtln("DMLDish", e.toString());
			e.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Advances serial_no by one in every tb_syscfg row, keeping it an 8-digit zero-padded string.
	 */
	private boolean incrementSerialNo() {
		LogUtil.prtln("addSerialNo", "addSerialNo...");
		database.beginTransaction();
		try {
			// For an 8-character value '00000041', serial_no+1 is 42, the prefix gives
			// '0000000042', and SUBSTR starts at 8-8-8 = -8, so it takes the last eight
			// characters, '00000042'. From '99999999' the sum 100000000 leaves '00000000', so the
			// counter wraps to zero. The start position depends on the stored length, so this
			// relies on serial_no already holding 8 characters.
			SQLiteStatement stmt =
				database.compileStatement("UPDATE tb_syscfg SET serial_no=SUBSTR('00000000'||(serial_no+1),LENGTH(serial_no)-8-8,8)");
			stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Reads only; returns "00000000" when tb_syscfg has no rows, and incrementSerialNo must be
	 * called separately to advance the value.
	 */
	public final String getSerialNo() {
		String result = "00000000";
		Cursor cur = database.rawQuery("SELECT serial_no FROM tb_syscfg", null);
		if (cur.moveToNext()) {
			result = cur.getString(cur.getColumnIndex("serial_no"));
		}
		cur.close();
		
		return result;
	}
	
	private List<CardInfo> queryDishes() {
		List<CardInfo> result = new ArrayList<CardInfo>();
		String sql = "SELECT * FROM tb_dishes";
		Cursor cur = database.rawQuery(sql, null);
		while (cur.moveToNext()) {
			CardInfo dish = new CardInfo();
			dish.setCode(cur.getString(cur.getColumnIndex("code")));
			dish.setName(cur.getString(cur.getColumnIndex("name")));
			dish.setPrice(cur.getString(cur.getColumnIndex("price")));
			dish.setImgPath(cur.getString(cur.getColumnIndex("img_path")));
			// An empty image path is replaced by the generic blank image name z_null.png.
			if (dish.getImgPath().length() == 0)
				dish.setImgPath("z_null.png"); //通配空图
			result.add(dish);
		}
		cur.close();
		return result;
	}
	
	/**
	 * Fills a TransConfig from the first tb_syscfg row; with no row the new TransConfig is
	 * returned with only its own defaults. When a row exists the public key index is set to "0"
	 * whatever the table holds, and the result is logged through its toString.
	 */
	public final TransConfig querySysConfig() {
		TransConfig sysSetting = new TransConfig();
		String sql = "SELECT * FROM tb_syscfg";
		Cursor cur = database.rawQuery(sql, null);
		if (cur.moveToNext()) {
			sysSetting.setMacKey(cur.getString(cur.getColumnIndex("mackey")));
			sysSetting.setLoginTime(cur.getString(cur.getColumnIndex("login_time")));
			String address = cur.getString(cur.getColumnIndex("login_time"));
			// Falls back to a built-in default server address when the value read is empty or
			// shorter than 5 characters.
			if (TextUtils.isEmpty(address) || address.length() < 5)
				address = "https://dev.card-server.example";
			sysSetting.setServerAddress(address);
			sysSetting.setLogoutTime(cur.getString(cur.getColumnIndex("logout_time")));
			sysSetting.setBatchNo(cur.getString(cur.getColumnIndex("bat_no")));
			sysSetting.setAppVersion(cur.getString(cur.getColumnIndex("app_version")));
			sysSetting.setPosId(cur.getString(cur.getColumnIndex("pos_id")));
			sysSetting.setCompId(cur.getString(cur.getColumnIndex("comp_id")));
			sysSetting.setStationId(cur.getString(cur.getColumnIndex("station_id")));
			sysSetting.setTermId(cur.getString(cur.getColumnIndex("term_id")));
			sysSetting.setHostIp(cur.getString(cur.getColumnIndex("host_ip")));
			sysSetting.setHostPort(cur.getString(cur.getColumnIndex("host_port")));
			sysSetting.setLockFlag(cur.getString(cur.getColumnIndex("lock_flag")));
			sysSetting.setLockPwd(cur.getString(cur.getColumnIndex("lock_pwd")));
			sysSetting.setLockTime(cur.getString(cur.getColumnIndex("lock_time")));
			sysSetting.setSoundMenuFlag(cur.getString(cur.getColumnIndex("sound_menu_flag")));
			sysSetting.setSoundPayFlag(cur.getString(cur.getColumnIndex("sound_pay_flag")));
			sysSetting.setPrinterFlag(cur.getString(cur.getColumnIndex("printer_flag")));
			sysSetting.setPrinterNum(cur.getString(cur.getColumnIndex("printer_num")));
			sysSetting.setPrinterType(cur.getString(cur.getColumnIndex("printer_type")));
			sysSetting.setPublicKeyIndex("0");
			sysSetting.setPinKey(cur.getString(cur.getColumnIndex("pinkey")));
			sysSetting.setWhiteFlag(cur.getString(cur.getColumnIndex("white_flag")));
			sysSetting.setWhite1(cur.getString(cur.getColumnIndex("white1")));
			sysSetting.setWhite2(cur.getString(cur.getColumnIndex("white2")));
			sysSetting.setWhite3(cur.getString(cur.getColumnIndex("white3")));
			sysSetting.setRegFlag(cur.getString(cur.getColumnIndex("reg_flag")));
		}
		cur.close();
		LogUtil.prtln("PosSetting", sysSetting.toString());
		return sysSetting;
	}
	
	/**
	 * Returns journal rows whose isChecked is '4'. A null or empty bound adds neither a condition
	 * nor a parameter, so with both empty every status-4 row comes back. For a date written
	 * yyyy-MM-dd, the dashes are dropped and "000000" or "235959" is appended, giving a
	 * yyyyMMddHHmmss range from the start of the begin day to the last second of the end day.
	 */
	public final List<CardTransInfo> queryTransByTime(String beginTime, String endTime) {
		List<CardTransInfo> result = new ArrayList<CardTransInfo>();
		String beginState = "4";
		String sql = "";
		List<String> paramList = new ArrayList<String>();
		sql = "SELECT * FROM trans_jnl WHERE isChecked='" + beginState + "'";
		String parameter = "";
		if (!TextUtils.isEmpty(beginTime)) {
			parameter = beginTime.replace("-", "") + "000000";
			sql += " AND TransTime >= ?";
			paramList.add(parameter);
		}
		if (!TextUtils.isEmpty(endTime)) {
			parameter = endTime.replace("-", "") + "235959";
			sql += " AND TransTime <= ?";
			paramList.add(parameter);
		}
		
		Cursor cur = database.rawQuery(sql, paramList.toArray(new String[0]));
		while (cur.moveToNext()) {
			CardTransInfo info = new CardTransInfo();
			info.setSid(cur.getInt(cur.getColumnIndex("sid")));
			String isChecked = cur.getString(cur.getColumnIndex("isChecked"));
			// isChecked must hold an integer string, or parseInt throws and the exception leaves
			// this method; checked becomes false for "4" and true for any other value.
			info.setCheckedStatus(Integer.parseInt(isChecked));
			if (isChecked.equals("4")) {
				info.setChecked(false);
			} else {
				info.setChecked(true);
			}
			
			// Column and field names differ here: tag fills accountNo, AliasCardNo fills cardNo
			// and PassengerCardNo fills passengerNo.
			info.setAccountNo(cur.getString(cur.getColumnIndex("tag")));
			info.setCardTransSeq(cur.getString(cur.getColumnIndex("CardTransSeq")));
			info.setTransFlag(cur.getString(cur.getColumnIndex("trans_flag")));
			info.setPsamId(cur.getString(cur.getColumnIndex("PsamId")));
			info.setPsamTermId(cur.getString(cur.getColumnIndex("PsamTermId")));
			info.setCardNo(cur.getString(cur.getColumnIndex("AliasCardNo")));
			info.setPassengerNo(cur.getString(cur.getColumnIndex("PassengerCardNo")));
			info.setIssuCompany(cur.getString(cur.getColumnIndex("IssuCompany")));
			info.setCityCode(cur.getString(cur.getColumnIndex("CityCode")));
			info.setCardType(cur.getString(cur.getColumnIndex("CardType")));
			info.setCardClass(cur.getString(cur.getColumnIndex("CardClass")));
			info.setTransAmt(cur.getString(cur.getColumnIndex("TransAmt")));
			info.setActualTransAmt(cur.getString(cur.getColumnIndex("ActualTransAmt")));
			info.setDiscountAmt(cur.getString(cur.getColumnIndex("DiscountAmt")));
			info.setTransactionType(cur.getString(cur.getColumnIndex("TransactionType")));
			info.setTransTime(cur.getString(cur.getColumnIndex("TransTime")));
			info.setConsumeSeqNo(cur.getString(cur.getColumnIndex("ConsumeSequenceNo")));
			info.setCardBalance(cur.getString(cur.getColumnIndex("CardBalance")));
			info.setTransCount(cur.getString(cur.getColumnIndex("TransCount")));
			
			result.add(info);
		}
		if (cur != null) {
			cur.close();
		}
		return result;
	}
	
	/**
	 * False both when the count is "0" and when no row comes back; any other count means at least
	 * one journal row has this CardTransSeq.
	 */
	private boolean isTransExist(String cardTransSeq) {
		boolean exists = false;
		final String sql = "SELECT COUNT(1) AS cnt FROM trans_jnl WHERE 1=1 AND CardTransSeq = ?";
		LogUtil.i(sql + cardTransSeq);
		Cursor cur = this.database.rawQuery(sql, new String[] {cardTransSeq});
		if (cur.moveToNext()) {
			if ("0".equals(cur.getString(cur.getColumnIndex("cnt")))) {
				LogUtil.i(cardTransSeq + " not exist");
				exists = false;
			} else {
				exists = true;
			}
		}
		cur.close();
		return exists;
	}
	
	/**
	 * Returns the count of isChecked '0' rows as text, e.g. "3"; if the cursor yields no row, the
	 * literal string "null" is returned rather than a Java null.
	 */
	public final String countUncheckedTrans() {
		final String sql = "SELECT COUNT(1) AS cnt FROM trans_jnl WHERE 1=1 AND isChecked='0'";
		String count = "null";
		Cursor cur = this.database.rawQuery(sql, null);
		if (cur.moveToNext()) {
			count = cur.getString(cur.getColumnIndex("cnt"));
		}
		cur.close();
		return count;
	}
	
	/**
	 * The value is bound, but the column name is inserted into the SQL text, so fieldName must
	 * name an existing tb_syscfg column. With no WHERE clause, every row changes. Returns false if
	 * the update throws.
	 */
	public final boolean updateSysConfigField(final String fieldName, final String val) {
		final StringBuilder sql = new StringBuilder(" UPDATE ");
		sql.append("tb_syscfg SET ").append(fieldName).append("=? ");
		database.beginTransaction();
		try {
			database.execSQL(sql.toString(), new Object[] {val});
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			database.endTransaction();
		}
	}
}
