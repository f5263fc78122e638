/*
 * Creates and upgrades the terminal's SQLite database through Android's SQLiteOpenHelper. onCreate
 * builds the configuration table, seeds it with one row, and creates two transaction tables.
 * onUpgrade adds three columns to the journal table for databases older than version 14. Each
 * statement is logged through LogUtil before it runs, and onCreate runs the statements in order,
 * so the configuration table exists before its row is inserted. SQLiteOpenHelper runs each
 * callback inside a transaction and records DB_VERSION only when the callback returns normally.
 */
package com.hz.card.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hz.card.service.LogUtil;

/**
 * Android calls either onCreate or onUpgrade, never both, when the database is first opened
 * through getReadableDatabase or getWritableDatabase.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "fterm.db"; //保存的数据库文件名
    /**
     * When the stored version is lower than this value, onUpgrade runs with the two versions. It
     * acts only when newVersion is exactly 14, so raising this number also requires a new branch
     * there.
     */
    private static final int DB_VERSION = 14;

    private Context context;

    /**
     * Passing null for the cursor factory makes SQLite use its default cursors. The database file
     * is opened lazily on first use, not here.
     */
    public DatabaseHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // This runs only when the database has no schema version yet, for example on a fresh
        // install.
        LogUtil.d("CREATE TABLE tb_syscfg(pos_id CHAR, comp_id CHAR, station_id CHAR, term_id CHAR, host_ip CHAR DEFAULT '203.0.113.10', host_port CHAR DEFAULT '5501', app_version CHAR, lock_flag CHAR(1) DEFAULT 0, lock_pwd CHAR, lock_time CHAR DEFAULT 1800, sound_menu_flag CHAR(1) DEFAULT 1, sound_pay_flag CHAR(1) DEFAULT 1, printer_flag CHAR(1) DEFAULT 0, printer_num CHAR DEFAULT 0, printer_type CHAR(1) DEFAULT 1, psam_flag CHAR DEFAULT 1, pinkey CHAR, mackey CHAR, bat_no CHAR DEFAULT '000001', serial_no CHAR DEFAULT '00000001', login_time CHAR DEFAULT 00000000000000, logout_time CHAR DEFAULT 00000000000000, prd_lst_time CHAR DEFAULT 00000000000000, white1 CHAR, white2 CHAR, white3 CHAR, white_flag CHAR, reg_flag CHAR DEFAULT 0)");
        db.execSQL("CREATE TABLE tb_syscfg(pos_id CHAR, comp_id CHAR, station_id CHAR, term_id CHAR, host_ip CHAR DEFAULT '203.0.113.10', host_port CHAR DEFAULT '5501', app_version CHAR, lock_flag CHAR(1) DEFAULT 0, lock_pwd CHAR, lock_time CHAR DEFAULT 1800, sound_menu_flag CHAR(1) DEFAULT 1, sound_pay_flag CHAR(1) DEFAULT 1, printer_flag CHAR(1) DEFAULT 0, printer_num CHAR DEFAULT 0, printer_type CHAR(1) DEFAULT 1, psam_flag CHAR DEFAULT 1, pinkey CHAR, mackey CHAR, bat_no CHAR DEFAULT '000001', serial_no CHAR DEFAULT '00000001', login_time CHAR DEFAULT 00000000000000, logout_time CHAR DEFAULT 00000000000000, prd_lst_time CHAR DEFAULT 00000000000000, white1 CHAR, white2 CHAR, white3 CHAR, white_flag CHAR, reg_flag CHAR DEFAULT 0)");
        LogUtil.d("CREATE TABLE tb_syscfg(pos_id CHAR, comp_id CHAR, station_id CHAR, term_id CHAR, host_ip CHAR DEFAULT '203.0.113.10', host_port CHAR DEFAULT '5501', app_version CHAR, lock_flag CHAR(1) DEFAULT 0, lock_pwd CHAR, lock_time CHAR DEFAULT 1800, sound_menu_flag CHAR(1) DEFAULT 1, sound_pay_flag CHAR(1) DEFAULT 1, printer_flag CHAR(1) DEFAULT 0, printer_num CHAR DEFAULT 0, printer_type CHAR(1) DEFAULT 1, psam_flag CHAR DEFAULT 1, pinkey CHAR, mackey CHAR, bat_no CHAR DEFAULT '000001', serial_no CHAR DEFAULT '00000001', login_time CHAR DEFAULT 00000000000000, logout_time CHAR DEFAULT 00000000000000, prd_lst_time CHAR DEFAULT 00000000000000, white1 CHAR, white2 CHAR, white3 CHAR, white_flag CHAR, reg_flag CHAR DEFAULT 0)");
        // One row is inserted, with 28 positional values matching the 28 columns just created. The
        // statement must follow the tb_syscfg create, or the table would not exist yet.
        db.execSQL("INSERT INTO 'tb_syscfg' VALUES ('00000001', '00000000008', '0000010', '00000101', '203.0.113.10', 5501, '', 0, 1234, 10, 0, 1, 1, 2, 2, 1, '', '', '000001', '00000627', 0, 0, 20180629182505, '976070057854|978475863845', '3104830000000000083|3104830000000000084', '990164061322|3104830010002861593', 1, 0);");

        LogUtil.d("CREATE TABLE trans_his (\n  trans_flag CHAR DEFAULT 0, \n  settle_time CHAR, \n  CompanyCode CHAR, \n  StationId CHAR, \n  TerminalId CHAR, \n  AliasCardNo CHAR, \n  PassengerCardNo CHAR, \n  CardUnicode CHAR, \n  CardType CHAR, \n  CardClass CHAR, \n  IssuCompany CHAR, \n  CityCode CHAR, \n  TransactionType CHAR, \n  PsamTransNo CHAR, \n  CardBalance DECIMAL(12, 2) DEFAULT (0.00), \n  TransAmt DECIMAL(12, 2) DEFAULT (0.00), \n  ActualTransAmt DECIMAL(12, 2) DEFAULT (0.00), \n  DiscountAmt DECIMAL(12, 2) DEFAULT (0.00), \n  TransTime CHAR, \n  HostTime CHAR, \n  ConsumeSequenceNo CHAR, \n  CardCount CHAR, \n  CardReloadCount CHAR, \n  HardVer CHAR, \n  SoftVer CHAR, \n  ICC CHAR, \n  CardTransSeq CHAR, \n  CardCertifiedCode CHAR, \n  Mac1 CHAR, \n  ConsumeKey CHAR);");
        // Amounts in this table use DECIMAL(12, 2) columns with 0.00 defaults.
        db.execSQL("CREATE TABLE trans_his (\n  trans_flag CHAR DEFAULT 0, \n  settle_time CHAR, \n  CompanyCode CHAR, \n  StationId CHAR, \n  TerminalId CHAR, \n  AliasCardNo CHAR, \n  PassengerCardNo CHAR, \n  CardUnicode CHAR, \n  CardType CHAR, \n  CardClass CHAR, \n  IssuCompany CHAR, \n  CityCode CHAR, \n  TransactionType CHAR, \n  PsamTransNo CHAR, \n  CardBalance DECIMAL(12, 2) DEFAULT (0.00), \n  TransAmt DECIMAL(12, 2) DEFAULT (0.00), \n  ActualTransAmt DECIMAL(12, 2) DEFAULT (0.00), \n  DiscountAmt DECIMAL(12, 2) DEFAULT (0.00), \n  TransTime CHAR, \n  HostTime CHAR, \n  ConsumeSequenceNo CHAR, \n  CardCount CHAR, \n  CardReloadCount CHAR, \n  HardVer CHAR, \n  SoftVer CHAR, \n  ICC CHAR, \n  CardTransSeq CHAR, \n  CardCertifiedCode CHAR, \n  Mac1 CHAR, \n  ConsumeKey CHAR);");

        LogUtil.d("CREATE TABLE trans_jnl (\n  sid INTEGER PRIMARY KEY AUTOINCREMENT, \n  isChecked CHAR, \n  trans_flag CHAR DEFAULT 0, \n  settle_time CHAR, \n  CompanyCode CHAR, \n  StationId CHAR, \n  TerminalId CHAR, \n  AliasCardNo CHAR, \n  PassengerCardNo CHAR, \n  CardUnicode CHAR, \n  CardType CHAR, \n  CardClass CHAR, \n  IssuCompany CHAR, \n  CityCode CHAR, \n  TransactionType CHAR, \n  PsamTransNo CHAR, \n  CardBalance CHAR DEFAULT 0, \n  TransAmt CHAR DEFAULT 0, \n  ActualTransAmt CHAR DEFAULT 0, \n  DiscountAmt CHAR DEFAULT 0, \n  TransTime CHAR, \n  HostTime CHAR, \n  ConsumeSequenceNo CHAR, \n  TransCount CHAR, \n  PsamId CHAR, \n  PsamTermId CHAR, \n  CardCount CHAR, \n  CardReloadCount CHAR, \n  HardVer CHAR, \n  SoftVer CHAR, \n  tag CHAR, \n  CardTransSeq CHAR, \n  CardCertifiedCode CHAR, \n  Mac1 CHAR, \n  ConsumeKey CHAR);");
        // This already includes ActualTransAmt, DiscountAmt and TransactionType. A database
        // created here at version 14 never reaches onUpgrade, so it never meets the ALTER
        // statements that would duplicate them.
        db.execSQL("CREATE TABLE trans_jnl (\n  sid INTEGER PRIMARY KEY AUTOINCREMENT, \n  isChecked CHAR, \n  trans_flag CHAR DEFAULT 0, \n  settle_time CHAR, \n  CompanyCode CHAR, \n  StationId CHAR, \n  TerminalId CHAR, \n  AliasCardNo CHAR, \n  PassengerCardNo CHAR, \n  CardUnicode CHAR, \n  CardType CHAR, \n  CardClass CHAR, \n  IssuCompany CHAR, \n  CityCode CHAR, \n  TransactionType CHAR, \n  PsamTransNo CHAR, \n  CardBalance CHAR DEFAULT 0, \n  TransAmt CHAR DEFAULT 0, \n  ActualTransAmt CHAR DEFAULT 0, \n  DiscountAmt CHAR DEFAULT 0, \n  TransTime CHAR, \n  HostTime CHAR, \n  ConsumeSequenceNo CHAR, \n  TransCount CHAR, \n  PsamId CHAR, \n  PsamTermId CHAR, \n  CardCount CHAR, \n  CardReloadCount CHAR, \n  HardVer CHAR, \n  SoftVer CHAR, \n  tag CHAR, \n  CardTransSeq CHAR, \n  CardCertifiedCode CHAR, \n  Mac1 CHAR, \n  ConsumeKey CHAR);");
    }

    /**
     * SQLite passes the version stored in the file as oldVersion and DB_VERSION as newVersion. For
     * example, a file at version 12 opened with version 14 gives 12 and 14, and the condition
     * below holds.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Installs of version 13 or older get the columns that version 14 added.
        if(newVersion == 14 && oldVersion <= 13) {
            // A single try covers all three statements. If the first ALTER fails, the other two
            // are skipped.
            try {
                LogUtil.d("ALTER TABLE trans_jnl ADD COLUMN ActualTransAmt CHAR;" + " * 3");
                db.execSQL("ALTER TABLE trans_jnl ADD COLUMN ActualTransAmt CHAR;");
                db.execSQL("ALTER TABLE trans_jnl ADD COLUMN DiscountAmt CHAR;");
                db.execSQL("ALTER TABLE trans_jnl ADD COLUMN TransactionType CHAR;");
            } catch (Exception e) {
                // The exception is only logged. onUpgrade then returns normally, so the file is
                // still marked as version 14 and this block will not run again for it.
                LogUtil.e("add column fail: " + e.getMessage());
            }

        }
    }
}
