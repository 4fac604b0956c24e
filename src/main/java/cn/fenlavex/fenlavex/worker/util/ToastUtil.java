package cn.fenlavex.fenlavex.worker.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Every overload funnels into the four-argument version. The defaults are a short duration and
 * centered gravity.
 */
public class ToastUtil {
    
    /**
     * 显示Toast
     * 
     * @param context
     * @param resId
     *            显示的字符串资源ID
     */
    public static void toast(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_SHORT);
    }
    
    /**
     * 显示Toast
     * 
     * @param context
     * @param resId
     *            显示的字符串资源ID
     * @param duration
     *            显示时间，参考Toast
     */
    public static void toast(Context context, int resId, int duration) {
        toast(context, context.getString(resId), duration);
    }
    
    /**
     * 显示Toast
     * 
     * @param context
     * @param text
     *            显示的字符串
     */
    public static void toast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }
    
    /**
     * 显示Toast
     * 
     * @param context
     * @param text
     *            显示的字符串
     * @param duration
     *            显示时间，参考Toast
     */
    public static void toast(Context context, String text, int duration) {
    	  toast(context, text, duration, Gravity.CENTER);
    }
    
    /**
     * 显示Toast
     * 
     * @param context
     * @param text
     *            显示的字符串
     * @param duration
     *            显示时间，参考Toast
     * @param gravity
     */
    public static void toast(Context context, String text, int duration, int gravity) {
        // A null context shows nothing and raises no error.
        if (context != null) {
            Toast toast = Toast.makeText(context, text, duration);
            // Zero offsets place the toast exactly at the gravity position.
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

}
