/*
 * Builds one newline-terminated text record for a card transaction by joining nineteen string
 * fields in declaration order, with no separators. The transaction constructor first gives every
 * field a fixed-width default and then overwrites five of them from a CardTransInfo. toBytes
 * encodes the record as UTF-8 for the FrameSerializable contract, and toText returns the same
 * characters as a String. The class also holds SQL text for a configuration table, two transaction
 * tables and three column additions, and this text matches the statements DatabaseHelper executes.
 */
package com.hz.card.dao;

import com.hz.card.model.CardTransInfo;
import com.hz.card.packet.FrameSerializable;

import java.nio.charset.Charset;

public final class ConfigPacket implements FrameSerializable {

    /**
     * The order in which these fields are appended is the record layout. Because nothing separates
     * them, the length of each value decides where every later field starts.
     */
    private String header;
    private String cardNo;
    private String passengerNo;
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private String versionCode;
    private String versionSuffix;
    private String reserved4;
    private String channelNo;
    private String sequence;
    private String transAmt;
    private String transTime;
    private String consumeSeqNo;
    private String reserved5;
    private String batchNo;
    private String reserved6;
    private String reserved7;
    private String lineEnding;

    /**
     * These are not compile-time constants, so static initialisers read them in textual order.
     * MODE_ONE is declared above SQL_CREATE_SYSCFG, so it already holds 1 when that string is
     * built. If it were moved below, the string would read DEFAULT 0.
     */
    private static int MODE_THREE = 3;
    private static int MODE_ONE = 1;
    private static int MODE_TWO = 2;


    /**
     * This constructor leaves every field null. StringBuilder appends a null String as the text
     * null, so toText would return that word nineteen times.
     */
    public ConfigPacket() {
    }

    /**
     * transInfo must be non-null, because its getters are called without a check. With the
     * defaults the record has 2+19+16+19+1+1+8+4+8+1+3+8+14+8+8+6+12+8+1 = 147 characters.
     */
    public ConfigPacket(CardTransInfo transInfo) {
        this.header = "TD";
        this.cardNo = "0000000000000000000";
        this.passengerNo = "0000000000000000";
        this.reserved1 = "0000000000000000000";
        this.reserved2 = "0";
        this.reserved3 = "0";
        this.versionCode = "00083010";
        this.versionSuffix = "3010";
        this.reserved4 = "00000000";
        this.channelNo = "5";
        this.sequence = "001";
        this.transAmt = "00000000";
        this.transTime = "00000000000000";
        this.consumeSeqNo = "00000000";
        this.reserved5 = "00000000";
        this.batchNo = "000000";
        this.reserved6 = "000000000000";
        this.reserved7 = "00000000";
        this.lineEnding = "\n";

        // Values taken from the transaction replace the defaults above
        this.cardNo = transInfo.getCardNo();
        // The getter values are stored without padding or trimming. For the layout to hold, each
        // must match the width of the default it replaces: 19, 16, 8, 14 and 8 characters.
        // Otherwise every later field shifts.
        this.passengerNo = transInfo.getPassengerNo();
        this.transAmt = transInfo.getTransAmt();
        this.transTime = transInfo.getTransTime();
        this.consumeSeqNo = transInfo.getConsumeSeqNo();
    }

    @Override
    public final byte[] toBytes() {
        // This must append the same fields in the same order as toText, or the byte and text forms
        // of one record will differ.
        StringBuilder line = new StringBuilder();
        line.append(header)
                .append(cardNo)
                .append(passengerNo)
                .append(reserved1)
                .append(reserved2)
                .append(reserved3)
                .append(versionCode)
                .append(versionSuffix)
                .append(reserved4)
                .append(channelNo)
                .append(sequence)
                .append(transAmt)
                .append(transTime)
                .append(consumeSeqNo)
                .append(reserved5)
                .append(batchNo)
                .append(reserved6)
                .append(reserved7)
                .append(lineEnding);

        String result = line.toString();

        // Charset.forName accepts utf8 as an alias of UTF-8. When every field is ASCII, as the
        // defaults are, the byte count equals the character count, for example 147.
        return result.getBytes(Charset.forName("utf8"));
    }


    /**
     * Gives the same concatenation as toBytes without encoding, including the trailing newline.
     */
    public final String toText() {
        StringBuilder line = new StringBuilder();
        line.append(header)
                .append(cardNo)
                .append(passengerNo)
                .append(reserved1)
                .append(reserved2)
                .append(reserved3)
                .append(versionCode)
                .append(versionSuffix)
                .append(reserved4)
                .append(channelNo)
                .append(sequence)
                .append(transAmt)
                .append(transTime)
                .append(consumeSeqNo)
                .append(reserved5)
                .append(batchNo)
                .append(reserved6)
                .append(reserved7)
                .append(lineEnding);

        return line.toString();
    }

