/*
 * Checks that ConfigPacket writes a CardTransInfo as one line that starts with TD and ends in a
 * newline. The five values set here must stand at fixed places among the other fields' fixed
 * contents. The test also checks that toText gives the same text as toBytes decoded as UTF-8.
 */
package com.hz.card.dao;

import static org.junit.Assert.assertEquals;

import com.hz.card.model.CardTransInfo;

import java.nio.charset.Charset;

import org.junit.Test;

public class ConfigPacketTest {

    @Test
    public void transactionValuesStandAtTheirPlacesInTheTdLine() {
        CardTransInfo info = new CardTransInfo();
        info.setCardNo("3104830010002861593");
        info.setPassengerNo("0085000000012345");
        info.setTransAmt("00000150");
        info.setTransTime("20261215101530");
        info.setConsumeSeqNo("00000042");

        String line = new String(new ConfigPacket(info).toBytes(), Charset.forName("utf8"));

        assertEquals("TD" + "3104830010002861593" + "0085000000012345"
                + "0000000000000000000" + "0" + "0" + "00083010" + "3010" + "00000000" + "5" + "001"
                + "00000150" + "20261215101530" + "00000042"
                + "00000000" + "000000" + "000000000000" + "00000000" + "\n", line);
        assertEquals(line, new ConfigPacket(info).toText());
    }
}
