/*
 * Measures list and grid content so a list can be given the full height of its items, and offers
 * view-tree helpers for click listeners, class searches and screen rectangles. Height comes from
 * getListHeight, which measures one item per row with no size limit and adds padding;
 * getListHeightWithDividers adds dividers for a ListView, and setViewHeight applies the result.
 * setListViewHeight is a separate pass that can also cap the height. Items are built fresh from
 * the adapter on every call.
 */
package com.quavivik.hsutils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ListViewUtils
{
    private static final String GRID_VIEW_CLASS_NAME  = "android.widget.GridView";

    private static final String VERTICAL_SPACING_FIELD  = "mVerticalSpacing";

    public static int getListHeightWithDividers(ListView listView)
    {
        int totalHeight = getListHeight(listView);
        if (listView != null)
        {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null)
            {
                int count = listAdapter.getCount();
                if (count > 0)
                {
                    // A list of n items has n − 1 dividers: 5 items with 2 px dividers add 8 px.
                    totalHeight += (listView.getDividerHeight() * (count - 1));
                }
            }
        }
        return totalHeight;
    }

    public static int getVerticalSpacing(GridView iGridView)
    {
        int iResult = 0;
        Field mVerticalSpacingField = null;
        try
        {
            // Reads GridView's private spacing field by reflection; any lookup or access failure
            // is printed and 0 is returned.
            mVerticalSpacingField = Class.forName(GRID_VIEW_CLASS_NAME).getDeclaredField(VERTICAL_SPACING_FIELD);
            mVerticalSpacingField.setAccessible(true);
            iResult = (Integer)mVerticalSpacingField.get(iGridView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return iResult;
    }

    public static int getListHeight(AbsListView listView)
    {
        int totalHeight = 0;
        if (listView != null)
        {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null)
            {
                // A grid counts the first item of each row: 7 items in 3 columns give 3 rows. Before
                // its first layout a grid has no column count, and every item counts.
                int columns = listView instanceof GridView ? Math.max(1, ((GridView) listView).getNumColumns()) : 1;
                for (int i = 0; i < listAdapter.getCount(); i += columns)
                {
                    View listItem = listAdapter.getView(i, null, listView);
                    if (listItem instanceof ViewGroup)
                    {
                        // Only ViewGroup items are given wrap-content layout params, which replace
                        // any params they already had.
                        listItem.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    // Passing the bare UNSPECIFIED mode gives a spec with size 0 and no limit, so
                    // each item reports its natural size.
                    listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }

                // Padding is added only when an adapter exists; a missing list or adapter gives 0.
                totalHeight += (listView.getPaddingTop() + listView.getPaddingBottom());
            }
        }
        return totalHeight;
    }

    public static void setViewHeight(View listView, int height)
    {
        if (listView != null)
        {
            // Only the height field of the existing params is written; a null view is ignored.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = height;
        }
    }

    /**
     * Java picks this overload when the argument's static type is ListView, which adds divider
     * heights. A reference to the same list typed as AbsListView goes to the next overload and
     * gets no dividers.
     */
    public static void fixListViewHeight(ListView list)
    {
        setViewHeight(list, getListHeightWithDividers(list));
    }

    public static void fixListViewHeight(AbsListView list)
    {

        setViewHeight(list, getListHeight(list));
    }

    public static void setClickListenerRecursive(View iView, View.OnClickListener iListener)
    {
        // The root itself does not receive the listener; only its descendants do.
        if (iView instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup)iView;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View child = vg.getChildAt(i);
                // Only LinearLayout and RelativeLayout children are descended into. Other
                // containers receive the listener, but their own children are not visited.
                if (child instanceof LinearLayout || child instanceof RelativeLayout)
                {
                    setClickListenerRecursive(child, iListener);
                }

                if (child instanceof TextView)
                {
                    TextView tv = (TextView)child;
                    tv.setFocusable(false);
                }
                child.setOnClickListener(iListener);
            }
        }

    }

    public static <T extends View> List<T> findViewsByClass(ViewGroup root, Class<T> clazz, boolean includeSubClasses)
    {
        List<T> result = new ArrayList<T>();
        int childCount = root.getChildCount();
        View child;
        Class<?> childClass;
        for (int i = 0; i < childCount; i++)
        {
            child = root.getChildAt(i);
            childClass = child.getClass();
            // With includeSubClasses, a child matches any subtype of clazz. Without it, only the
            // exact class matches, so a subclass of TextView is skipped when searching for
            // TextView.
            if (includeSubClasses && clazz.isAssignableFrom(childClass) ||
                    !includeSubClasses && childClass == clazz)
            {
                result.add(clazz.cast(child));
            }
            // The search is depth first in child order, and the root itself is never tested; a
            // matching container is added and then searched as well.
            if (child instanceof ViewGroup)
            {
                result.addAll(ListViewUtils.findViewsByClass((ViewGroup)child,
                                                             clazz, includeSubClasses));
            }
        }
        return result;
    }


    public static void measureView(View iView)
    {
        if (iView != null)
        {
            iView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
    }

    public static void setListViewHeight(ListView listView, int maxHeight, boolean layoutNow)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null)
        {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++)
            {
                View listItem = listAdapter.getView(i, null, listView);
                // Items without params get match-parent width and wrap-content height; items that
                // already have params keep them.
                if (listItem.getLayoutParams() == null)
                {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            totalHeight += (listView.getDividerHeight() * (listAdapter.getCount() - 1 ));
            // A positive maxHeight caps the total: 3 items of 100 px with 2 px dividers sum to
            // 304, and a cap of 250 gives 250. A maxHeight of 0 or less means no cap.
            totalHeight = (maxHeight > 0 && totalHeight > maxHeight) ? maxHeight : totalHeight;

            // When layoutNow is false, the height is computed but not applied.
            if (layoutNow)
            {
                params.height = totalHeight;
                listView.setLayoutParams(params);
            }
        }
    }




    /**
     *获取view的矩形.
     * @param view
     * @return
     */
    public static Rect getViewScreenRect(View view)
    {
        if(view == null)
        {
            return new Rect();
        }
        int width = view.getWidth();
        int height = view.getHeight();

        // A view that has not been laid out reports size 0, so its unconstrained measured size is
        // used instead; the position still comes from where the view sits on screen.
        if(width <= 0 || height <= 0)
        {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }

        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return new Rect(position[0], position[1], (position[0] + width), (position[1] + height));
    }
}
