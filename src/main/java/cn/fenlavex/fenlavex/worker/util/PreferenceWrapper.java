/*
 * Reads and writes the app's default SharedPreferences through one shared static Editor. Every
 * call fetches the default preferences again. When that instance differs from the cached one, both
 * the cache and the editor are replaced, and any puts staged on the old editor are lost. Staged
 * values reach storage only on commit, and get reads stored values, not staged ones.
 */
package cn.fenlavex.fenlavex.worker.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

/**
 * 应用的 SharedPreferences。put 的值在 commit() 之后才生效
 */
public class PreferenceWrapper {
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static SharedPreferences getPreferences() {
        SharedPreferences current = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
        // Compared by reference. On the first call the cache is null, so the editor gets created.
        // While the instance stays the same, the editor and its staged changes are kept.
        if (current != preferences) {
            preferences = current;
            editor = current.edit();
        }
        return preferences;
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void put(String key, String value) {
        // Called only so that editor exists before it is used.
        getPreferences();
        editor.putString(key, value);
    }

    public static void put(String key, int value) {
        getPreferences();
        editor.putInt(key, value);
    }

    public static void put(String key, long value) {
        getPreferences();
        editor.putLong(key, value);
    }

    public static boolean commit() {
        getPreferences();
        // commit writes synchronously and reports whether the write succeeded.
        return editor.commit();
    }
}
