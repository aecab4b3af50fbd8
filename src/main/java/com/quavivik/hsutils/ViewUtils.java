/*
 * Helpers for views: backgrounds from a colour string or a drawable name, scroll offsets, parent
 * and screen rectangles, visible header and footer counts, hit tests, and placing one view over
 * another. Screen rectangles are measured from the top of the window's visible frame, and
 * alignViewTo turns such a rectangle into margins.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.ResourceUtils;

public class ViewUtils
{

    /**
     * 设置背景.
     * @param context
     * @param hostView
     * @param color
     */
    public static void setBackground(final Context context, final View hostView, final String color)
    {
        // A string starting with # is a colour, and an invalid one becomes 0 through ColorUtil.
        // Any other string is passed to ResourceUtils as a drawable name. A null string throws
        // NullPointerException here.
        if (color.startsWith("#"))
        {
            hostView.setBackgroundColor(ColorUtil.parseColor(color));
        }
        else
        {
            Drawable drawable = context.getResources().getDrawable(
                ResourceUtils.getDrawableId(context, color));
            if (null != drawable)
            {
                hostView.setBackgroundDrawable(drawable);
            }
        }
    }

    public static int getScrollOffset(AbsListView listView, int headerHeight)
    {
        View firstChild = listView.getChildAt(0);
        if (null == firstChild)
        {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = firstChild.getTop();
        // Assumes every row has the first visible child's height: position 3, top −20, height 100
        // and header 50 give 20 + 300 + 50 = 370. The header is left out while position 0 is at
        // the top.
        headerHeight = firstVisiblePosition < 1 ? 0 : headerHeight;
        return -top + firstVisiblePosition * firstChild.getHeight() +
            headerHeight;
    }

    public static RectF getViewRectF(RectF rectF, View view)
    {
        // Fills the caller's rectangle with the bounds relative to the parent and returns it, so
        // no new rectangle is allocated.
        rectF.set(view.getLeft(), view.getTop(),
            view.getRight(), view.getBottom());
        return rectF;
    }

    public static Rect getScreenRect(Rect screenRect, View view)
    {
        return getScreenRect(screenRect, view, false);
    }

    public static Rect getScreenRect(View view)
    {
        return getScreenRect(new Rect(), view, false);
    }

    public static Rect getScreenRect(Rect screenRect, View view, boolean getPadding)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect windowRect = new Rect();
        view.getWindowVisibleDisplayFrame(windowRect);
        int tp = windowRect.top;
        // Subtracting the visible frame's top makes the rectangle relative to the visible area:
        // location (10, 300), frame top 75 and size 200×100 give (10, 225, 210, 325).
        screenRect.set(location[0], location[1] - tp, location[0] + view.getWidth(),
                   location[1] - tp + view.getHeight());
        if (getPadding)
        {
            screenRect.set(
                screenRect.left + view.getPaddingLeft(),
                screenRect.top + view.getPaddingTop(),
                screenRect.right - view.getPaddingRight(),
                screenRect.bottom - view.getPaddingBottom());
        }

        return screenRect;
    }

    public static int getVisibleHeaderCount(ListView listView)
    {
        int count = 0;
        int iCount = listView.getHeaderViewsCount();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // Headers occupy the first positions, and the child index is the position minus the first
        // visible position; with 2 headers and first visible position 1, only position 1 is
        // checked.
        for (int i = first; i < iCount && i <= last; i++) {
            if (listView.getChildAt(i - first).getVisibility() == View.VISIBLE) {
                ++count;
            }
        }
        return count;
    }

    public static int getVisibleFooterCount(ListView listView)
    {
        int count = 0;
        int iCount = listView.getFooterViewsCount();
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        // Footers take the last positions: with 20 items, 2 footers and positions 12 to 19
        // visible, positions 18 and 19 are checked.
        for (int i = Math.max(listView.getCount() - iCount, first); i <= last; i++) {
            if (listView.getChildAt(i - first).getVisibility() == View.VISIBLE) {
                ++count;
            }
        }
        return count;
    }

    public static boolean isPointInView(float x, float y, View view)
    {
        Rect rect = new Rect();
        view.getHitRect(rect);
        // The hit rect is in the parent's coordinates, so x and y must be too; the int cast drops
        // fractions.
        return rect.contains((int) x, (int) y);
    }

    /**
     * 使iView0与iView1对齐.
     * @param iView0 要对齐的view 当前只支持RelativeLayout 需检查
     * @param iView1
     */
    public static void alignViewTo(View iView0, View iView1)
    {
        Rect rect = ViewUtils.getScreenRect(iView1);
        RelativeLayout.LayoutParams lp;
        if (iView0.getLayoutParams() != null)
        {
            // Existing params must be RelativeLayout params, or the cast throws
            // ClassCastException.
            lp = (RelativeLayout.LayoutParams) iView0.getLayoutParams();
        }
        else
        {
            lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The margins take the other view's visible-frame position, so the two views line up only
        // if iView0's parent starts there.
        lp.topMargin = rect.top;
        lp.leftMargin = rect.left;
        LogUtil.error(rect.toString());
        iView0.setLayoutParams(lp);
    }



}
