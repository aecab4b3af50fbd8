/*
 * Captures a view tree as one tall bitmap and saves it to a file. saveScreenshot records the
 * background colour in a shared static field, captures on the calling thread, then hands the
 * bitmap to SaveScreenshotTask on a new thread. Capture picks a width, splits the tree into
 * segments in collectSegments, and stacks them top to bottom over the background in mergeSegments.
 */
package com.quavivik.hsutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavivik.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewGroup 截屏.
 */
public class ViewScreenshotUtils
{
    /**
     * mergeSegments reads this value when it paints. Each saveScreenshot call overwrites it first,
     * while a direct captureBitmap call uses whatever value was stored last.
     */
    public static int backgroundColor = Color.TRANSPARENT;

    /**
     * 把View截图后的Bitmap保存在本地.
     * @param rootView
     * @param cb
     */
    public static void saveScreenshot(ViewGroup rootView, ScreenshotCallback cb)
    {
        // A width of 0 means the view's current or measured width is used.
        saveScreenshot(rootView, 0, Color.TRANSPARENT, cb);
    }

    /**
     * 把View截图后的Bitmap保存在本地，并且附带背景色.
     * @param rootView
     * @param captureWidth
     * @param backgroundColor
     * @param cb
     */
    public static void saveScreenshot(ViewGroup rootView, int captureWidth, @ColorInt int backgroundColor, ScreenshotCallback cb)
    {
        ViewScreenshotUtils.backgroundColor = backgroundColor;
        // Measuring and drawing happen here on the calling thread; only encoding and writing the
        // file run on the new thread.
        Bitmap bitmap = captureBitmap(rootView, captureWidth);
        SaveScreenshotTask task = new SaveScreenshotTask(rootView, bitmap, cb);
        Thread newThread = new Thread(task);
        newThread.start();
    }

