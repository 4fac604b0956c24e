/*
 * Prepares images for upload. A file path is first decoded by Tool.optimizeBitmapByFile, with 800
 * passed as both size limits. JPEG quality is then lowered step by step until the encoded size
 * fits within 100 KB, and the result is decoded back into a Bitmap. Gallery images are read
 * through the activity's content resolver, and bitmapToBytes encodes at full quality.
 */
package cn.fenlavex.fenlavex.worker.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 上传图片前的读取与压缩
 */
public class BitmapUtil {
    /** 压缩后图片的最大大小，单位：KB */
    private static final int MAX_SIZE_KB = 100;
    /** 按路径读取时宽高的最大像素 */
    private static final int MAX_SIDE = 800;

    /**
     * 转为 JPEG 字节
     */
    public static byte[] bitmapToBytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 逐步降低 JPEG 质量，直到不超过 MAX_SIZE_KB
     */
    public static Bitmap compressBmpFromBmp(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Sizes are compared in whole KB after integer division, so anything up to 103,423 bytes
        // passes as 100 KB. Quality stops at 10, so the loop runs at most nine times, and an image
        // still too large at quality 10 is returned anyway.
        while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && options > 10) {
            // Clearing the stream means only the newest attempt is measured and kept.
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap is decoded from the compressed bytes, so it carries the quality loss
        // of the last attempt.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 按比例缩小读取图片文件，再压缩质量
     */
    public static Bitmap compressBmpFromFilePath(String srcPath) {
        Bitmap bitmap = Tool.optimizeBitmapByFile(new File(srcPath), MAX_SIDE, MAX_SIDE);
        // When the file cannot be read into a bitmap, null is passed on instead of a compressed
        // image.
        if (bitmap == null) {
            return null;
        }
        return compressBmpFromBmp(bitmap);
    }

    /**
     * 读取相册选中的图片，失败时为 null
     */
    public static Bitmap getBitmapFromUri(Activity activity, Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
