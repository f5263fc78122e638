package com.hz.card.stubs;

import com.hz.card.service.CardReader;

import java.nio.charset.Charset;

import javax.crypto.Cipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the card-reader device and its native library libiccard: a Robolectric shadow of
 * CardReader's native methods (registered in robolectric.properties). It hands out reader
 * parameters that point at the payment-host stand-in on this machine, reads a card that a test or
 * the example presents with presentCard, and encrypts amounts and computes MACs with the session
 * key that the library loads through updateMacKey.
 */
@Implements(CardReader.class)
public class ShadowCardReader {
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private static String hostIp = System.getProperty("mas.host", "127.0.0.1");
    private static String hostPort = System.getProperty("mas.port", "5501");
    private static String compId = "31048300001";
    private static String stationId = "0000023";
    private static String termId = "00000777";

    private static boolean opened;
    private static byte[] macKey = new byte[8];
    private static String cardNo;
    private static String passengerNo;

    /** Points the reader's parameters at a payment host. */
    public static void useHost(String ip, int port) {
        hostIp = ip;
        hostPort = String.valueOf(port);
    }

    /** Sets the company and station numbers that the reader hands out. */
    public static void useReaderIds(String comp, String station) {
        compId = comp;
        stationId = station;
    }

    /** Puts a card on the reader: 19-digit card number, 16-digit passenger number. */
    public static void presentCard(String card, String passenger) {
        cardNo = card;
        passengerNo = passenger;
    }

    /** Takes the card away. */
    public static void removeCard() {
        cardNo = null;
        passengerNo = null;
    }

    public static boolean isOpened() {
        return opened;
    }

    @Implementation
    protected static int openCardReader(String strDev) {
        opened = true;
        return 1;
    }

    @Implementation
    protected static int closeCardReader() {
        opened = false;
        return 1;
    }

    @Implementation
    protected static int getCardReaderParam(byte[] byHostIp, byte[] byHostPort,
            byte[] byCompId, byte[] byStationId, byte[] byTermId) {
        put(hostIp, byHostIp);
        put(hostPort, byHostPort);
        put(compId, byCompId);
        put(stationId, byStationId);
        put(termId, byTermId);
        return 1;
    }

    /**
     * Fills type, card number (after one leading byte), passenger number and issuer bytes (the
     * card number's first 14 digits as BCD); 1 while a card is presented, else 0.
     */
    @Implementation
    protected static int readCard(byte[] byType, byte[] byPhysical, byte[] byCardNo,
            byte[] byPassenger, byte[] byIssuer, byte[] byFour, byte[] byThree) {
        String card = cardNo;
        String passenger = passengerNo;
        if (!opened || card == null) {
            return 0;
        }
        byType[0] = '5';
        put("0" + card, byCardNo);
        put(passenger, byPassenger);
        for (int i = 0; i < byIssuer.length && 2 * i + 1 < card.length(); i++) {
            byIssuer[i] = (byte) Integer.parseInt(card.substring(2 * i, 2 * i + 2), 16);
        }
        return 1;
    }

    @Implementation
    protected static int updateMacKey(byte[] byMacKey) {
        macKey = byMacKey.clone();
        return 1;
    }

    /** The amount text, left-padded with zeros to 8 digits, DES-encrypted with the session key. */
    @Implementation
    protected static int getEncodeAmt(String strAmt, byte[] byEncodeAmt) {
        String amount = ("00000000" + strAmt).substring(strAmt.length());
        System.arraycopy(StubCrypto.des(macKey, amount.getBytes(ASCII), Cipher.ENCRYPT_MODE), 0, byEncodeAmt, 0, 8);
        return 1;
    }

    @Implementation
    protected static int getDecodeAmt(byte[] byEncodeAmt, byte[] byAmt) {
        System.arraycopy(StubCrypto.des(macKey, byEncodeAmt, Cipher.DECRYPT_MODE), 0, byAmt, 0, 8);
        return 1;
    }

    @Implementation
    protected static int getMacFromReqParams(byte[] byInParam, byte[] byMac) {
        System.arraycopy(StubCrypto.mac(macKey, byInParam, byInParam.length), 0, byMac, 0, 8);
        return 1;
    }

    private static void put(String value, byte[] target) {
        byte[] bytes = value.getBytes(ASCII);
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length));
    }
}
