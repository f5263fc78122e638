/*
 * Checks that a trans_jnl row inserted before the service opens reaches the host as a 7312 upload
 * and is then marked with isChecked 1. It also checks that a database at version 12 missing three
 * columns is upgraded to version 14 with those columns back.
 */
package com.hz.card.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.hz.card.dao.DatabaseHelper;
import com.hz.card.stubs.MasHostStub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadRecordTest {

    @Test
    public void aPendingRecordOfTodayIsUploadedAfterTheHeartbeatAndMarked() throws Exception {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // TransTime is the current time in the 14-digit form, so the row falls on today.
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        db.execSQL("INSERT INTO trans_jnl (isChecked, AliasCardNo, PassengerCardNo, TransAmt, TransTime, ConsumeSequenceNo)"
                + " VALUES (?, ?, ?, ?, ?, ?)",
                new Object[] {"4", "3104830010002861593", "0085000000012345", "00000150", now, "00000009"});

        MasHostStub host = TestHost.open();
        TestHost.await(() -> {
            // Each check also runs what is queued on the paused main looper, so work posted to the
            // main thread can go ahead during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            return !host.uploads().isEmpty();
        });

        // The host builds this from the 7312 frame's card number, its amount decrypted with the
        // session key, and its time, so all three must arrive intact.
        assertEquals("3104830010002861593,00000150," + now, host.uploads().get(0));
        TestHost.await(() -> "1".equals(isChecked(db)));
        assertEquals("1", isChecked(db));
    }

    @Test
    public void anInstallOfVersion12GetsTheColumnsThatTheUploadReads() throws Exception {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("ALTER TABLE trans_jnl DROP COLUMN ActualTransAmt");
        db.execSQL("ALTER TABLE trans_jnl DROP COLUMN DiscountAmt");
        db.execSQL("ALTER TABLE trans_jnl DROP COLUMN TransactionType");
        // Reopening with DatabaseHelper then runs its upgrade from 12; the SELECT throws if any of
        // the three columns is still missing.
        db.setVersion(12);
        db.close();

        db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(14, db.getVersion());
        db.rawQuery("SELECT ActualTransAmt, DiscountAmt, TransactionType FROM trans_jnl", null).close();
    }

    private static String isChecked(SQLiteDatabase db) {
        Cursor cur = db.rawQuery("SELECT isChecked FROM trans_jnl", null);
        try {
            cur.moveToFirst();
            return cur.getString(0);
        } finally {
            cur.close();
        }
    }
}
