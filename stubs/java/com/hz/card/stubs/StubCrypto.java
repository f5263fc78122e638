package com.hz.card.stubs;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in part: the DES arithmetic that the card-reader stand-in and the payment-host stand-in
 * share, so that what one side encrypts or signs with a session key the other side can check.
 */
public final class StubCrypto {

    private StubCrypto() {
    }

    /**
     * One 8-byte block through DES/ECB with an 8-byte key; mode is Cipher.ENCRYPT_MODE or
     * Cipher.DECRYPT_MODE.
     */
    public static byte[] des(byte[] key, byte[] block, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 8-byte CBC-MAC: the data padded with zero bytes to whole blocks, DES/CBC from a zero vector,
     * last block.
     */
    public static byte[] mac(byte[] key, byte[] data, int length) {
        try {
            byte[] padded = new byte[(length + 7) / 8 * 8];
            System.arraycopy(data, 0, padded, 0, length);
            Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[8]));
            byte[] out = cipher.doFinal(padded);
            byte[] mac = new byte[8];
            System.arraycopy(out, out.length - 8, mac, 0, 8);
            return mac;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
