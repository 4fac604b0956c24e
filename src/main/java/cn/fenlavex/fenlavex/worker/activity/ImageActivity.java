/*
 * Shows one or more images in a swipeable pager with a text indicator above it. Callers put a URL
 * list and a start index into the intent, or use startImageActivity for a single URL. onCreate
 * builds one ImageDetailFragment per URL through ImagePagerAdapter and attaches a page-change
 * listener. It then opens the saved page after a restore, or the intent's index otherwise. onStart
 * and onStop keep a visibility flag that decides whether subEventActivity shows its toast.
 */
package cn.fenlavex.fenlavex.worker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;
import cn.fenlavex.fenlavex.worker.fragment.ImageDetailFragment;
import cn.fenlavex.fenlavex.worker.photoview.HackyViewPager;
import cn.fenlavex.fenlavex.worker.util.ToastUtil;

import java.util.ArrayList;

import unnamed.ImagePageChangeListener;

public class ImageActivity extends BaseActivity
{
    /**
     * The URL extra must hold an ArrayList of strings, because onCreate reads it with
     * getStringArrayListExtra.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager  pager;
    private int             pagerPosition;
    private TextView        indicator;
    private boolean         isActivityVisible = false;

    /**
     * Static accessors give code outside this class, such as helpers built with the activity,
     * access to the private pager and indicator.
     */
    public static HackyViewPager getPager(ImageActivity activity)
    {
        return activity.pager;
    }

    public static TextView getIndicator(ImageActivity activity)
    {
        return activity.indicator;
    }

    /**
     * open image by url
     * 
     * @param url image url
     */
    public static void startImageActivity(Context context, String url)
    {
        // A single URL is wrapped in a one-item list with index 0, so it uses the same intent
        // format as a multi-image launch.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(url);
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(ImageActivity.EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(ImageActivity.EXTRA_IMAGE_INDEX, 0);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        // isExecuteEventBase is inherited from BaseActivity; it is cleared here and set back to
        // true in onDestroy.
        isExecuteEventBase = false;
        isActivityVisible = true;
        // With no index extra the pager starts at the first image.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);

        pager = (HackyViewPager)findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        pager.setAdapter(pagerAdapter);
        indicator = (TextView)findViewById(R.id.indicator);

        // The indicator is formatted with 1 and the page count, for example (1, 3) for three URLs,
        // whatever the starting index is.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);

        pager.setOnPageChangeListener(new ImagePageChangeListener(this));

        // A saved position overrides the intent index, so after a restore the pager reopens the
        // image that was showing instead of the one first requested.
        if (savedInstanceState != null)
        {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        pager.setCurrentItem(pagerPosition);

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The current page is stored under STATE_POSITION so that onCreate can restore it.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        isActivityVisible = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isActivityVisible = false;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        isExecuteEventBase = true;
    }

    @Override
    public void subEventActivity(Object event)
    {
        // The flag is set in onCreate and onStart and cleared in onStop, so the toast shows only
        // while the screen is visible.
        if (isActivityVisible)
        {
            ToastUtil.toast(this, getString(R.string.order_state_change));
        }
    }

    /**
     * A FragmentStatePagerAdapter creates a detail fragment for each position when the pager needs
     * it.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter
    {

        public ArrayList<String> images;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> images)
        {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount()
        {
            // A missing URL extra gives a null list, which this maps to zero pages instead of
            // failing.
            return images == null ? 0 : images.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            // The position comes from the pager and lies in the range 0 to getCount() minus 1.
            String url = images.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

}