    /**
     * Must stay above SQL_CREATE_SYSCFG and SQL_INSERT_SYSCFG. Static initialisation runs in
     * textual order, and reading it earlier would put the text null into both statements.
     */
    private static String TABLE_SYSCFG = "tb_syscfg";

    /**
     * Every column except the table name is typed CHAR. printer_type takes its default from
     * MODE_ONE, which gives DEFAULT 1, the same as the literal statement DatabaseHelper runs.
     */
    private static String SQL_CREATE_SYSCFG = "CREATE TABLE " + TABLE_SYSCFG +
            "(" +
            "pos_id CHAR" +
            ", comp_id CHAR" +
            ", station_id CHAR" +
            ", term_id CHAR" +
            ", host_ip CHAR DEFAULT '203.0.113.10'" +
            ", host_port CHAR DEFAULT '5501'" +
            ", app_version CHAR" +
            ", lock_flag CHAR(1) DEFAULT 0" +
            ", lock_pwd CHAR" +
            ", lock_time CHAR DEFAULT 1800" +
            ", sound_menu_flag CHAR(1) DEFAULT 1" +
            ", sound_pay_flag CHAR(1) DEFAULT 1" +
            ", printer_flag CHAR(1) DEFAULT 0" +
            ", printer_num CHAR DEFAULT 0" +
            ", printer_type CHAR(1) DEFAULT " + MODE_ONE +
            ", psam_flag CHAR DEFAULT 1" +
            ", pinkey CHAR" +
            ", mackey CHAR" +
            ", bat_no CHAR DEFAULT '000001'" +
            ", serial_no CHAR DEFAULT '00000001'" +
            ", login_time CHAR DEFAULT 00000000000000" +
            ", logout_time CHAR DEFAULT 00000000000000" +
            ", prd_lst_time CHAR DEFAULT 00000000000000" +
            ", white1 CHAR" +
            ", white2 CHAR" +
            ", white3 CHAR" +
            ", white_flag CHAR" +
            ", reg_flag CHAR DEFAULT 0" +
            ")";

    /**
     * The statement names no columns, so its 28 values map by position onto the 28 columns of
     * SQL_CREATE_SYSCFG. Adding, removing or reordering a column there breaks this insert.
     * Unquoted numbers such as 5501 go into CHAR columns, where SQLite's text affinity stores them
     * as text.
     */
    private static String SQL_INSERT_SYSCFG = "INSERT INTO '" + TABLE_SYSCFG + "' VALUES " +
            "(" +
            "'" + "00000001" + "'" +
            ", '" + "00000000008" + "'" +
            ", '" + "0000010" + "'" +
            ", '" + "00000101" + "'" +
            ", '" + "203.0.113.10" + "'" +
            ", " + 5501 +
            ", '" + "" + "'" +
            ", " + 0 +
            ", " + 1234 +
            ", " + 10 +
            ", " + 0 +
            ", " + 1 +
            ", " + 1 +
            ", " + 2 +
            ", " + 2 +
            ", " + 1 +
            ", '" + "" + "'" +
            ", '" + "" + "'" +
            ", '" + "000001" + "'" +
            ", '" + "00000627" + "'" +
            ", " + 0 +
            ", " + 0 +
            ", " + 20180629182505L +
            ", '" + "976070057854|978475863845" + "'" +
            ", '" + "3104830000000000083|3104830000000000084" + "'" +
            ", '" + "990164061322|3104830010002861593" + "'" +
            ", " + 1 +
            ", " + 0 +
            ");";

