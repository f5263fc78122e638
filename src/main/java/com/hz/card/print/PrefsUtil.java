/*
 * Reads and writes single typed values in an app-private SharedPreferences file, chosen by name on
 * each call. Every setter opens that file with MODE_PRIVATE, puts one key and commits before
 * returning. Every getter opens the file the same way and falls back to a fixed default when the
 * key is absent. The class holds no state of its own, and since all its methods are private they
 * are reachable only from inside it.
 */
package com.hz.card.print;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
    /**
     * commit is synchronous, so the new value is persisted before this method returns.
     */
    private static void saveString(Context context, String prefsName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static String getString(Context context, String prefsName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // An absent key yields the empty string, so a stored empty string and a missing entry look
        // the same to callers.
        return sharedPreferences.getString(key, "");
    }

    private static void saveInt(Context context, String prefsName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static int getInt(Context context, String prefsName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Absent keys read as 0 here and in getLong, so a stored 0 cannot be told apart from no
        // entry.
        return sharedPreferences.getInt(key, 0);
    }

    private static void saveLong(Context context, String prefsName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    private static long getLong(Context context, String prefsName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    private static void saveBoolean(Context context, String prefsName, String key,
            boolean booleanValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, booleanValue);
        editor.commit();
    }

    private static boolean getBoolean(Context context, String prefsName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Absent keys read as false, the same value as a stored false.
        return sharedPreferences.getBoolean(key, false);
    }
}
