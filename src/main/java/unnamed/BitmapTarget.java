/*
 * Glide target for an image detail fragment that, once the bitmap is decoded, hides the fragment's
 * loading bar, shows the bitmap and refreshes its photo attacher.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.fenlavex.fenlavex.worker.fragment.ImageDetailFragment;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BitmapTarget extends SimpleTarget<Bitmap> {
  private final ImageDetailFragment fragment;

  public BitmapTarget(ImageDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
    ImageDetailFragment.getLoadingBar(fragment).setVisibility(View.GONE);
    ImageDetailFragment.getImageView(fragment).setImageBitmap(bitmap);
    // The attacher is updated after the bitmap is set so it recomputes its display matrix for the
    // new image size.
    ImageDetailFragment.getPhotoAttacher(fragment).update();
  }
}
