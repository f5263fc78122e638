/*
 * Checks what opening the service leaves behind: one login (7000) and one heartbeat (7301) at the
 * host, the host address, port and reader ids in tb_syscfg, and a diffTime entry in the config
 * preferences. The second test parses a raw heartbeat reply and expects the host time to be read
 * and req_seq in socket_config to stay untouched.
 */
package com.hz.card.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.hz.card.config.Messages;
import com.hz.card.dao.DatabaseHelper;
import com.hz.card.model.PosTransaction;
import com.hz.card.query.heartbeat.HeartBeatResponse;
import com.hz.card.stubs.MasHostStub;

import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenServiceTest {

    @Test
    public void openLogsInSendsAHeartbeatAndStoresTheReaderParameters() throws Exception {
        MasHostStub host = TestHost.open();
        Context context = RuntimeEnvironment.getApplication();

        // TestHost.open returns only after diffTime is saved, which follows the heartbeat's reply,
        // so both frames have been counted by now.
        assertEquals(1, host.count("7000"));
        assertEquals(1, host.count("7301"));
        Cursor cur = new DatabaseHelper(context).getReadableDatabase()
                .rawQuery("SELECT host_ip, host_port, comp_id, station_id, term_id FROM tb_syscfg", null);
        assertTrue(cur.moveToFirst());
        assertEquals("127.0.0.1", cur.getString(0));
        assertEquals(String.valueOf(host.getPort()), cur.getString(1));
        // comp_id has 11 characters and station_id 7, the terminal and channel widths that
        // ShortReaderIdsTest pads short ids to.
        assertEquals("31048300001", cur.getString(2));
        assertEquals("0000023", cur.getString(3));
        assertEquals("00000777", cur.getString(4));
        cur.close();
        assertTrue(context.getSharedPreferences("config", Context.MODE_PRIVATE).contains("diffTime"));
        // the session key that startPay asks for before it takes a payment
        assertNotEquals("0000000000000000", Messages.sessionKey);
    }

    @Test
    public void parsingAReplyLeavesTheRequestSequenceAsItIs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PosTransaction.getInstance().setContext(context);
        SharedPreferences socketConfig = context.getSharedPreferences("socket_config", Context.MODE_PRIVATE);
        String sequence = socketConfig.getString("req_seq", "");

        HeartBeatResponse response = new HeartBeatResponse();
        // Shaped like MasHostStub's heartbeat reply: a 43-character header, then 0000 and a
        // 14-digit time, 61 characters in all, as its first four digits say.
        response.onResponse(("0061" + "7301" + "2" + "00000000008" + "0000010" + "00000101" + "00000042"
                + "0000" + "20261215120000").getBytes(Charset.forName("US-ASCII")));

        assertEquals("20261215120000", response.hostTime);
        assertEquals(sequence, socketConfig.getString("req_seq", ""));
    }
}
