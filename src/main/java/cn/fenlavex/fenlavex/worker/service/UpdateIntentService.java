/*
 * IntentService that downloads an APK from the "down_load_url" extra to external storage, shows
 * progress in an ongoing notification, and opens the system installer when done. onHandleIntent
 * runs on the worker thread. It checks that storage is mounted and builds the notification, then
 * downLoadApk streams the file while updateProgress refreshes the percentage. At end of stream the
 * notification switches to a tap-to-install intent, and installApk renames the file and starts the
 * installer. Any exception replaces the notification text with the failure message through
 * setErrorToNotification. The static isDownloading flag is true while the byte loop runs.
 */
package cn.fenlavex.fenlavex.worker.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级
 */
public class UpdateIntentService extends IntentService {

    /**
     * Every existing file in this directory is deleted before each new download.
     */
    private final String        APK_DIR         = Environment.getExternalStorageDirectory() + "/duocai_ml/";
    public  static boolean      isDownloading   = false;
    private String              mAppName;
    private NotificationManager mNotificationManager  = null;
    private Notification        mNotification         = null;
    private PendingIntent       mPendingIntent        = null;

    @Override
    protected void onHandleIntent(Intent intent) {
        mAppName = getResources().getString(R.string.app_name);
        Bundle bundleinfo = intent.getExtras();
        String down_load_url = bundleinfo.getString("down_load_url");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // With no URL nothing happens and no notification is shown.
            if (down_load_url != null) {
                initNotification();
                downLoadApk(down_load_url);
            }
        } else {
            msgToast(getString(R.string.msg_sd_not_use));
        }
    }

    public UpdateIntentService() {
        super("UpdateIntentService");
    }

    public void msgToast(String msg) {
        ToastUtil.toast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public void initNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification();
        mNotification.icon = R.mipmap.ic_launcher;
        mNotification.tickerText = getResources().getString(R.string.msg_start_download);
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent intent = new Intent();
        // This pending intent stays attached through the progress updates and is replaced by the
        // install intent when the download completes.
        mPendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotification.setLatestEventInfo(this, mAppName, "0%", mPendingIntent);

        // Notification id 0 is reused by every later update, so each one replaces this one.
        mNotificationManager.notify(0, mNotification);
    }

    /**
     * 获取SD存储空间
     */
    public long getAvailableStore() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getAbsolutePath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
        // gives 4,096,000.
        return availCount * blockSize;
    }

    public void downLoadApk(String down_load_url) {
        try {
            URL url = new URL(down_load_url);
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setConnectTimeout(30 * 1000);
            httpcon.setReadTimeout(30 * 1000);
            httpcon.connect();
            File dir = new File(APK_DIR);
            if (dir.exists() == false) {
                dir.mkdir();
            } else {
                // This clears earlier downloads, including a previous "_finish.apk".
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
            int totalSize = httpcon.getContentLength();
            // The download starts only when the reported length fits in free external storage;
            // otherwise only a toast is shown.
            if (totalSize <= getAvailableStore()) {
                InputStream inputStream = httpcon.getInputStream();
                // Bytes are written to "_loading.apk" inside APK_DIR, and installApk later renames
                // it to "_finish.apk".
                File apkFile_download = new File(APK_DIR + "_loading.apk");
                FileOutputStream fos = new FileOutputStream(apkFile_download);
                byte buf[] = new byte[1024];
                int downloaded = 0, numread = 0, reportedPercent = 0;
                isDownloading = true;
                do {
                    numread = inputStream.read(buf);
                    downloaded += numread;
                    // 每增加约4%刷新一次进度
                    if (reportedPercent == 0 || ((downloaded * 100L / totalSize) - 4) > reportedPercent) {
                        // The first read always refreshes. After that, reportedPercent rises by 4
                        // whenever the current percentage exceeds it by more than 4. For example,
                        // with reportedPercent at 4, reaching 9% triggers a refresh and sets it to
                        // 8, and the next refresh needs more than 12%.
                        reportedPercent += 4;
                        updateProgress(downloaded, totalSize);
                    }
                    // End of stream, where read returns -1, is the only loop exit besides an
                    // exception.
                    if (numread <= 0) {
                        String info = getResources().getString(R.string.msg_install);
                        Intent intent_done = new Intent(Intent.ACTION_VIEW);
                        // The replace acts only on the literal "_loading.apk", giving APK_DIR +
                        // "_finish.apk", which is the same path installApk renames to.
                        String finishFilePath = "file://" + APK_DIR + "_loading.apk".replace("loading", "finish");
                        intent_done.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_done.setDataAndType(Uri.parse(finishFilePath), "application/vnd.android.package-archive");
                        mPendingIntent = PendingIntent.getActivity(UpdateIntentService.this, 0, intent_done, 0);
                        mNotification.setLatestEventInfo(this, mAppName, info, mPendingIntent);
                        // Auto cancel lets a tap on the finished notification dismiss it as it
                        // opens the installer.
                        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                        mNotificationManager.notify(0, mNotification);
                        isDownloading = false;
                        // The installer is also launched directly here, not only from the
                        // notification tap.
                        installApk(APK_DIR + "_loading.apk");
                        break;
                    }
                    fos.write(buf, 0, numread);

                } while (true);

                fos.close();
                inputStream.close();
            } else {
                msgToast(getString(R.string.msg_sd_store_not_enough));
            }

        } catch (Exception e) {
            // Any failure, whether network, stream or file, clears the flag and marks the
            // notification as failed.
            e.printStackTrace();
            isDownloading = false;
            setErrorToNotification();
        }
    }

    public void updateProgress(int updateBytes, int totalSize) {
        String info = getResources().getString(R.string.msg_updating);
        // 100L keeps the product in long so large sizes do not overflow int; for example, 512000
        // of 2048000 bytes shows "25%".
        mNotification.setLatestEventInfo(this, mAppName + "--" + info, (updateBytes * 100L / totalSize) + "%", mPendingIntent);
        mNotificationManager.notify(0, mNotification);
    }

    public void installApk(String apkPath) {
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            // This replaces every occurrence of "loading" in the path, not just the one in the
            // file name.
            apkPath = apkPath.replace("loading", "finish");
            File finishFile = new File(apkPath);
            // The installer starts only if the rename succeeds; otherwise the method does nothing.
            if (apkFile.renameTo(finishFile)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + finishFile.toString()), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        }
    }

    public void setErrorToNotification() {
        String info = getResources().getString(R.string.msg_download_fail);
        // This keeps the pending intent last attached, so a failure during the download leaves the
        // progress-phase intent on the notification.
        mNotification.setLatestEventInfo(this, mAppName, info, mPendingIntent);
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(0, mNotification);
    }
}
