/*
 * Checks LogUtil's daily files in LOG_PATH, named by date as yyyy-MM-dd.txt. A logged line must
 * land in today's file, and deleteLogFiles must remove a file dated eight days back while keeping
 * today's.
 */
package com.hz.card.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    @Test
    public void aLoggedLineIsAppendedToTodaysFile() throws Exception {
        // nanoTime makes the marker unique, so text left in today's file by an earlier run cannot
        // satisfy the check.
        String marker = "marker-" + System.nanoTime();

        LogUtil.i("LogUtilTest", marker);

        byte[] text = Files.readAllBytes(new File(LogUtil.LOG_PATH, fileName(0)).toPath());
        assertTrue(new String(text, Charset.forName("UTF-8")).contains("LogUtilTest[info]: ->" + marker + "]"));
    }

    @Test
    public void deleteLogFilesDropsFilesOlderThanSevenDays() throws Exception {
        File dir = new File(LogUtil.LOG_PATH);
        dir.mkdirs();
        File old = new File(dir, fileName(-8));
        File today = new File(dir, fileName(0));
        // createNewFile returns false when the file already exists, as today's will once anything
        // has logged, so either outcome passes.
        assertTrue(old.createNewFile() || old.exists());
        assertTrue(today.createNewFile() || today.exists());

        LogUtil.deleteLogFiles();

        assertFalse(old.exists());
        assertTrue(today.exists());
    }

    private static String fileName(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + ".txt";
    }
}
