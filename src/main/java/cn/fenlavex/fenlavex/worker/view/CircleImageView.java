/*
 * Draws the image view's normal content into an offscreen bitmap, then copies a region of it onto
 * the screen canvas through a rounded-rectangle mask using SRC_IN, so only pixels inside the shape
 * remain. The cache bitmap and its canvas are created in onSizeChanged and must exist before draw
 * runs. After the masked image, the background is drawn on top, and so is an overlay bitmap in a
 * centred quarter-size box when it is non-null. toRoundBitmap applies the same cropping to any
 * bitmap and returns a new one.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.fenlavex.fenlavex.worker.util.Tool;

public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        // This draws into the cached bitmap rather than the given canvas, cleared first so no
        // earlier frame shows through. It relies on onSizeChanged having run with a positive size.
        cacheBitmap.eraseColor(Color.TRANSPARENT);
        // super.draw renders the drawable and background into the cache instead of the screen.
        super.draw(cacheCanvas);
        // Reset clears the xfermode and colour left from the last frame; drawRoundBitmap sets them
        // again.
        maskPaint.reset();
        drawRoundBitmap(cacheBitmap, canvas, maskPaint);
        Drawable background = getBackground();
        if (background != null) background.draw(canvas);
        else if (!isInEditMode()) ;
        if (overlayBitmap != null) canvas.drawBitmap(overlayBitmap, null, bounds, borderPaint);
    }

    /**
     * Source and destination rectangles are equal, so the masked region stays where it was drawn.
     * With padding 10, a 200x300 view uses (10,10)-(190,190), a 180 square; a 300x200 view centres
     * horizontally with x=50, giving (50,10)-(250,190).
     */
    public void drawRoundBitmap(Bitmap sourceBitmap, Canvas canvas, Paint paint) {
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        int padding = getPaddingLeft();
        float srcX, destX, srcY, destY;
        int srcLength, destLength;
        if (bitmapWidth <= bitmapHeight) {// 宽不大于高
            srcX = padding;
            destX = (bitmapWidth - padding);
            srcY = padding;
            destY = (bitmapWidth - padding);
            srcLength = bitmapWidth - padding - padding;
            destLength = bitmapWidth - padding - padding;
        } else {// 宽大于高
            int x = (bitmapWidth - bitmapHeight) / 2;
            srcX = x;
            destX = (bitmapWidth - x);
            srcY = padding;
            destY = (bitmapHeight - padding);
            srcLength = bitmapHeight - padding - padding;
            destLength = bitmapHeight - padding - padding;
        }
        Rect src = new Rect((int) srcX, (int) srcY, (int) destX, (int) destY);
        Rect dst = new Rect((int) srcX, (int) srcY, (int) destX, (int) destY);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);// 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        // The layer isolates the mask, so SRC_IN keeps the bitmap only where the rounded rectangle
        // was drawn in it, not against what is already on the canvas.
        int saveCount = canvas.saveLayer(srcX, srcY, destX, destY, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // Only the mask's coverage matters: under SRC_IN its colour is replaced by the bitmap's
        // pixels.
        paint.setColor(0xff424242);
        // Radii equal to the side exceed half of it, which rounds the shape fully.
        canvas.drawRoundRect(rectF, destLength, destLength, paint);// 画圆角矩形，第二个参数为圆角的大小
        paint.setXfermode(mPorterDuffXfermode);
        // 使用SRC_IN，只保留与圆角矩形相交的部分
        canvas.drawBitmap(sourceBitmap, src, dst, paint);
        paint.setXfermode(null);
        if (!isInEditMode()) canvas.restoreToCount(saveCount);
    }

    private void initPaint() {
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = Tool.dpConvertToPx(getContext(), 1);
        borderPaint.setStrokeWidth(strokeWidth);//描边宽带
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size keeps the previous cache; a new bitmap is made only when the size differs,
        // and the old one is recycled first.
        if (w > 0 && h > 0) {
            if (cacheBitmap == null || cacheBitmap.getWidth() != w || cacheBitmap.getHeight() != h) {
                if (cacheBitmap != null) cacheBitmap.recycle();
                cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                cacheCanvas = new Canvas(cacheBitmap);
            }
            // 居中的四分之一大小区域
            int quarterW = w >> 2;
            int quarterH = h >> 2;
            int x = (w - quarterW) >> 1, y = (h - quarterH) >> 1;
            bounds.set(x, y, x + quarterW, y + quarterH);
        }
    }

    private Bitmap cacheBitmap, overlayBitmap = null;

    private Canvas cacheCanvas;

    public PorterDuffXfermode mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    private RectF bounds = new RectF();

    private Paint maskPaint = new Paint(), borderPaint = new Paint();

    /**
     * Returns a new bitmap with a square cut from the source placed at the origin: 100x150 with no
     * padding crops (0,0)-(100,100), and 150x100 crops (25,0)-(125,100), each giving a 100x100
     * round image. The new bitmap starts transparent, so SRC_IN needs no layer here. A side of
     * zero or less, e.g. padding at least half the shorter edge, makes createBitmap throw.
     */
    public Bitmap toRoundBitmap(Bitmap sourceBitmap) {
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        int padding = getPaddingLeft();
        float srcX, destX, srcY, destY;
        int srcLength, destLength;
        if (bitmapWidth <= bitmapHeight) {// 宽不大于高
            srcX = padding;
            destX = (bitmapWidth - padding);
            srcY = padding;
            destY = (bitmapWidth - padding);
            srcLength = bitmapWidth - padding - padding;
            destLength = bitmapWidth - padding - padding;
        } else {// 宽大于高
            int x = (bitmapWidth - bitmapHeight) / 2;
            srcX = x;
            destX = (bitmapWidth - x);
            srcY = padding;
            destY = (bitmapHeight - padding);
            srcLength = bitmapHeight - padding - padding;
            destLength = bitmapHeight - padding - padding;
        }
        Rect src = new Rect((int) srcX, (int) srcY, (int) destX, (int) destY);
        Rect dst = new Rect(0, 0, srcLength, destLength);
        RectF rectF = new RectF(dst);
        Bitmap destBitmap = Bitmap.createBitmap(srcLength, destLength, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);// 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(0xff424242);// 设置颜色
        canvas.drawRoundRect(rectF, destLength, destLength, paint);// 画圆角矩形，第二个参数为圆角的大小

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置相交模式
        canvas.drawBitmap(sourceBitmap, src, dst, paint);// 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形
        return destBitmap;
    }
}
