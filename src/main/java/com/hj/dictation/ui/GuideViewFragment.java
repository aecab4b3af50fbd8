/*
 * Renders one onboarding page: the background drawable ID, page count and page position arrive as
 * fragment arguments and are read in onCreate. onCreateView decodes the background, falling back
 * to the plain resource when decoding yields nothing, and shows the start button only on the last
 * page. Page start and end are reported to StatisticsHelper in onResume and onPause.
 */
package com.hj.dictation.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.hj.dictation.R;
import com.hj.dictation.util.StatisticsHelper;

import java.io.InputStream;

public class GuideViewFragment extends Fragment {

	public static final String GUIDEVIEW_AGUMENTS_BACKGRONDS = "GUIDEVIEW_AGUMENTS_BACKGRONDS";
	public static final String GUIDEVIEW_PAGE_COUNT = "GUIDEVIEW_PAGE_COUNT";
	public static final String GUIDEVIEW_PAGE_POSITION = "GUIDEVIEW_PAGE_POSITION";

	private int mPageCount ;
	private int mPagePosition ;

	private int mBackgroundData;
	public final static String TAG = GuideViewFragment.class.getSimpleName();

	/**
	 * An instance method rather than a static one, so it is called on an existing fragment; it
	 * returns a new fragment carrying the three values under the key constants above.
	 */
	public GuideViewFragment newInstance(int backgroundResId,int pageCount,int pagePosition) {
		GuideViewFragment f = new GuideViewFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(GUIDEVIEW_AGUMENTS_BACKGRONDS, backgroundResId);
		arguments.putInt(GUIDEVIEW_PAGE_COUNT, pageCount);
		arguments.putInt(GUIDEVIEW_PAGE_POSITION, pagePosition);
		f.setArguments(arguments);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null, so the fragment has to be built through newInstance
		// before it is created.
		mBackgroundData = getArguments().getInt(GUIDEVIEW_AGUMENTS_BACKGRONDS);
		mPageCount = getArguments().getInt(GUIDEVIEW_PAGE_COUNT);
		mPagePosition = getArguments().getInt(GUIDEVIEW_PAGE_POSITION);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_viewpager_item, null);
		ImageView background = (ImageView) view.findViewById(R.id.background);
		Button start = (Button) view.findViewById(R.id.start);

		background.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// Decodes at full size first; a null result hands the resource ID to the view instead.
		Bitmap eimBitmap = loadBitmapResource(mBackgroundData,1);
		if (eimBitmap == null) {
			background.setBackgroundResource(mBackgroundData);
		} else {
			background.setBackgroundDrawable(new BitmapDrawable(eimBitmap));
		}
		// Example: with a count of 3, only the page at position 2 shows the start button.
		if (mPagePosition == mPageCount - 1) {
			start.setVisibility(View.VISIBLE);
		} else {
			start.setVisibility(View.GONE);
		}

		start.setOnClickListener(new GuideViewClickListener(this));

		return view;
	}

	/**
	 * On OutOfMemoryError it calls itself with sampleSize plus one, so a failed decode at 1
	 * retries at 2, halving width and height; any other exception is printed and null is returned.
	 */
	public Bitmap loadBitmapResource(int drawableId, int sampleSize) {
		Bitmap eimBitmap = null;
		// 读取一个Drawable
		try {
			InputStream is = this.getResources().openRawResource(drawableId);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			eimBitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oe) {
			// 内存不足时增大采样率重试
			sampleSize++;

			eimBitmap = loadBitmapResource(drawableId, sampleSize);
		}

		return eimBitmap;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, both keyed by this class's name.
		StatisticsHelper.onPageEnd(getActivity(), getClass().getName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsHelper.onPageStart(getActivity(), getClass().getName());
	}
}
