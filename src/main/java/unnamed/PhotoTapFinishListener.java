/*
 * Photo tap listener that finishes the activity hosting an image detail fragment on any tap on the
 * photo, whatever the tap coordinates.
 */
package unnamed;

import android.view.View;

import cn.fenlavex.fenlavex.worker.fragment.ImageDetailFragment;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoTapFinishListener implements PhotoViewAttacher.OnPhotoTapListener {
  private final ImageDetailFragment fragment;

  public PhotoTapFinishListener(ImageDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onPhotoTap(View view, float x, float y) {
    fragment.getActivity().finish();
  }
}
