/*
 * Collects static helpers for a worker app. One group drives the alert ring: stopMedia,
 * enableRinging, the delayed handler and playRushRing share the static player, vibrator and
 * ringEnabled flag, and the statically held context must be set through setContext before a
 * scheduled reset fires. Other helpers read the cached "lat"/"lng" preferences to format distances
 * to orders, or clear them along with the rest of the session on logout. The rest are independent
 * checks and conversions: text and regex validation, click and scroll throttling, bitmap scaling
 * and rotation, network type checks, and showing or dismissing dialogs and the keyboard.
 */
package cn.fenlavex.fenlavex.worker.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.LoginActivity;
import cn.fenlavex.fenlavex.worker.app.BaseApplication;
import cn.fenlavex.fenlavex.worker.app.InitDataCache;
import cn.fenlavex.fenlavex.worker.model.LossOrder;
import cn.fenlavex.fenlavex.worker.model.NowOrder;
import cn.fenlavex.fenlavex.worker.network.KxHttpRequest;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.iflytek.cloud.SynthesizerListener;

import io.rong.imkit.RongIM;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ResourceImageGetter;
import unnamed.UpdatePoiHandler;
import unnamed.ActivityFinishRunnable;
import unnamed.VoiceLogListener;
import unnamed.OrderNewCallback;
import unnamed.RingCompletionListener;
import unnamed.RingErrorListener;
import unnamed.ReadMsgCallback;

/**
 * 通用工具类
 *
 */
@SuppressLint({"SimpleDateFormat", "InflateParams"})
public class Tool {
    /**
     * 显示html 图片
     */
    public static Html.ImageGetter htmlImageGetter = new ResourceImageGetter();
    // Time of the last click that isFastDoubleClick accepted; rejected clicks do not move it.
    private static long lastClickTime = 0;

    // Time of the last scroll that isFastScrolled accepted; it is kept apart from the click
    // timestamp so the two throttles do not interfere.
    private static long lastScrollTime = 0;

    // Static context that DelayedResetHandler passes to ringAlert, so it has to be set before a
    // reset scheduled by enableRinging fires.
    private static Context context;

    // Stores the context for later delayed rings and hands back the same object so the call can be
    // used inline.
    public static Context setContext(Context context) {
        Tool.context = context;
        return context;
    }

    private SynthesizerListener synthListener = new VoiceLogListener();



    // Gate read by playRushRing: when false, the next ring request is dropped and the flag is
    // turned back on. stopMedia clears it and scheduleReset sets it.
    static boolean ringEnabled = true;

    // Turns ringing back on at once and asks for one more ring about five seconds later through
    // DelayedResetHandler.
    public static void enableRinging() {
        scheduleReset();
    }

    // Public entry point to the ring; whether anything plays depends on ringEnabled at the moment
    // of the call.
    public static void ringAlert(Context context) {
        playRushRing(context);
    }

    // Shared player for the ring sound. It is null when nothing is playing, and it is released and
    // nulled before a new one is created.
    public static MediaPlayer mediaPlayer = null;

    // Cleared to 0 each time DelayedResetHandler fires, just before it calls ringAlert.
    public static int ringCount = 0;

    // Vibrator started with the ring. It is cancelled together with the player, and the cancel
    // runs only when the player was found playing.
    public static Vibrator vibrator = null;

