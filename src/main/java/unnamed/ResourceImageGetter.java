/*
 * Html image getter that parses each img source as a decimal drawable resource id and returns that
 * drawable from the application's resources.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.fenlavex.fenlavex.worker.app.BaseApplication;

public final class ResourceImageGetter implements Html.ImageGetter {
  @Override
  public Drawable getDrawable(String source) {
    // A source that is not a decimal integer throws NumberFormatException here.
    int id = Integer.parseInt(source);
    Drawable drawable;

    //noinspection deprecation
    drawable = BaseApplication.getInstance().getResources().getDrawable(id);
    // Without bounds the drawable would have zero size in the spanned text.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }
}
