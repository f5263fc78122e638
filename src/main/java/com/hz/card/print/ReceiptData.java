/*
 * Holds one card transaction as a set of fixed-width text fields and joins them, in a fixed order,
 * into a single newline-terminated line. The CardTransInfo constructor first fills every field
 * with a zero or constant default. It then overwrites card number, passenger code, amount, time
 * and sequence number from the transaction. toBytes encodes the joined line as UTF-8 for the
 * FrameSerializable contract, and toText returns it as a string. Static helpers convert amounts
 * between two-decimal and hundredths-unit strings and left-pad numeric text.
 */
package com.hz.card.print;

import android.annotation.SuppressLint;

import com.hz.card.model.CardTransInfo;
import com.hz.card.packet.FrameSerializable;
import com.hz.card.service.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.regex.Pattern;

public class ReceiptData implements FrameSerializable {
    
    public String header;           //帧头
    public String cardNo;         //卡号     占19个字节                                              
    public String passengerNo;         //占16个字节
    public String batchNo;         //批次号   占19个字节
    public String transType;     //交易类型 占1个字节
    public String flag;        //标志位   占1个字节   
    public String remark;         //预留
    public String merchantType;    //商户类型 占4个字节                                           
    public String traceNo;      //平台流水号 占8个字节    
    public String channel;     //渠道号   占1个字节
    public String version;   //版本号   占3个字节
    public String transAmt;   //占8个字节      
    public String transTime;       //占14个字节   
    public String consumeSeqNo;      //流水号   占8个字节   
    public String reserved1;      //预留     占8个字节      
    public String reserved2;    //预留     占6个字节   
    public String reserved3; //预留     占12个字节
    public String reserved4;    //预留     占8个字节
    /**
     * Ends the record; it is set to a newline by the CardTransInfo constructor and left null by
     * the no-argument one.
     */
    public String lineEnd;

    /**
     * Leaves every field null; StringBuilder.append renders a null String as "null", so toBytes
     * and toText would then emit that text for each field.
     */
    public ReceiptData() {
    }

    private static String newUuid() {
        // Gives 32 lowercase hex characters: a random UUID with its four hyphens removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    private static boolean isDigits(String str) {
        // The * lets the empty string match, so isDigits("") is true; a null argument throws from
        // matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private static String formatCents(String value) {
        DecimalFormat df = new DecimalFormat("###.##");
        df.applyPattern("0.00");
        // Reads the value as hundredths and shows two decimals: "1234" gives "12.34" and "5" gives
        // "0.05"; non-numeric input throws NumberFormatException.
        return df.format(Double.parseDouble(value) / 100);
    }

    private static String formatAmount(String value) {
        DecimalFormat df = new DecimalFormat("###.##");
        df.applyPattern("0.00");
        // Same formatting without scaling: "3.5" gives "3.50", and extra decimals are rounded with
        // DecimalFormat's default half-even mode.
        return df.format(Double.parseDouble(value));
    }

