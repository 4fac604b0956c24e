package unnamed;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Draws one line of text between expandedBounds and collapsedBounds. An expansionFraction of 0
 * uses the expanded position and size. A fraction of 1 uses the collapsed ones.
 */
public final class CollapsingTextHelper {
  /**
   * Below API 18, a scaled step draws a prebuilt bitmap instead of scaled text.
   */
  private static final boolean isPreJellyBeanMr2 = Build.VERSION.SDK_INT < 18;
  private static final Paint debugPaint = null;
  private static final boolean debugDraw = false;
  private final View view;
  private final TextPaint textPaint;
  private final Rect expandedBounds;
  private final Rect collapsedBounds;
  private float expansionFraction;
  private float collapsedTextSize;
  private float expandedTextSize;
  private int collapsedGravity = 16;
  private int expandedGravity = 16;
  private float collapsedDrawX;
  private float collapsedDrawY;
  private float expandedDrawX;
  private float expandedDrawY;
  private float currentDrawY;
  private float scale;
  private float currentTextSize;
  private int collapsedTextColor;
  private int expandedTextColor;
  private boolean isRtl;
  private Bitmap expandedTextBitmap;
  private Paint bitmapPaint;
  private CharSequence text;
  private CharSequence displayedText;
  private boolean useTextureBitmap;
  private float textWidth;
  private float ascent;
  private float descent;
  private Interpolator textSizeInterpolator;
  private Interpolator positionInterpolator;

  public CollapsingTextHelper(View anchor) {
    this.view = anchor;
    this.textPaint = new TextPaint();
    this.textPaint.setAntiAlias(true);
    this.collapsedBounds = new Rect();
    this.expandedBounds = new Rect();
  }

  static {
    if (debugPaint != null) {
      debugPaint.setAntiAlias(true);
      debugPaint.setColor(-65281);
    }

  }

  public void setTextSizeInterpolator(Interpolator interpolator) {
    this.textSizeInterpolator = interpolator;
    this.recalculate();
  }

  public void setPositionInterpolator(Interpolator interpolator) {
    this.positionInterpolator = interpolator;
    this.recalculate();
  }

  public void setExpandedTextSize(float textSize) {
    if (this.expandedTextSize != textSize) {
      this.expandedTextSize = textSize;
      this.recalculate();
    }

  }

  void setCollapsedTextSize(float textSize) {
    if (this.collapsedTextSize != textSize) {
      this.collapsedTextSize = textSize;
      this.recalculate();
    }

  }

  public void setExpandedTextColor(@ColorInt int textColor) {
    if (this.expandedTextColor != textColor) {
      this.expandedTextColor = textColor;
      this.recalculate();
    }

  }

  public void setCollapsedTextColor(@ColorInt int textColor) {
    if (this.collapsedTextColor != textColor) {
      this.collapsedTextColor = textColor;
      this.recalculate();
    }

  }

  /**
   * The bounds setters do not recalculate. Call recalculate() after changing them so the draw
   * positions follow.
   */
  public void setExpandedBounds(int left, int top, int right, int bottom) {
    this.expandedBounds.set(left, top, right, bottom);
  }

  public void setCollapsedBounds(int left, int top, int right, int bottom) {
    this.collapsedBounds.set(left, top, right, bottom);
  }

  public void setExpandedGravity(int gravity) {
    // 112 is Gravity.VERTICAL_GRAVITY_MASK, so horizontal bits are dropped. Only 48 (top) and 80
    // (bottom) are treated specially. Any other value is centred.
    gravity &= 112;
    if (this.expandedGravity != gravity) {
      this.expandedGravity = gravity;
      this.recalculate();
    }

  }

  public void setCollapsedGravity(int gravity) {
    gravity &= 112;
    if (this.collapsedGravity != gravity) {
      this.collapsedGravity = gravity;
      this.recalculate();
    }

  }

  public void applyCollapsedTextAppearance(int resId) {
    TypedArray a = this.view.getContext()
            .obtainStyledAttributes(resId, android.support.design.R.styleable.TextAppearance);
    // An attribute missing from the style leaves its field as it is.
    if (a.hasValue(android.support.design.R.styleable.TextAppearance_android_textColor)) {
      this.expandedTextColor =
              a.getColor(android.support.design.R.styleable.TextAppearance_android_textColor, 0);
    }

    if (a.hasValue(android.support.design.R.styleable.TextAppearance_android_textSize)) {
      this.collapsedTextSize = (float) a
              .getDimensionPixelSize(android.support.design.R.styleable.TextAppearance_android_textSize, 0);
    }

    // The TypedArray is recycled before recalculating, because it must not be used after recycle.
    a.recycle();
    this.recalculate();
  }