    /**
     * 生成Bitmap.
     *
     * @param rootView 根View
     * @return 返回Bitmap.
     */
    public static Bitmap captureBitmap(ViewGroup rootView, int captureWidth)
    {
        int width;
        // A positive captureWidth forces an exact-width measure with free height, so 720 yields
        // 720 whatever the view's current size. Otherwise a laid-out width is used; failing that,
        // the view is measured with no limits and its measured width is taken below.
        if(captureWidth > 0)
        {
            rootView.measure(View.MeasureSpec.makeMeasureSpec(captureWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = captureWidth;
        }
        else
        {
            if(rootView.getWidth() > 0)
            {
                width = rootView.getWidth();
            }
            else
            {
                rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width = 0;
            }
        }

        // This is reached only when there is neither a capture width nor a laid-out width.
        if(width <= 0)
        {
            width = rootView.getMeasuredWidth();
        }

        LogUtil.debug("" + width);
        LogUtil.debug(String.format("width=%s, measuredWidth=%s, height=%s, measuredHeight=%s", rootView.getWidth(), rootView.getMeasuredWidth(), rootView.getHeight(), rootView.getMeasuredHeight()));
        List<ScreenshotSegment> segments = collectSegments(rootView, new ArrayList<ScreenshotSegment>());
        // The sum of each segment's measured height sizes the output bitmap; createBitmap requires
        // it and the width to be positive.
        int totalHeight = 0;
        for (ScreenshotSegment segment : segments)
        {
            totalHeight += segment.height;
        }
        return mergeSegments(segments, width, totalHeight);
    }

    public static Bitmap mergeSegments(List<ScreenshotSegment> segments, int width, int height)
    {
        // ARGB_8888 keeps the alpha of a transparent background and uses 4 bytes per pixel, so
        // 1080×5000 takes about 21.6 MB.
        Bitmap bigBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bigCanvas = new Canvas(bigBitmap);
        bigCanvas.drawColor(backgroundColor);
        Paint paint = new Paint();
        int iHeight = 0;

        for (ScreenshotSegment segment : segments)
        {
            Bitmap bmp = segment.bitmap;
            bigCanvas.drawBitmap(bmp, 0, iHeight, paint);
            // Each segment is drawn at the running offset, which advances by that segment's bitmap
            // height; every segment keeps its left edge at x = 0.
            iHeight += bmp.getHeight();
        }
        return bigBitmap;
    }

    public static ScreenshotSegment captureSegment(View view, int measuredWidth)
    {
        return captureView(view, measuredWidth);
    }

    public static List<ScreenshotSegment> collectSegments(ViewGroup rootView, List<ScreenshotSegment> segments)
    {
        ListView listView;
        ViewGroup childGroup;
        View childView;
        int childCount;
        // Children are captured at the parent's measured width, which only matters for children
        // not yet laid out.
        int measuredWidth = rootView.getMeasuredWidth();

        // A ListView is expanded into every adapter item, so rows scrolled out of sight are
        // included. RecyclerView and other AbsListView types, such as GridView, are captured as
        // one image of their current size.
        if(rootView instanceof ListView)
        {
            listView = (ListView) rootView;
            segments.addAll(collectListViewSegments(listView));
        }
        else if(rootView instanceof RecyclerView)
        {
            segments.add(captureSegment(rootView, measuredWidth));
        }
        else if(rootView instanceof AbsListView)
        {
            segments.add(captureSegment(rootView, measuredWidth));
        }
        else
        {
            childCount = rootView.getChildCount();

            for (int i = 0; i < childCount; i++)
            {
                childView = rootView.getChildAt(i);
                // List-type children are recursed into; any other child, including ordinary
                // containers and RecyclerView, becomes a single segment.
                if (isListView(childView))
                {
                    childGroup = (ViewGroup) childView;
                    collectSegments(childGroup, segments);
                }
                else
                {
                    segments.add(captureSegment(childView, measuredWidth));
                }
            }
        }
        return segments;
    }

    private static boolean isListView(View view)
    {
        return (view instanceof ListView) || (view instanceof AbsListView);
    }

    public static ScreenshotSegment captureView(View view, int measuredWidth)
    {
        // A view that has never been laid out is measured at the given width with free height and
        // laid out at the origin, so its drawing cache has content.
        if(view.getWidth() <= 0 || view.getHeight() <= 0)
        {
            view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth,
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return new ScreenshotSegment(view.getDrawingCache(), view.getMeasuredHeight());
    }

    public static List<ScreenshotSegment> collectRecyclerSegments(RecyclerView rv)
    {
        List<ScreenshotSegment> segments = new ArrayList<>();
        // Returns an empty list unless an adapter is set and the layout manager is a
        // LinearLayoutManager.
        if(rv != null && rv.getAdapter() != null && rv.getLayoutManager() instanceof LinearLayoutManager)
        {
            LinearLayoutManager llManager = (LinearLayoutManager) rv.getLayoutManager();
            if(llManager.getOrientation() == LinearLayoutManager.VERTICAL)
            {
                int itemCount = llManager.getItemCount();
                LogUtil.warn("" + itemCount);
                for (int i = 0; i < itemCount; i++)
                {
                    // findViewByPosition returns null for positions not currently attached, so
                    // only items on screen are captured.
                    View view = llManager.findViewByPosition(i);
                    if(view != null)
                    {
                        segments.add(captureView(view, rv.getMeasuredWidth()));
                    }
                }
            }
            else
            {
                segments.add(captureView(rv, rv.getMeasuredWidth()));
            }
        }
        return segments;
    }

    public static List<ScreenshotSegment> collectListViewSegments(ListView listView)
    {
        List<ScreenshotSegment> segments = new ArrayList<>();
        if(listView != null && listView.getAdapter() != null)
        {
            ListAdapter adapter = listView.getAdapter();
            int count = adapter.getCount();
            for (int i = 0; i < count; i++)
            {
                // No recycled view is offered, so each item is created afresh and measured at the
                // list's width.
                segments.add(captureView(adapter.getView(i, null, listView), listView.getMeasuredWidth()));
            }
        }
        return segments;
    }

    public interface ScreenshotCallback
    {
        void onScreenshotSaved(String path);
    }

    /**
     * Pairs a captured bitmap with the height used to size the merged image.
     */
    public static class ScreenshotSegment
    {
        public ScreenshotSegment()
        {
        }

        public ScreenshotSegment(Bitmap bitmap, int height)
        {
            this.bitmap = bitmap;
            this.height = height;
        }
        public Bitmap bitmap;
        public int height;
    }
}