    // Stops a ring that is playing now. With no ring playing, it instead disables the next
    // scheduled ring, so a stop pressed in the pause between repeats still silences the alert.
    public static void stopMedia() {
        Log.e("stopMedia",mediaPlayer==null?"123":"456");
        // isPlaying is false between repeats, so that case goes to the else branch rather than
        // touching the player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            vibrator.cancel();
        } else {
            // 两遍铃声之间的间隙: 吞掉已排定的重响
            ringEnabled = false;
        }

    }

    /**
     * 延迟reset handler
     */
    static class DelayedResetHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the calling thread's Looper, so
         * scheduleReset must run on a thread that has one.
         */
        public DelayedResetHandler() {
            super();
        }

        /**
         * Lets a caller bind the handler to an explicit looper, such as the main looper, instead
         * of the current thread's.
         */
        public DelayedResetHandler(Looper mainLooper) {
            super(mainLooper);
        }

        /**
         * Runs once per scheduled reset: it clears ringCount, then rings through the static
         * context.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ringCount = 0;
            Tool.ringAlert(context);
        }
    }

    // Re-enables ringing first, so the ring posted five seconds later is not swallowed by an
    // earlier stopMedia.
    static private void scheduleReset() {
        ringEnabled = true;
        // A fresh handler is created per call, so several calls schedule several rings, each five
        // seconds after its own call.
        new DelayedResetHandler().sendEmptyMessageDelayed(0, 5000);
    }

    // A call made while ringing is disabled only re-enables it and plays nothing. After stopMedia
    // in a pause between rings, the pending ring request is swallowed.
    private static void playRushRing(Context context) {
        // When a ring is already playing, it is stopped and released first, so only one player
        // exists at a time.
        if (ringEnabled) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                vibrator.cancel();
            }
            // The vibrator is looked up from the passed-in context on every ring; the static field
            // just keeps it for the later cancel calls.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            // The timing pattern alternates off and on, giving 100 ms off, 400 ms on, 100 ms off,
            // 400 ms on. Repeat index 2 loops from the third entry, so vibration continues until
            // cancel is called.
            long[] pattern = {100, 400, 100, 400};
            vibrator.vibrate(pattern, 2);
            // The player is started before the listeners are attached; the completion and error
            // listeners decide what happens after this playback.
            mediaPlayer = MediaPlayer.create(context, R.raw.rushorder);
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new RingCompletionListener(context));
            mediaPlayer.setOnErrorListener(new RingErrorListener());
        }else{
            // Consumes the disabled state: this call plays nothing, and the next one rings
            // normally.
            ringEnabled = true;
        }

    }

    /**
     * 应用是否前台
     *
     * @return
     */
    public static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Compares process names with the package name, so only a process named exactly like the
        // package counts as the app.
        String packageName = BaseApplication.getInstance().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        // Returns true on the first process that matches the package and is in the foreground; a
        // background process of the same app gives false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    // Reports whether the keyguard currently restricts input, which the method treats as the
    // screen being locked.
    public static boolean isLockScreen() {
        KeyguardManager mKeyguardManager = (KeyguardManager) BaseApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);

        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }


    /*
    * 已读信息通知
    */
    public static void readMessage(String cellphone) {
        // The server call runs asynchronously; ReadMsgCallback handles the response, and this
        // method returns at once.
        KxHttpRequest.readMsg(cellphone, new ReadMsgCallback());
    }


    /**
     * 消除用户数据
     */
    public static void clearDataLogout(Context mContext) {
        // The token is blanked and committed before anything else, so a crash further down still
        // leaves the user logged out on the next start.
        PreferenceWrapper.put("token", "");
        PreferenceWrapper.commit();
        // Then it logs out of the IM session, clears the cached user, stat, missing and location
        // data, and stops both background services.
        RongIM.getInstance().logout();
        BaseApplication.getInstance().getInitDataCache().setUser(null);
        BaseApplication.getInstance().getInitDataCache().setStat(null);
        BaseApplication.getInstance().getInitDataCache().setMissing(null);

        BaseApplication.getInstance().getInitDataCache().setLocation(null);
        // The services are stopped before clearLocalPoi, so they cannot store fresh coordinates
        // after the clear.
        BaseApplication.getInstance().stopQiangDanService();
        BaseApplication.getInstance().stopPoiService();
        clearLocalPoi();
        // The login screen is started last, in a new task, once all state is cleared.
        LoginActivity.startLoginActivityNewTask(mContext);

    }

    /**
     * 当前登录用户的 isAutotrophyWorker 标记，无用户数据时为 false
     *
     * @return
     */
    public static boolean isAutotrophyWorker() {
        InitDataCache cache = BaseApplication.getInstance().getInitDataCache();
        // Each step is null-checked, so a missing cache or a logged-out user gives false rather
        // than an exception.
        return cache != null && cache.getUser() != null && cache.getUser().isAutotrophyWorker();
    }


    /**
     * @param order
     * @return 与当前位置的距离（公里），无本地坐标时为 0.1
     */
    public static String getDistance(NowOrder order) {
        String sLng = PreferenceWrapper.get("lng", "0");
        String sLat = PreferenceWrapper.get("lat", "0");
        String sDistance;
        // "0" is the preference default and "" the cleared value (clearLocalPoi), so a never-stored
        // or cleared latitude or longitude gives "0.1" rather than a real distance. A null order or
        // null location gives "".
        if ("0".equals(sLng) || "0".equals(sLat) || TextUtils.isEmpty(sLng) || TextUtils.isEmpty(sLat))
            sDistance = "0.1";
        else {
            // Cached coordinates are stored as strings; a non-numeric value here throws
            // NumberFormatException from parseDouble.
            LatLng latLng = new LatLng(Double.parseDouble(sLat), Double.parseDouble(sLng));
            if (order != null && order.getLocation() != null) {
                // The order location's Y is taken as latitude and X as longitude. The
                // straight-line distance is in metres and is divided by 1000 to get kilometres.
                float distance = (float) AMapUtils.calculateLineDistance(latLng, new LatLng(order.getLocation().getY(), order.getLocation().getX())) / 1000;
                // The pattern has no required integer digit, so values below 1 come out without a
                // leading zero. For example, 0.5 km formats as ".5" and 12.34 km as "12.3".
                DecimalFormat fnum = new DecimalFormat("########.0");
                sDistance = "0";
                if (distance != 0) {
                    sDistance = fnum.format(distance);
                    // Restores the leading zero, so ".5" becomes "0.5".
                    if (".".equals(String.valueOf(sDistance.charAt(0)))) {
                        sDistance = "0" + sDistance;
                    }
                    // Distances that round to zero, for example 0.04 km formatted as ".0" and then
                    // "0.0", are shown as "0.1" so that a nonzero distance is never displayed as
                    // zero.
                    if ("0.0".equals(sDistance)) {
                        sDistance = "0.1";
                    }
                }
            } else {
                sDistance = "";
            }
        }
        return sDistance;
    }

    /**
     * @param order
     * @return 与当前位置的距离（公里），无本地坐标时为 0.1
     */
    public static String getDistance(LossOrder order) {
        String sLng = PreferenceWrapper.get("lng", "0");
        String sLat = PreferenceWrapper.get("lat", "0");
        String sDistance;
        // The rules here match the NowOrder overload. "0" or cleared coordinates give "0.1", a null
        // order gives "", and a zero distance gives "0".
        if ("0".equals(sLng) || "0".equals(sLat) || TextUtils.isEmpty(sLng) || TextUtils.isEmpty(sLat))
            sDistance = "0.1";
        else {
            LatLng latLng = new LatLng(Double.parseDouble(sLat), Double.parseDouble(sLng));
            if (order != null) {
                // LossOrder carries its coordinates directly, again with Y as latitude and X as
                // longitude. Unlike the NowOrder overload, there is no separate null check on a
                // location object.
                float distance = (float) AMapUtils.calculateLineDistance(latLng, new LatLng(order.getY(), order.getX())) / 1000;
                DecimalFormat fnum = new DecimalFormat("########.0");
                sDistance = "0";
                if (distance != 0) {
                    sDistance = fnum.format(distance);
                    if (".".equals(String.valueOf(sDistance.charAt(0)))) {
                        sDistance = "0" + sDistance;
                    }
                    if ("0.0".equals(sDistance)) {
                        sDistance = "0.1";
                    }
                }
            } else {
                sDistance = "";
            }
        }
        return sDistance;
    }

    /**
     * 上传poi数据
     *
     * @param lat
     * @param lng
     */
    public static void uploadPOI(Double lat, Double lng) {
        Log.d("MLMapService", "uploadPOI  funcation" + lat + "," + lng);
        // KxHttpRequest.updatePoi takes longitude first, so the arguments are swapped relative to
        // this method's parameters. The result goes to UpdatePoiHandler.
        KxHttpRequest.updatePoi(lng, lat, new UpdatePoiHandler());
    }

    /**
     * 判断时间是否是当天
     *
     * @param millis
     * @return
     */
    public static boolean isCurrentDay(long millis) {

        // Both instants are formatted as yyyy-MM-dd in the default time zone and compared as
        // strings. A time of 23:59 compared with 00:01 on the following day gives false.
        long now = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        String day = format.format(millis);
        String today = format.format(now);

        if (day.equals(today)) {
            return true;

        } else {
            return false;
        }

    }

    /**
     * 写入定位服务的txt文件的方法
     */
    public static void writeTxtFile(String data) {
        // One newline is appended per call, so each call adds exactly one line to the log file.
        data = data + "\n";
        try {
            // The file sits at the root of external storage and is created on first use; any
            // failure, such as missing storage permission, is swallowed without notice.
            File file = new File(Environment.getExternalStorageDirectory() + "/location_poi.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            //在文件内容末尾追加新的内容      
            RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
            long fileLength = file.length();
            //将写文件指针移到文件尾      
            randomFile.seek(fileLength);
            // The bytes come from the platform default charset. The file is opened and closed on
            // every call, with no buffering between calls.
            randomFile.write(data.getBytes());
            randomFile.close();
        } catch (Exception e) {
        }
    }


    /**
     * 写入定位服务的txt文件的方法
     */
    public static void writeTxtFileToUpdate(String data) {
        // This uses the same append-one-line behaviour as writeTxtFile, but writes to
        // location_update.txt.
        data = data + "\n";
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/location_update.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            //在文件内容末尾追加新的内容      
            RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
            long fileLength = file.length();
            //将写文件指针移到文件尾     
            randomFile.seek(fileLength);
            randomFile.write(data.getBytes());
            randomFile.close();
        } catch (Exception e) {
        }
    }


    /**
     * 清除缓存poi
     */
    public static void clearLocalPoi() {
        // Empty strings, not removal, mark the coordinates as missing; getDistance treats "" the
        // same as its "0" default.
        PreferenceWrapper.put("lat", "");
        PreferenceWrapper.put("lng", "");
        // 必须调用commit()方法来提交到存储层，否则，变更无效。
        PreferenceWrapper.commit();
    }

    /**
     * 是否为中文的UTF-8码
     *
     * @param c
     * @return
     */
    public static boolean isChinese(char c) {
        // Only three CJK ideograph blocks count, so CJK punctuation and full-width letters return
        // false.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为CJK表意文字、英文字母或数字
     *
     * @return
     */
    public static boolean isIdeographs(char c) {
        // Besides the three CJK blocks, ASCII letters a–z and A–Z and the digits '0' to '9' (codes
        // 48 to 57) are accepted; accented and full-width letters are not.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                || (c >= 48 && c <= 57)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是中文字符串（空串返回 true）
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        // The loop returns false on the first failing character. An empty string never enters the
        // loop and returns true, and a null string throws at toCharArray.
        boolean result = false;
        char[] chars = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (!isChinese(chars[i])) { //forloop检测发现有不合格就返回
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 判断是否全部由CJK表意文字、英文字母或数字组成（空串返回 true）
     *
     * @param str
     * @return
     */
    public static boolean isIdeographs(String str) {
        // Same structure as isChinese(String): it fails fast on the first rejected character and
        // returns true for an empty string.
        boolean result = false;
        char[] chars = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (!isIdeographs(chars[i])) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 获取指定长度的字符串，中文字符（defineBig 为 true 时还有大写字母）占用两个长度，其他字符占一个长度；
     * 只剩一个长度时跳过中文字符
     *
     * @param str
     *            原字符串
     * @param len
     *            长度
     * @return
     */
    public static String getFitLengthString(String str,
                                            int len, boolean defineBig) {
        if (str == null)
            return null;
        // Chinese is tested here with a regex range, which is a different test from the
        // Unicode-block check in isChinese(char).
        Integer tmpLen = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            String tmp = str.substring(i, i + 1); // 获取每一个字符
            // Each character goes through two regex matches, so the cost grows with the string's
            // length.
            boolean isChinese = tmp.matches("[\u4e00-\u9fa5]"); // 判断是否是中文字符
            boolean isBig = tmp.matches("[A-Z]");
            // The check runs before the width is added, so the loop stops once the budget is
            // exactly used. For example, "ab中c" with len 3: a makes 1, b makes 2, 中 is skipped at
            // len-1, and c makes 3, giving "abc".
            if (tmpLen == len) { // 如果是已经等于指定长度了，跳出整个循环
                break;
            } else if (tmpLen == len - 1 && isChinese) { // 如果等于指定长度减一，且字符是中文，跳过该字符
                continue;
            } else if (isChinese || (isBig && defineBig)) { // 如果是中文字符,或者是大写并且匹配大写为中文的计数，一次累加2
                tmpLen += 2;
            } else {
                tmpLen += 1;
            }
            // This catches a two-unit character landing on the budget's edge, such as an uppercase
            // letter with defineBig when one unit remains: the count goes from len-1 to len+1, so
            // the loop ends without appending it.
            if (tmpLen > len) { // 累加之后大于指定长度，放弃
                break;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * 当前时间戳
     *
     * @return
     */
    public static String nowTime() {
        // Epoch milliseconds as a decimal string; getPhotoFile uses it for file names.
        return System.currentTimeMillis() + "";
    }

    /**
     * 当前日期时间
     */
    public static String time() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(new Date().getTime());
        // Produces a 14-digit local timestamp, year first, then month, day, hour, minute and
        // second.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(cal.getTime());
    }

    public static boolean canActionHandlable(Context mContext,
                                             String action) {
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveList = mContext.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity can handle the bare action with the default category. A
        // null or empty list gives false.
        return !(resolveList == null || resolveList.size() <= 0);

    }

    /**
     * 播放语音
     */
    public static void playVoice(String block) {
        // setParam runs before every utterance, so changes to the synthesizer settings apply to
        // the next call. Each call gets a new VoiceLogListener.
        BaseApplication.setParam();
        VoiceLogListener mTtsListener = new VoiceLogListener();
        BaseApplication.mTts.startSpeaking(block, mTtsListener);
    }

    /**
     * 播放语音
     */
    public static void playVoice(Context context, String block) {
        BaseApplication.setParam();
        VoiceLogListener mTtsListener = new VoiceLogListener();
        int code = BaseApplication.mTts.startSpeaking(block, mTtsListener);
        Log.e("code", code + "----" + block);
    }

    /**
     * 销毁语音
     */
    public static void destroyVoice() {
        BaseApplication.destroyVoice();
    }

    /*
    * bit保留精度
    * */
    public static Double keepScaleToNumber(Double money, int scale) {
        // valueOf reads the double's decimal string, so 1.005 rounds to 1.01 (not 1.0 from 1.00499...).
        BigDecimal bg = BigDecimal.valueOf(money);
        // Half up, so 2.5 at scale 0 gives 3. A null money throws when it is unboxed.
        bg = bg.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bg.doubleValue();

    }

    /*
          * bit保留精度
          * */
    public static String keepScaleToString(double money, int scale) {
        // Values below 0.01, including negatives, become "0". Others get exactly two decimals, so
        // 12.3 gives "12.30".
        if (money >= 0.01) {
            DecimalFormat fnum = new DecimalFormat("########.00");
            return fnum.format(money);
        } else {
            return "0";
        }

    }

    public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
        return new LatLonPoint(latlon.latitude, latlon.longitude);
    }

    public static LatLng convertToLatLng(LatLonPoint latlon) {
        return new LatLng(latlon.getLatitude(), latlon.getLongitude());
    }

    /*
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. At
        // density 1.5, 3 dp gives 4.5 + 0.5 = 5, where truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static byte[] fileToBytes(File file) {
        byte[] buffer = null;
        if (file == null) {
            return null;
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1. A missing file or read error is
            // printed and gives null, the same as a null file.
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    public static String formatPhone(String phone) {
        // Masks the middle four of an 11-digit run, so "12345678901" becomes "123****8901". Inputs
        // with no such run come back unchanged, and a null phone throws.
        phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone;
    }

    /**
     * 请求新订单
     */

    public static void getOrderNew(Context context){
        KxHttpRequest.getOrderNew(new OrderNewCallback(context));
    }

    /**
     * 两次点击间隔不能少于 250ms
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A gap of 1 to 249 ms counts as a double click and leaves lastClickTime unchanged. Clicks
        // at 1000, 1200 and 1260 ms are accepted, rejected and accepted, since 1260 is measured
        // from 1000.
        if (0 < timeD && timeD < 250) {
            return true;
        }
        // A gap of zero or less, such as two clicks in the same millisecond or a clock set back,
        // is accepted and resets the reference time.
        lastClickTime = time;
        return false;
    }

    /**
     * 判断是否滚动过快
     * @return
     */
    public static boolean isFastScrolled(){
        long time  = System.currentTimeMillis();
        long timeD = time - lastScrollTime;
        // Same rule as isFastDoubleClick, with a 500 ms window and its own timestamp.
        if(0 < timeD && timeD < 500){
            return true;
        }
        lastScrollTime = time;
        return false;
    }



    /**
     * 判断 字符串是否超出view 宽度 就判断
     */
    public static boolean isValueOutView(String content, TextView tv) {
        // 获取textview画笔

        Paint paint = new Paint();
        // The new Paint copies only the text size, so the width is measured with the default
        // typeface rather than the view's.
        paint.setTextSize(tv.getTextSize());
        // 计算文字宽度
        float textWidth = paint.measureText(content);
        // Before layout, getWidth is 0, so the available width is zero or negative and any
        // non-empty text reports true.
        float tvWidth = tv.getWidth() - tv.getPaddingLeft()
                - tv.getPaddingRight();
        if (textWidth > tvWidth) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 按目标宽高缩放解码图片文件
     */
    public static Bitmap optimizeBitmapByFile(File filePath, int targetW, int targetH) {
        // A null file or a non-positive target returns null, which also avoids dividing by zero in
        // the ratios below.
        if (null != filePath && 0 < targetW && 0 < targetH) {
            Bitmap bit = null;

            BitmapFactory.Options bmpOpt = new BitmapFactory.Options();
            bmpOpt.inJustDecodeBounds = true;//只解码边框
            BitmapFactory.decodeFile(filePath.getAbsolutePath(), bmpOpt);
            int bmpWid = bmpOpt.outWidth;
            int bmpHig = bmpOpt.outHeight;
            // The ratios are rounded up, so the decoded image is never larger than the target. A
            // 4000x3000 file with a 1000x1000 target gives dx 4 and dy 3.
            int dx = (int) Math.ceil(bmpWid * 1f / targetW);//计算水平缩放比例
            int dy = (int) Math.ceil(bmpHig * 1f / targetH);//计算垂直缩放比例
            // The larger ratio wins, 4 in that example, so both dimensions fit inside the target.
            int inSamp = Math.max(dx, dy);//得到最终的inSmaple
            bmpOpt.inSampleSize = inSamp;//设置缩放比例
            bmpOpt.inJustDecodeBounds = false;//解码实际bitmap，须置false，否则将导致bit返回null
            try {
                bit = BitmapFactory.decodeFile(filePath.getAbsolutePath(), bmpOpt);
            } catch (OutOfMemoryError error) {
                System.gc();
                error.printStackTrace();
                DebugLog.loge("error=" + error.toString());
                // After an OutOfMemoryError, it retries once at triple the sample size, 12 in that
                // example. If the retry also fails, it returns null.
                bmpOpt.inSampleSize = 3 * inSamp;//设置缩放比例
                try {
                    bit = BitmapFactory.decodeFile(filePath.getAbsolutePath(), bmpOpt);
                } catch (OutOfMemoryError error1) {
                    error.printStackTrace();
                    DebugLog.loge("error1 =" + error1.toString());
                    System.gc();
                }
            }
            return bit;
        } else {
            return null;
        }
    }

    /**
     * 旋转bitmap
     *
     * @param bitMap 对应图片位图情况
     * @param angle  旋转角度大小
     */
    public static Bitmap rotateBitmap(Bitmap bitMap, int angle) {
        Matrix matrix = new Matrix();//创建操作图片用的Matrix对象
        matrix.setRotate(angle);
        try {
            // Rotates around the origin with filtering; createBitmap sizes the result to hold the
            // rotated image.
            Bitmap bitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);
            // createBitmap can hand back the same instance when nothing changes, so the source is
            // recycled only when a new bitmap was made.
            if (bitMap != bitmap) {
                bitMap.recycle();
                bitMap = bitmap;
            }

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            DebugLog.loge("error =" + error.toString());
            System.gc();
        }
        return bitMap;

    }

    public static File rotateBitmap(File filePath, int angle) {
        if (null != filePath) {


            FileInputStream fis = null;
            Bitmap bitMap = null;
            try {
                fis = new FileInputStream(filePath.getAbsolutePath());
                // The whole file is read into one buffer sized by available(), and the bounds and
                // pixel decodes both use that buffer.
                byte[] buff = new byte[fis.available()];
                int count = buff.length;
                fis.read(buff);

                BitmapFactory.Options bmpOpt = new BitmapFactory.Options();
                bmpOpt.inJustDecodeBounds = true;//只解码边框

                bitMap = BitmapFactory.decodeByteArray(buff, 0, count, bmpOpt);
                // Only portrait images, where height exceeds width, are decoded, rotated and
                // rewritten. Landscape and square files are left untouched and their File is
                // returned as is.
                if (bmpOpt.outHeight > bmpOpt.outWidth) {

                    bmpOpt.inJustDecodeBounds = false;//解码实际bitmap，须置false，否则将导致bit返回null
                    try {
                        bitMap = BitmapFactory.decodeByteArray(buff, 0, count, bmpOpt);
                    } catch (OutOfMemoryError error) {
                        System.gc();
                        error.printStackTrace();
                        DebugLog.loge("error=" + error.toString());
                        bmpOpt.inSampleSize = 3;//设置缩放比例
                        try {
                            bitMap = BitmapFactory.decodeByteArray(buff, 0, count, bmpOpt);
                        } catch (OutOfMemoryError error1) {
                            error.printStackTrace();
                            DebugLog.loge("error1 =" + error1.toString());
                            System.gc();
                        }
                    }

                    Matrix matrix = new Matrix();//创建操作图片用的Matrix对象
                    matrix.setRotate(angle);
                    try {
                        // If the pixel decode failed on both attempts, bitMap is still null from
                        // the bounds-only decode, and this call throws. The outer catch then
                        // returns null.
                        Bitmap bitmap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);
                        if (bitMap != bitmap) {
                            bitMap.recycle();
                            bitMap = bitmap;
                        }
                    } catch (OutOfMemoryError error) {
                        System.gc();
                        error.printStackTrace();
                        DebugLog.loge("error =" + error.toString());
                    }
                    // The original file is deleted and rewritten in place as JPEG quality 100. The
                    // caller gets back the same File object, or null when reading or rewriting failed.
                    if (null != bitMap) {
                        filePath.delete();
                        FileOutputStream out = new FileOutputStream(filePath.getAbsolutePath());
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        bitMap.recycle();
                        bitMap = null;
                    }
                } else {
                    // A bounds-only decode returns no bitmap, so this branch normally has nothing
                    // to recycle.
                    if (bitMap != null) {
                        bitMap.recycle();
                        bitMap = null;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fis != null)
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (bitMap != null)
                    bitMap.recycle();
            }
        }
        // Returns the same File for rotated, untouched and null-input cases; only an exception
        // inside the try gives null.
        return filePath;
    }

    public static File getPhotoDir(Context context) {
        File photoDir = null;
        // Only mounted external storage is used; otherwise the user sees the no-SD-card toast and
        // the method returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            photoDir = new File(getPictureStoragePath(context));
            // 创建图片目录
            if (!photoDir.exists()) {
                photoDir.mkdirs();

            }
        } else {
            Tool.showImageToast(context, context.getString(R.string.nosdcard),
                    R.drawable.ico_prompt_pop_mark);
        }
        return photoDir;
    }

    public static File getPhotoFile(Context context) {
        File photoDir = null;
        // The name uses the current epoch milliseconds, so two calls within the same millisecond
        // return the same file.
        String fileName = Tool.nowTime() + ".jpg";

        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            photoDir = new File(getPictureStoragePath(context));
            // 创建图片目录
            if (!photoDir.exists()) {
                photoDir.mkdirs();

            }
            File f = new File(photoDir, fileName);
            DebugLog.logd("context= " + context.toString()
                    + " fileName=" + f.getAbsolutePath());
            return f;
        } else {
            Tool.showImageToast(context, context.getString(R.string.nosdcard),
                    R.drawable.ico_prompt_pop_mark);
            return null;
        }
    }


    public static String getPictureStoragePath(Context context) {
        // Builds a path under the app's folder in Android/data on external storage. It ends with a
        // separator, so file names can be appended directly.
        return Environment.getExternalStorageDirectory() + File.separator
                + "Android" + File.separator + "data" + File.separator
                + context.getPackageName() + File.separator + "files"
                + File.separator + "pic" + File.separator;

    }

    /**
     * 显示带图片的居中 Toast
     */
    public static void showImageToast(Context context, String msg, int imageId) {
        // A null root is allowed here because a Toast view has no parent to attach to.
        View view = LayoutInflater.from(context).inflate(R.layout.recordtiptoast, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_toast_tip);
        tv.setText(msg);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_toast);
        iv.setImageResource(imageId);

        // The layout is inflated again on every call; the toast uses the default duration and is
        // centred with no offset.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * 当前活动网络是否为 2G 移动网络
     */
    public static boolean is2GNetwork() {
        boolean is2G = false;
        ConnectivityManager cm = (ConnectivityManager) BaseApplication
                .getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any mobile variant counts as mobile, including DUN, HIPRI, MMS and SUPL. Wi-Fi or no
        // active network gives false.
        if (cm != null && cm.getActiveNetworkInfo() != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info.getType() == ConnectivityManager.TYPE_MOBILE
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                int subtype = info.getSubtype();
                // Only GPRS, EDGE, CDMA, 1xRTT and iDEN subtypes count as 2G; any other subtype of
                // a mobile network gives false.
                is2G = subtype == TelephonyManager.NETWORK_TYPE_GPRS
                        || subtype == TelephonyManager.NETWORK_TYPE_EDGE
                        || subtype == TelephonyManager.NETWORK_TYPE_CDMA
                        || subtype == TelephonyManager.NETWORK_TYPE_1xRTT
                        || subtype == TelephonyManager.NETWORK_TYPE_IDEN;
            }
        }
        return is2G;
    }

    /**
     * 当前活动网络是否为 WiFi
     */
    public static boolean isWiFiNetwork() {
        if (!hasInternet(BaseApplication.getInstance())) {
        }
        boolean isConnected = false;
        ConnectivityManager connect = (ConnectivityManager) BaseApplication
                .getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connect.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // Compares the network's type name, ignoring case, rather than its type constant; no
            // active network gives false.
            String type = activeNetwork.getTypeName();
            DebugLog.logd("type =" + type);
            isConnected = type.equalsIgnoreCase("WIFI");
        }
        return isConnected;
    }

    /**
     * 检查网络连接是否可用
     *
     * @param context
     * @return
     */
    public static boolean hasInternet(Context context) {
        boolean ret = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            ret = false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // True only when there is an active network and it reports connected; a network that
            // is still connecting gives false.
            if (info != null && info.isConnected()) {
                if (info.isRoaming()) {
                    ret = true;
                } else {
                    ret = true;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public static String getImageLoaderURI(String url) {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(url))
            return url;
        if (!url.startsWith("http"))
            if (!url.startsWith("file://"))
                return "file://" + url;
        return url;
    }

    /**
     * 获取应用的当前版本号
     *
     * @param context 当前应用的Context对象
     * @return
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A missing name and a lookup failure both give "", because versionName starts as ""
            // and the catch leaves it there.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 验证手机号码：是否为 1 开头的 11 位数字
     */
    public static boolean validateChinaMobile(String mobiles) {
        // Requires exactly 11 ASCII digits with a leading 1. Spaces, dashes or a country prefix
        // fail, and a null argument throws inside matcher.
        Pattern p = Pattern
                .compile("^[1]{1}[0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /*
     * 验证邮箱
     */
    public static boolean validateEmail(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        // The local part allows letters, digits, underscore, hyphen, dot and two dash characters.
        // The domain is either dotted labels or a bracketed IPv4-style prefix. It must end in 2 to
        // 4 letters or 1 to 3 digits, with an optional closing bracket.
        Pattern p = Pattern
                .compile("^([a-zA-Z0-9_\\-\\\u2014\\\u2013\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-\\\u2014\\\u2013]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 去掉空白字符，null 返回空串
     */
    public static String replaceBlank(String str) {
        if (str == null)
            return "";
        // \s* also matches empty strings, but replacing those with "" changes nothing, so the
        // effect is to remove every whitespace character. "a b\tc" becomes "abc".
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 只保留数字，开头的 + 号保留
     */
    public static String filterIllegalChars(String str) {
        Pattern p = Pattern.compile("[^0-9]");
        if (!TextUtils.isEmpty(str)) {
            // Only a leading + survives; every other non-digit is removed. "+86 138-00" becomes
            // "+8613800". Null or empty input is returned unchanged.
            if (str.startsWith("+")) {
                str = "+" + p.matcher(str.substring(1)).replaceAll("").trim();
            } else {
                str = p.matcher(str).replaceAll("").trim();
            }
        }
        return str;
    }

    /**
     * 用三个空格拼接两段地区名，空的部分省略
     */
    public static String getArea(String area, String subArea) {
        // Joins with exactly three spaces, the same separator that getSecondLevelIndustry splits
        // on. "A" and "B" give "A   B", a single non-empty part is returned alone, and two empty
        // parts give "".
        if (!TextUtils.isEmpty(area)) {
            if (!TextUtils.isEmpty(subArea)) {
                area = area + "   " + subArea;
            }
        } else if (!TextUtils.isEmpty(subArea)) {
            area = subArea;
        } else {
            area = "";
        }
        return area;
    }

    /**
     * 根据 uri 查询文件路径，失败返回 null
     */
    public static String getPath(Uri uri, Context context) {
        String path = null;
        try {
            String[] projection = {"_data"};
            // The cast requires an Activity. Any other context throws ClassCastException, which
            // the empty catch turns into a null result.
            Cursor cursor = ((Activity) context).managedQuery(uri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            // The return value of moveToFirst is ignored; on an empty cursor, getString throws and
            // the method returns null.
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } catch (Exception e) {
        }
        return path;
    }

    /**
     * 取三个空格分隔的行业字符串中的第二级，不含分隔时原样返回
     */
    public static String getSecondLevelIndustry(String industry) {
        String secondLevel = "";
        if (!TextUtils.isEmpty(industry)) {
            String trimmed = industry.trim();
            // The string is first trimmed at both ends. With the three-space separator, exactly
            // two parts are required: "A   B" gives "B", and a three-level string gives "".
            if (trimmed.contains("   ")) {
                String[] parts = trimmed.split("   ");
                // split never returns null, so the length test is the one that decides.
                if (parts != null && parts.length == 2) {
                    secondLevel = parts[1];
                }
            } else {
                secondLevel = trimmed;
            }
        }
        return secondLevel;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        return frame.top;
    }

    /**
     * "X年Y月" 转成 "X-Y"，空或 "至今" 返回空串
     */
    public static String getTransformedTime(String time) {
        if (TextUtils.isEmpty(time) || time.equals("\u81f3\u4eca"))
            return "";
        // One character is replaced with "-" and another removed, turning the year-month form into
        // a hyphenated form.
        return time.replace("\u5e74", "-").replace("\u6708", "");
    }

    /**
     * 去掉连字符的 UUID
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        // The hyphens of a standard UUID string sit at indexes 8, 13, 18 and 23, so joining the
        // pieces between them gives 32 hex characters.
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18)
                + uuid.substring(19, 23) + uuid.substring(24);
    }

    public static void hideKeyBoard(Activity context) {
        // The keyboard can only be hidden through a window token, so with no focused view nothing
        // happens.
        if (context != null
                && context.getCurrentFocus() != null
                && context.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }


    public static void hideKeyBoardAndFinish(Activity context) {
        hideKeyBoard(context);

        // When a view still has focus after hiding the keyboard, finishing is posted 300 ms later
        // on that view rather than done at once.
        if(context.getCurrentFocus() != null ){
            context.getCurrentFocus().postDelayed(new ActivityFinishRunnable(context), 300);
            return;
        }

        // Without a focused view, it finishes at once unless the activity is already finishing.
        if (context != null && !context.isFinishing()) {
            context.finish();
        }
    }

    /**
     * 显示软键盘
     *
     * @param
     */
    public static void showKeyBoard(Activity context, View newView) {

        // The guard checks the activity's current focus, but the keyboard is requested for
        // newView, which may be a different view.
        if (context != null
                && context.getCurrentFocus() != null
                && context.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(newView, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    public static void showKeyBoard(Dialog dialog,Activity activity, View newView) {

        // The dialog's focus is checked, while the IMM comes from the activity, which is also the
        // only use of the activity argument.
        if (
                dialog != null
                && dialog.getCurrentFocus() != null
                && dialog.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(newView, InputMethodManager.SHOW_IMPLICIT);
        }

    }

    /**
     * 取消 dialong 显示
     *
     * @param
     * @param target
     */

    public static void dismissDialog(Activity mActivity, Dialog target) {

        // Checking isFinishing keeps dismiss from running against an activity whose window is
        // being torn down; a dialog already hidden is skipped.
        if (target != null && target.isShowing() && mActivity != null
                && !mActivity.isFinishing()) {

            target.dismiss();

        }

    }

    public static void dismissPopWindow(Activity mActivity, PopupWindow window) {
        // The same guards as dismissDialog, applied to a PopupWindow.
        if (window != null && window.isShowing() && mActivity != null
                && !mActivity.isFinishing()) {
            window.dismiss();
        }
    }

    public static void showDialog(Activity mActivity, Dialog target) {

        // A dialog that is already showing, or whose activity is finishing, is not shown.
        if (target != null && !target.isShowing() && mActivity != null
                && !mActivity.isFinishing()) {
            target.show();
        }

    }

    /**
     * dp 按设备的 density 转成 px
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dpConvertToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Unlike dipToPx, this returns the raw float with no rounding, so 3 dp at density 1.5
        // gives 4.5.
        return (dp * density);
    }

    /**
     * scaledDensity：字体的刻度密度，相对于density来说，它主要表现在字体上，在同样density的不同设备上，
     * 改变系统的字体大小，scaledDensity可能会发生改变。
     *
     * @param context
     * @param sp
     * @return
     */

    public static float spConvertToPx(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the result also follows the user's font-size setting.
        return (sp * scaledDensity);
    }

    /**
     * 转化指定字符串中的 (unicode转义字符) 转化为 unicode 字符
     *
     * @param unicode
     * @return
     */
    public static String unicodeEsc2Unicode(String unicode) {

        if (unicode == null)
            return null;

        StringBuffer sbr = new StringBuffer();

        int oriLen = unicode.length();

        int i = 0;

        for (i = 0; i < oriLen; i++) {

            char charAt = unicode.charAt(i);

            switch (charAt) {

                // 如果是反斜杠加 u/U 加四位十六进制的格式则进行转换
                case '\\':
                    if (i < oriLen - 5
                            && (unicode.charAt(i + 1) == 'u' || unicode
                            .charAt(i + 1) == 'U')) {
                        try {
                            // After a successful parse, i moves past the escape and the loop's i++
                            // lands on the next character. On NumberFormatException, there is no
                            // break, so control falls into default and the backslash is copied as
                            // is.
                            sbr.append((char) Integer.parseInt(unicode
                                    .substring(i + 2, i + 6), 16));

                             /* 解析完后要跳过这么多位 */
                            i += 5;

                            break;
                        } catch (NumberFormatException ex) {
                            /* 不能解析，原样输出 */
                        }
                    }
                    // 否则，输出原字符
                default:
                    // A backslash that does not start an escape falls through to here and is
                    // copied unchanged, like any other character.
                    sbr.append(unicode.charAt(i));
                    break;
            }

        }
        return sbr.toString();
    }

    /**
     * text:要判断的字符串 keyWords:关键字 textView:将运算所获的关键字变色显示在此textview上
     */
    public static void highlightKeyword(TextView textView, String text,
                                        String keyWord) {
        // An empty keyword or null text skips the spans, and the text is set as plain text.
        if (!TextUtils.isEmpty(keyWord) && text != null) {
            SpannableString msp = new SpannableString(text);
            int start = 0;
            int index = text.indexOf(keyWord, 0);
            while (index != -1) {
                // Each match gets its own foreground span in the fixed colour #00a1e9, covering
                // exactly the keyword's length.
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#00a1e9")),
                        index, index + keyWord.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = start + keyWord.length();
                index = text.indexOf(keyWord, start);
            }
            textView.setText(msp);
        } else {
            textView.setText(text);
        }
    }

}
