/*
 * Updates the image viewer's page indicator when the pager selects a new page; the scroll
 * callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.activity.ImageActivity;

/**
 * Description：查看图片页面切换事件
 */
public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    final ImageActivity activity;

    public ImagePageChangeListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so it is shown plus one against the adapter's count. Selecting
        // position 2 of 5 images formats the string with 3 and 5.
        String indicatorText = activity.getString(R.string.viewpager_indicator, position + 1, ImageActivity.getPager(activity).getAdapter().getCount());
        ImageActivity.getIndicator(activity).setText(indicatorText);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
