/*
 * Shows one remote image with pinch-zoom. newInstance stores the URL in the arguments, and
 * onCreate reads it back. onCreateView inflates the layout and wraps the image view in a zoom
 * attacher with a tap listener. onActivityCreated then shows the progress bar and starts an
 * asynchronous Glide bitmap load into a target built from this fragment. The static getters expose
 * the view fields to callback objects that are handed only the fragment.
 */
package cn.fenlavex.fenlavex.worker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fenlavex.fenlavex.worker.R;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.BitmapTarget;
import unnamed.PhotoTapFinishListener;

public class ImageDetailFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
    private ProgressBar loadingBar;
    private PhotoViewAttacher photoAttacher;

	/**
	 * These getters return the fields as they stand, so they stay null until onCreateView has run.
	 */
	public static ProgressBar getLoadingBar(ImageDetailFragment fragment)
	{
		return fragment.loadingBar;
	}

	public static ImageView getImageView(ImageDetailFragment fragment)
	{
		return fragment.imageView;
	}
	
	public static PhotoViewAttacher getPhotoAttacher(ImageDetailFragment fragment)
	{
		return fragment.photoAttacher;
	}

	public static ImageDetailFragment newInstance(String imageUrl)
	{
		final ImageDetailFragment fragment = new ImageDetailFragment();
		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The URL survives fragment recreation because it lives in the arguments bundle; with no
		// arguments it stays null.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.iv_detail_fragment);
		photoAttacher = new PhotoViewAttacher(imageView);
		
		photoAttacher.setOnPhotoTapListener(new PhotoTapFinishListener(this));
        loadingBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        loadingBar.setVisibility(View.VISIBLE);
		// onActivityCreated follows onCreateView, so loadingBar exists by the time the load
		// starts.
		Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .into(new BitmapTarget(this));
	}
}
