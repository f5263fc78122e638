/*
 * Logging helpers send each message both to Android logcat and, through prtln, to a text file for
 * each day under LOG_PATH on external storage. The level methods drop null messages and do nothing
 * while isCloseLog is true. Messages over 4000 characters go to printBigString instead. prtln
 * stamps each line with the thread id, caller file and line, and the time before writeFileToSD
 * appends it. deleteLogFiles removes day files older than LogFileDays, reading each file's date
 * from its name.
 */
package com.hz.card.service;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志服务
 */
public class LogUtil {
    /**
     * Default tag used by the one-argument overloads.
     */
    private static String TAG = "ACard";
    // 打印日志开关,true-关闭日志, false-打开日志
    private static boolean isCloseLog = false;

    // 日志目录
    public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/acard/log/";

    /**
     * Retention in days: a file named for the day seven days ago is deleted, and one from six days
     * ago is kept.
     */
    private static final int LogFileDays = 7;

    public static final String DISH_PATH = Environment.getExternalStorageDirectory().getPath() + "/acard/dish/";

    /**
     * Info 记录跟踪类信息
     */
    public static void i(String TAG, String str) {
        if (isCloseLog || str == null) {
            return;
        }
        // Long messages are handed to printBigString, which emits them through d. They therefore
        // reach logcat at debug level whatever this method's level is.
        if (str.length() > 4000) {
            printBigString(str);
        } else {
            // The file copy carries a level marker in its prefix, while logcat gets the bare text
            // under the given tag.
            prtln(TAG + "[info]: ", String.valueOf(str));
            Log.i(TAG, String.valueOf(str));
        }
    }

    /**
     * 记录调试状态信息
     */
    public static void d(String TAG, String str) {

        if (isCloseLog || str == null) {
            return;
        }

        if (str.length() > 4000) {
            printBigString(str);
        } else {
            prtln(TAG + "[debug]: ", String.valueOf(str));
            Log.d(TAG, String.valueOf(str));
        }
    }

    /**
     * 警告异常信息
     */
    public static void w(String TAG, String str) {
        if (isCloseLog || str == null) {
            return;
        }
        if (str.length() > 4000) {
            printBigString(str);
        } else {
            prtln(TAG + "[warn]: ", String.valueOf(str));
            Log.w(TAG, String.valueOf(str));
        }
    }

    /**
     * 记录错误信息
     */
    public static void e(String TAG, String str) {

        if (isCloseLog || str == null) {
            return;
        }

        if (str.length() > 4000) {
            printBigString(str);
        } else {
            prtln(TAG + "[err]: ", String.valueOf(str));
            Log.e(TAG, String.valueOf(str));
        }
    }

    /**
     * 记录冗余信息
     */
    public static void v(String TAG, String str) {
        if (isCloseLog || str == null) {
            return;
        }
        if (str.length() > 4000) {
            printBigString(str);
        } else {
            prtln(TAG + "[verb]: ", String.valueOf(str));
            Log.v(TAG, String.valueOf(str));
        }
    }

    /**
     * String.valueOf turns a null argument into the text "null", so these overloads log "null"
     * instead of dropping the message.
     */
    public static void e(String str) {
        e(TAG, String.valueOf(str));
    }

    public static void d(String str) {
        d(TAG, String.valueOf(str));
    }

    public static void v(String str) {
        v(TAG, String.valueOf(str));
    }

    public static void i(String msg) {
        i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, String.valueOf(msg));
    }

    public static void printBigString(String str) {
        // The loop slices off 3000 characters while more than 4000 remain. For example, 7500
        // characters are logged as 3000, then 3000, then the last 1500. Each slice is at most 4000
        // long, so d never sends it back here.
        while (str.length() > 4000) {
            d(str.substring(0, 3000));
            str = str.substring(3000);
        }
        d(str);
    }

    public static synchronized void writeFileToSD(String strContent) {
        File dir = new File(LOG_PATH);
        // The result of mkdirs is ignored. If the directory cannot be made, the stream constructor
        // throws and the catch logs to logcat only.
        dir.mkdirs();
        // 每天一个文件：yyyy-MM-dd.txt
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        try {
            // Append mode lets every write on the same day accumulate in one file; synchronized
            // keeps appends from different threads from interleaving.
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                out.write(strContent.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "write log file failed: " + e.getMessage());
        }
    }

    public static void deleteLogFiles() {
        File file = new File(LOG_PATH);
        File[] files = file.listFiles();

        // listFiles returns null when the directory is missing or cannot be read, so both cases
        // end here.
        if (null == files || 0 == files.length) {
            i("don't need to delete log files");
            return;
        }

        for (int i = 0; i < files.length; i++) {

            // 跳过文件夹
            if (files[i].isDirectory()) continue;

            // 文件名即日期
            int createDate = Integer.valueOf(files[i].getName().replace(".txt", "").replace("-", ""));
            Log.e("eee", "文件名 ： " + createDate);

            Calendar cutoff = Calendar.getInstance();
            cutoff.add(Calendar.DAY_OF_MONTH, -LogFileDays);
            int cutoffDate = Integer.valueOf(new SimpleDateFormat("yyyyMMdd").format(cutoff.getTime()));
            // Numeric comparison works because yyyyMMdd integers order the same way as the dates.
            if (createDate <= cutoffDate) {
                files[i].delete();
            }
        }
    }

    /**
     * 添加时间，线程号等到字符串
     */
    public static void prtln(String prefix, String text) {

        if (prefix == null) {
            prefix = "NULL";
        }
        if (text == null) {
            text = "NULL";
        }
        Thread mThread = Thread.currentThread();
        // %04d zero-pads the thread id to four digits, and %20s right-aligns the file name in 20
        // characters.
        String MSG_FORMAT = "[%04d][%20s][%04d][%s][%s]";
        // A fixed stack depth picks the reported file and line. The location shown therefore
        // depends on how many logging frames lie between the caller and prtln; for example, i(msg)
        // adds one more frame than i(TAG, msg).
        String result = String.format(MSG_FORMAT, mThread.getId(), mThread.getStackTrace()[3].getFileName(), mThread.getStackTrace()[3].getLineNumber()
                , new SimpleDateFormat("HH:mm:ss").format(new Date()), prefix + "->" + text);
        writeFileToSD(result + "\n");
    }
}