  public void applyExpandedTextAppearance(int resId) {
    TypedArray a = this.view.getContext()
            .obtainStyledAttributes(resId, android.support.design.R.styleable.TextAppearance);
    if (a.hasValue(android.support.design.R.styleable.TextAppearance_android_textColor)) {
      this.collapsedTextColor =
              a.getColor(android.support.design.R.styleable.TextAppearance_android_textColor, 0);
    }

    if (a.hasValue(android.support.design.R.styleable.TextAppearance_android_textSize)) {
      this.expandedTextSize = (float) a
              .getDimensionPixelSize(android.support.design.R.styleable.TextAppearance_android_textSize, 0);
    }

    a.recycle();
    this.recalculate();
  }

  public void setExpansionFraction(float fraction) {
    // Out-of-range values are clamped, so 1.3 becomes 1.0 and -0.2 becomes 0.0. An unchanged
    // fraction skips the work.
    fraction = ClampUtil.clamp(fraction, 0.0F, 1.0F);
    if (fraction != this.expansionFraction) {
      this.expansionFraction = fraction;
      this.calculateCurrentOffsets();
    }

  }

  public float getExpansionFraction() {
    return this.expansionFraction;
  }

  float getCollapsedTextSize() {
    return this.collapsedTextSize;
  }

  public float getExpandedTextSize() {
    return this.expandedTextSize;
  }

  /**
   * Interpolates the current draw state. The baselines come from calculateBaseOffsets, so that
   * method must have run before this one.
   */
  private void calculateCurrentOffsets() {
    float fraction = this.expansionFraction;
    // The left edge drives LTR drawing. expandedDrawX below holds the right edge, which draw()
    // uses for RTL text.
    this.collapsedDrawX =
            lerp((float) this.expandedBounds.left, (float) this.collapsedBounds.left, fraction,
                    this.positionInterpolator);
    this.currentDrawY = lerp(this.expandedDrawY, this.collapsedDrawY, fraction, this.positionInterpolator);
    this.expandedDrawX = lerp((float) this.expandedBounds.right, (float) this.collapsedBounds.right, fraction,
            this.positionInterpolator);
    this.calculateUsingTextSize(lerp(this.expandedTextSize, this.collapsedTextSize, fraction,
            this.textSizeInterpolator));
    // Colours are blended only when they differ. Equal colours are set directly.
    if (this.expandedTextColor != this.collapsedTextColor) {
      this.textPaint
              .setColor(blendColors(this.collapsedTextColor, this.expandedTextColor, fraction));
    } else {
      this.textPaint.setColor(this.expandedTextColor);
    }

    // Schedules a redraw on the next animation frame.
    ViewCompat.postInvalidateOnAnimation(this.view);
  }