    /**
     * Java-serializes the object; any failure, including a non-Serializable object, is printed and
     * yields null.
     */
    private static byte[] serialize(Object object) {
        byte[] sObjectResult = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(object);
            sObjectResult = out.toByteArray();
            out.close();
            os.close();
        } catch (Exception e) {
            System.out.println("translation" + e.getMessage());
            e.printStackTrace();
        }
        return sObjectResult;
    }

    /**
     * 金额转换
     *
     * @param money
     *            输入金额
     * @return 去掉小数点、补足两位小数后的金额字符串，格式非法时返回空字符串
     */
    public static String normalizeAmount(String money) {
        String[] ret = money.split("\\."); // .在转义字符里面规定是所有的字符，必须用\\来转移,意思不是一个.，\在前字符转义,前面加\表示是真正的\，也要转移
        // String.split drops trailing empty strings, so "12." lands here like "12" and yields
        // "1200".
        if (ret.length == 1) {
            return ret[0] + ("00");
        } else if (ret.length == 2) {
            // One decimal digit is padded with a zero, so "12.5" gives "1250"; two are joined as
            // is, so "12.50" gives "1250", and ".5" gives "50".
            if (ret[1].length() == 1) {
                return ret[0] + ret[1] + ("0");
            } else if (ret[1].length() == 2) {
                return ret[0] + ret[1];
            }
        }
        // Three or more decimal digits, as in "12.345", or more than one dot, as in "1.2.3", fall
        // through to here.
        LogUtil.e("输入的金额非法：" + money);
        return "";
    }

    /**
     * 左边补零到8位，超长时原样返回
     * @param src 原字符串
     * @return 补零后的字符串
     */
    public static String padTo8(String src) {
        int PAD_LENGTH = 8;
        // For example, "123" gives len 5, so five zeros are prepended to make "00000123"; a
        // 10-character input gives -2 and is returned unchanged after logging.
        int len = PAD_LENGTH - src.length();

        if (len == 0){
            return src;
        }

        StringBuilder builder = new StringBuilder();
        if (len > 0) {
            for (int i = 0; i < len; i++)
            builder.append("0");
            src = builder.toString() + src;
        } else {
            LogUtil.e("长度比期望长度长，需要截取 " + len + "");
        }
        return src;
    }
    @SuppressLint("MissingPermission")
    private static String padTo16(String src) {
        String PAD_STR = "0000000000000000";
        src = PAD_STR + src;
        // Prepends 16 zeros and keeps the last 16 characters, so "42" becomes "0000000000000042"
        // and a 19-character input loses its first three characters.
        return src.substring(src.length() - PAD_STR.length());
    }


    public ReceiptData(CardTransInfo transInfo){
        header = "";
        cardNo = "0000000000000000000";
        passengerNo = "0000000000000000";
        batchNo = "0000000000000000000";
        transType = "0";
        flag = "0";
        remark = "";
        merchantType = "3010";
        traceNo = "00000000";
        channel = "5";
        version = "001";
        transAmt = "00000000";
        transTime = "00000000000000";
        consumeSeqNo = "00000000";
        reserved1 = "00000000";
        reserved2 = "000000";
        reserved3 = "000000000000";
        reserved4 = "00000000";
        lineEnd = "\n";

        // These five values are stored as returned, with no padding or length check, so the
        // record's fixed layout relies on the transaction already holding values of the documented
        // widths.
        cardNo = transInfo.getCardNo();                                     //交易卡号
        passengerNo = transInfo.getPassengerNo();                                   //乘客码
        transAmt = transInfo.getTransAmt();             //交易金额
        transTime = transInfo.getTransTime();            //交易时间
        consumeSeqNo = transInfo.getConsumeSeqNo();          //联机流水号
    }
    
    @Override
    public byte[] toBytes() {
        StringBuilder builder = new StringBuilder();
        // With every field at its constructor default, the joined text is 136 characters plus the
        // newline, since header and remark are empty.
        builder.append(header).append(cardNo).append(passengerNo).append(batchNo)
                .append(transType).append(flag).append(remark).append(merchantType).append(traceNo)
               .append(channel).append(version).append(transAmt).append(transTime)
               .append(consumeSeqNo).append(reserved1).append(reserved2).append(reserved3).append(reserved4)
               .append(lineEnd);
        // UTF-8 keeps ASCII digits at one byte each, so for an all-digit record the byte count
        // equals the character count.
        return builder.toString().getBytes(Charset.forName("utf8"));
    }

    /**
     * Joins the fields in the same order as toBytes and returns the result as a String without
     * encoding.
     */
    public String toText(){
        StringBuilder builder = new StringBuilder();
        builder.append(header).append(cardNo).append(passengerNo).append(batchNo)
                .append(transType).append(flag).append(remark).append(merchantType).append(traceNo)
                .append(channel).append(version).append(transAmt).append(transTime)
                .append(consumeSeqNo).append(reserved1).append(reserved2).append(reserved3).append(reserved4)
                .append(lineEnd);
        return builder.toString();
    }
}
