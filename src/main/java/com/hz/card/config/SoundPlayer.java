/*
 * Holds one SoundPool and a private playSound that picks a branch by the number given and starts
 * playback through that pool. Numbers 1 to 14 have their own cases and every other value takes the
 * default branch. The integer fields are plain ints that start at zero.
 */
package com.hz.card.config;

import android.media.SoundPool;

public final class SoundPlayer {
    /**
     * SOUND_1 through SOUND_14 hold the same values as the case labels 1 to 14 in playSound.
     */
    private static int SOUND_1 = 1;
    private static int SOUND_2 = 2;
    private static int SOUND_3 = 3;
    private static int SOUND_4 = 4;
    private static int SOUND_5 = 5;
    private static int SOUND_6 = 6;
    private static int SOUND_7 = 7;
    private static int SOUND_8 = 8;
    private static int SOUND_9 = 9;
    private static int SOUND_10 = 10;
    private static int SOUND_11 = 11;
    private static int SOUND_12 = 12;
    private static int SOUND_13 = 13;
    private static int SOUND_14 = 14;
    /**
     * Plain int fields; Java starts each at 0.
     */
    private int amount;
    private int balance;
    private int volume;
    private int pitch;
    private int rate;
    private int retryCount;
    private int timeout;
    private int errorCode;
    private int cardStatus;
    private int loopCount;
    private int priority;
    private int streamId;
    private int soundId;
    private int cardType;
    /**
     * At most 100 streams at once, stream type 3 (AudioManager.STREAM_MUSIC), and source quality
     * 0, the default; a new pool comes with each SoundPlayer.
     */
    private SoundPool soundPool = new SoundPool(100, 3, 0);

    private void playSound(final int n) {
        // n from 1 to 14 picks its own case; 0, negatives and anything above 14 fall to default.
        switch (n) {
            case 1: {
                // Arguments in order: sound id 0, left and right volume 1.0 (full), priority 1,
                // loop 0 (play once), rate 1.0 (normal speed).
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 2: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 3: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 4: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 5: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 6: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 7: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 8: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 9: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 10: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 11: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 12: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 13: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            case 14: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
            default: {
                soundPool.play(0, 1.0f, 1.0f, 1, 0, 1.0f);
                break;
            }
        }
    }
}