    /**
     * Must precede SQL_CREATE_TRANS_HIS for the same static-order reason as TABLE_SYSCFG.
     */
    private static String TABLE_TRANS_HIS = "trans_his";
    /**
     * Unlike trans_jnl, this table has no sid key, and it keeps the four money columns as
     * DECIMAL(12, 2) with 0.00 defaults. It has an ICC column in place of trans_jnl's TransCount,
     * PsamId, PsamTermId and tag columns.
     */
    private static String SQL_CREATE_TRANS_HIS =
            "CREATE TABLE " + TABLE_TRANS_HIS + " (\n" +
                    "  trans_flag CHAR DEFAULT 0, \n" +
                    "  settle_time CHAR, \n" +
                    "  CompanyCode CHAR, \n" +
                    "  StationId CHAR, \n" +
                    "  TerminalId CHAR, \n" +
                    "  AliasCardNo CHAR, \n" +
                    "  PassengerCardNo CHAR, \n" +
                    "  CardUnicode CHAR, \n" +
                    "  CardType CHAR, \n" +
                    "  CardClass CHAR, \n" +
                    "  IssuCompany CHAR, \n" +
                    "  CityCode CHAR, \n" +
                    "  TransactionType CHAR, \n" +
                    "  PsamTransNo CHAR, \n" +
                    "  CardBalance DECIMAL(12, 2) DEFAULT (0.00), \n" +
                    "  TransAmt DECIMAL(12, 2) DEFAULT (0.00), \n" +
                    "  ActualTransAmt DECIMAL(12, 2) DEFAULT (0.00), \n" +
                    "  DiscountAmt DECIMAL(12, 2) DEFAULT (0.00), \n" +
                    "  TransTime CHAR, \n" +
                    "  HostTime CHAR, \n" +
                    "  ConsumeSequenceNo CHAR, \n" +
                    "  CardCount CHAR, \n" +
                    "  CardReloadCount CHAR, \n" +
                    "  HardVer CHAR, \n" +
                    "  SoftVer CHAR, \n" +
                    "  ICC CHAR, \n" +
                    "  CardTransSeq CHAR, \n" +
                    "  CardCertifiedCode CHAR, \n" +
                    "  Mac1 CHAR, \n" +
                    "  ConsumeKey CHAR" +
                    ");";

    /*
      交易流水表
     */
    private static String TABLE_TRANS_JNL = "trans_jnl";
    /**
     * sid is an AUTOINCREMENT primary key, so SQLite assigns it. The money columns here are CHAR
     * with default 0, so amounts are held as text, not the DECIMAL used by trans_his. This
     * statement already contains ActualTransAmt, DiscountAmt and TransactionType.
     */
    private static String SQL_CREATE_TRANS_JNL =
            "CREATE TABLE " + TABLE_TRANS_JNL + " (\n" +
                    "  sid INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                    "  isChecked CHAR, \n" +
                    "  trans_flag CHAR DEFAULT 0, \n" +
                    "  settle_time CHAR, \n" +
                    "  CompanyCode CHAR, \n" +
                    "  StationId CHAR, \n" +
                    "  TerminalId CHAR, \n" +
                    "  AliasCardNo CHAR, \n" +
                    "  PassengerCardNo CHAR, \n" +
                    "  CardUnicode CHAR, \n" +
                    "  CardType CHAR, \n" +
                    "  CardClass CHAR, \n" +
                    "  IssuCompany CHAR, \n" +
                    "  CityCode CHAR, \n" +
                    "  TransactionType CHAR, \n" +
                    "  PsamTransNo CHAR, \n" +
                    "  CardBalance CHAR DEFAULT 0, \n" +
                    "  TransAmt CHAR DEFAULT 0, \n" +
                    "  ActualTransAmt CHAR DEFAULT 0, \n" +
                    "  DiscountAmt CHAR DEFAULT 0, \n" +
                    "  TransTime CHAR, \n" +
                    "  HostTime CHAR, \n" +
                    "  ConsumeSequenceNo CHAR, \n" +
                    "  TransCount CHAR, \n" +
                    "  PsamId CHAR, \n" +
                    "  PsamTermId CHAR, \n" +
                    "  CardCount CHAR, \n" +
                    "  CardReloadCount CHAR, \n" +
                    "  HardVer CHAR, \n" +
                    "  SoftVer CHAR, \n" +
                    "  tag CHAR, \n" +
                    "  CardTransSeq CHAR, \n" +
                    "  CardCertifiedCode CHAR, \n" +
                    "  Mac1 CHAR, \n" +
                    "  ConsumeKey CHAR" +
                    ");";
    /**
     * These three ALTER statements are only for trans_jnl tables that lack these columns. On a
     * table made by SQL_CREATE_TRANS_JNL, SQLite rejects them as duplicate columns.
     */
    private static String SQL_ALTER_ADD_ACTUAL_TRANS_AMT = "ALTER TABLE " + TABLE_TRANS_JNL + " " +
            "ADD COLUMN ActualTransAmt CHAR;";
    private static String SQL_ALTER_ADD_DISCOUNT_AMT = "ALTER TABLE " + TABLE_TRANS_JNL + " " +
            "ADD COLUMN DiscountAmt CHAR;";
    private static String SQL_ALTER_ADD_TRANSACTION_TYPE = "ALTER TABLE " + TABLE_TRANS_JNL + " " +
            "ADD COLUMN TransactionType CHAR;";
}
