/*
 * Thin wrappers over android.util.Log at debug, error and info levels. The one-argument forms log
 * under the fixed tag worker, and the two-argument forms use the caller's tag.
 */
package cn.fenlavex.fenlavex.worker.util;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLog {
    private static final String TAG = "worker";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logi(String msg) {
        Log.i(TAG, msg);
    }
}
