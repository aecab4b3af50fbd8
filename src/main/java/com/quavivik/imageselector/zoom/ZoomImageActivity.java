/*
 * Shows a list of image urls as full-screen pages in a ViewPager on a black background, opening at
 * a given index. start packs the list and the index into the Intent, and onCreate reads them back
 * and builds the pager in code. ImagePageAdapter creates one ImageView per page when the pager
 * asks for it and removes that view when the pager drops the page.
 */
package com.quavivik.imageselector.zoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.imagerequest.ImageRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏左右翻看一组图片，点击图片关闭
 */
public class ZoomImageActivity extends Activity {

    private static final String EXTRA_ITEMS = "zoom_image_items";
    private static final String EXTRA_INDEX = "zoom_image_index";

    public static void start(Context context, ArrayList<ZoomImageItem> items, int index) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        // Starting an Activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The list goes in as a Serializable extra, which both ArrayList and ZoomImageItem allow.
        intent.putExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ZoomImageItem> items = (ArrayList<ZoomImageItem>) getIntent().getSerializableExtra(EXTRA_ITEMS);
        // A missing extra gives an empty pager instead of a crash.
        if (items == null) {
            items = new ArrayList<ZoomImageItem>();
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new ImagePageAdapter(this, items));
        // The index defaults to 0, the first page, when the caller passed none.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        setContentView(pager);
    }

    /**
     * Holds the activity, which is used to build each page view and is handed to the page click
     * listener.
     */
    static class ImagePageAdapter extends PagerAdapter {

        final Activity activity;
        private final List<ZoomImageItem> items;

        ImagePageAdapter(Activity activity, List<ZoomImageItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so comparing identity is the whole
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new ImagePageClickListener(this));
            // ImageRequest.display fills the view from the url of the item at this position.
            ImageRequest.display(items.get(position).getUrl(), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is the only cleanup. The ImageView is built again if the page
            // comes back.
            container.removeView((View) object);
        }
    }
}
