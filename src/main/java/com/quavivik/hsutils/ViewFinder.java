package com.quavivik.hsutils;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>View查找辅助工具类</p>
 */
public class ViewFinder
{
    private ViewFinder()
    {
        //防止被实例化.
    }

    /**
     * 查找View并提供缓存机制。
     *
     * @param parent 包含resId的View.
     * @param resId Id of view in its parent.
     * @return View if find, null if cannt find.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View parent, int resId)
    {
        // The cache lives in the parent's tag, so that tag must not hold anything else, or this
        // cast throws ClassCastException.
        SparseArray<View> childrens = (SparseArray<View>) parent.getTag();

        if (childrens == null)
        {
            childrens = new SparseArray<View>();
            parent.setTag(childrens);
        }

        View view = childrens.get(resId);

        // A miss caches null, and null triggers another lookup, so missing views are searched
        // again on every call.
        if (null == view)
        {
            view = parent.findViewById(resId);
            childrens.put(resId, view);
        }
        // The cast is unchecked. A wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    /**
     * 带缓存机制的TextView查找函数，等同于findViewCached
     *
     * @param parent 包含resId的View.
     * @param resId Id of view in its parent.
     * @return View if find, null if cannt find.
     */
    public static TextView findTextView(View parent, int resId)
    {
        // Shares the same cache as findViewCached, so the cached view must really be a TextView.
        return findViewCached(parent, resId);
    }

    /**
     * 带缓存机制的ImageView查找函数，等同于findViewCached
     *
     * @param parent 包含resId的View.
     * @param resId Id of view in its parent.
     * @return View if find, null if cannt find.
     */
    public static ImageView findImageView(View parent, int resId)
    {
        return findViewCached(parent, resId);
    }
}