  /**
   * Computes the baseline Y for each end state with the paint set to that state's size.
   */
  private void calculateBaseOffsets() {
    this.textPaint.setTextSize(this.collapsedTextSize);
    switch (this.collapsedGravity) {
      // The baseline sits -ascent below the top, so an ascent of -20 gives top + 20.
      case 48:
        this.collapsedDrawY = (float) this.collapsedBounds.top - this.textPaint.ascent();
        break;
      // The baseline lies on the bottom edge, so descenders extend below the bounds.
      case 80:
        this.collapsedDrawY = (float) this.collapsedBounds.bottom;
        break;
      default:
        // Centres the glyph box on the bounds. With an ascent of -20 and a descent of 5, the
        // baseline is 12.5 - 5 + centerY, which is centerY + 7.5.
        this.collapsedDrawY =
                (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent() + (float) this.collapsedBounds
                        .centerY();
    }

    this.textPaint.setTextSize(this.expandedTextSize);
    switch (this.expandedGravity) {
      case 48:
        this.expandedDrawY = (float) this.expandedBounds.top - this.textPaint.ascent();
        break;
      case 80:
        this.expandedDrawY = (float) this.expandedBounds.bottom;
        break;
      default:
        this.expandedDrawY =
                (this.textPaint.descent() - this.textPaint.ascent()) / 2.0F - this.textPaint.descent() + (float) this.expandedBounds
                        .centerY();
    }

    // The paint is at expandedTextSize here, so these metrics match the bitmap, which is rendered
    // at that size.
    this.ascent = this.textPaint.ascent();
    this.descent = this.textPaint.descent();
    // A cached bitmap no longer matches the new sizes, so it is dropped.
    this.clearTexture();
  }

  public void draw(Canvas canvas) {
    // Saving and restoring keeps the scale applied below from leaking into the caller's canvas.
    int saveCount = canvas.save();
    // Nothing is drawn until calculateUsingTextSize has produced displayedText.
    if (this.displayedText != null) {
      float x = this.isRtl ? this.expandedDrawX : this.collapsedDrawX;
      float y = this.currentDrawY;
      float ascent = 0.0F;
      float descent = 0.0F;
      boolean setCollapsedBounds = this.useTextureBitmap && this.expandedTextBitmap != null;
      this.textPaint.setTextSize(this.currentTextSize);
      if (setCollapsedBounds) {
        ascent = this.ascent * this.scale;
        descent = this.descent * this.scale;
      } else {
        ascent = this.textPaint.ascent() * this.scale;
        descent = this.textPaint.descent() * this.scale;
      }

      if (setCollapsedBounds) {
        // A bitmap is placed by its top-left corner, so the baseline y is moved up by the ascent,
        // which is negative.
        y += ascent;
      }
      if (this.scale != 1.0F) {
        // Scaling around the draw point shrinks the text toward its anchor rather than toward the
        // canvas origin.
        canvas.scale(this.scale, this.scale, x, y);
      }
      if (setCollapsedBounds) {
        if (this.isRtl) {
          // For RTL, x holds the right edge, so the text width is subtracted to get the left edge.
          x -= this.textWidth;
        }
        canvas.drawBitmap(this.expandedTextBitmap, x, y, this.bitmapPaint);
      } else {
        if (this.isRtl) {
          x -= this.textWidth;
        }

        canvas.drawText(this.displayedText, 0, this.displayedText.length(), x, y, this.textPaint);
      }
    }
    canvas.restoreToCount(saveCount);
  }

  private boolean isRtlText(CharSequence charSequence) {
    // A layout direction of 1 is RTL. Text with no strong character falls back to the view's
    // direction.
    boolean useDefaultDirection = ViewCompat.getLayoutDirection(this.view) == 1;
    return (useDefaultDirection ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL :
            TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR)
            .isRtl(charSequence, 0, charSequence.length());
  }

  /**
   * Chooses the render size and the canvas scale for an interpolated size. Null text leaves
   * everything unchanged.
   */
  private void calculateUsingTextSize(float textSize) {
    if (this.text != null) {
      float collapsedWidth;
      float expandedWidth;
      // Near the collapsed size, text renders at that size unscaled and is ellipsized to
      // collapsedBounds' width. Otherwise it renders at expandedTextSize and is scaled, so 24
      // expanded and 18 current gives a scale of 0.75.
      if (isClose(textSize, this.collapsedTextSize)) {
        collapsedWidth = (float) this.collapsedBounds.width();
        expandedWidth = this.collapsedTextSize;
        this.scale = 1.0F;
      } else {
        collapsedWidth = (float) this.expandedBounds.width();
        expandedWidth = this.expandedTextSize;
        if (isClose(textSize, this.expandedTextSize)) {
          this.scale = 1.0F;
        } else {
          this.scale = textSize / this.expandedTextSize;
        }
      }

      boolean isTextSizeChanged = false;
      // With no available width, the render size is kept and isTextSizeChanged stays false.
      if (collapsedWidth > 0.0F) {
        isTextSizeChanged = this.currentTextSize != expandedWidth;
        this.currentTextSize = expandedWidth;
      }

      CharSequence title = this.text;
      CharSequence ellipsizedTitle;
      boolean isEllipsized;
      // Ellipsizing reruns only when the text is new or the render size switches between the two
      // ends, not on every scaled step.
      if (this.displayedText == null || isTextSizeChanged) {
        this.textPaint.setTextSize(this.currentTextSize);
        ellipsizedTitle =
                TextUtils.ellipsize(title, this.textPaint, collapsedWidth, TextUtils.TruncateAt.END);
        if (this.displayedText == null || !this.displayedText.equals(ellipsizedTitle)) {
          this.displayedText = ellipsizedTitle;
        }

        this.isRtl = this.isRtlText(this.displayedText);
        this.textWidth = this.textPaint.measureText(this.displayedText, 0, this.displayedText.length());
      }

      // Bitmap mode applies only before API 18 and only while the scale is not 1.
      isEllipsized = isPreJellyBeanMr2 && this.scale != 1.0F;
      this.useTextureBitmap = isEllipsized;
      if (this.useTextureBitmap) {
        this.ensureExpandedTextBitmap();
      }

      ViewCompat.postInvalidateOnAnimation(this.view);
    }
  }

  /**
   * Builds the bitmap once. It stays until clearTexture runs for new text or new base offsets.
   * Afterwards the paint is left at expandedTextSize and collapsedTextColor.
   */
  private void ensureExpandedTextBitmap() {
    if (this.expandedTextBitmap == null && !this.expandedBounds.isEmpty() && !TextUtils
            .isEmpty(this.displayedText)) {
      this.textPaint.setTextSize(this.expandedTextSize);
      this.textPaint.setColor(this.collapsedTextColor);
      int w = Math.round(this.textPaint.measureText(this.displayedText, 0, this.displayedText.length()));
      // The height spans ascent to descent. An ascent of -20 and a descent of 5 give a height of
      // 25 and a baseline at 25 - 5 = 20.
      int h = Math.round(this.textPaint.descent() - this.textPaint.ascent());
      this.textWidth = (float) w;
      if (w > 0 || h > 0) {
        this.expandedTextBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(this.expandedTextBitmap);
        c.drawText(this.displayedText, 0, this.displayedText.length(), 0.0F, (float) h - this.textPaint.descent(),
                this.textPaint);
        if (this.bitmapPaint == null) {
          this.bitmapPaint = new Paint();
          this.bitmapPaint.setAntiAlias(true);
          this.bitmapPaint.setFilterBitmap(true);
        }
      }
    }

  }

  public void recalculate() {
    // Skipped until the view has a non-zero size. Before that, the setters only store their
    // values.
    if (this.view.getHeight() > 0 && this.view.getWidth() > 0) {
      this.calculateBaseOffsets();
      this.calculateCurrentOffsets();
    }

  }

  public void setText(CharSequence text) {
    // Null always resets, and equal text is a no-op. displayedText is cleared so the new text is
    // ellipsized and measured again.
    if (text == null || !text.equals(this.text)) {
      this.text = text;
      this.displayedText = null;
      this.clearTexture();
      this.recalculate();
    }

  }

  public CharSequence getText() {
    return this.text;
  }

  private void clearTexture() {
    if (this.expandedTextBitmap != null) {
      this.expandedTextBitmap.recycle();
      this.expandedTextBitmap = null;
    }

  }

  private static boolean isClose(float value, float targetValue) {
    // Sizes within 0.001 of each other count as equal, which absorbs float error from
    // interpolation.
    return Math.abs(value - targetValue) < 0.001F;
  }

  int getCollapsedTextColor() {
    return this.collapsedTextColor;
  }

  public int getExpandedTextColor() {
    return this.expandedTextColor;
  }

  /**
   * Mixes each channel linearly and truncates the result to int. A ratio of 0 yields color1 and 1
   * yields color2. A ratio of 0.25 between channel values 200 and 100 gives 175.
   */
  private static int blendColors(int color1, int color2, float ratio) {
    float inverseRatio = 1.0F - ratio;
    float a = (float) Color.alpha(color1) * inverseRatio + (float) Color.alpha(color2) * ratio;
    float r = (float) Color.red(color1) * inverseRatio + (float) Color.red(color2) * ratio;
    float g = (float) Color.green(color1) * inverseRatio + (float) Color.green(color2) * ratio;
    float b = (float) Color.blue(color1) * inverseRatio + (float) Color.blue(color2) * ratio;
    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }

  /**
   * The interpolator reshapes the fraction before the linear step. A null interpolator means plain
   * linear.
   */
  private static float lerp(float startValue, float endValue, float fraction,
                            Interpolator interpolator) {
    if (interpolator != null) {
      fraction = interpolator.getInterpolation(fraction);
    }

    return LerpUtil.lerp(startValue, endValue, fraction);
  }
}
