/*
 * An abstract popup list: a PopupWindow holds a ListView whose rows come from the subclass's
 * getItemView and are fed from mList through PopupListAdapter. Clicks arrive either as ListView
 * item clicks on this class or as clicks on row views through ItemViewClickListener. Both paths
 * pass AutoTrackViewUtils.onViewClick and, when it returns false, reach onItemClickBody, which
 * dismisses the popup and forwards the click to the external listener. Only setData and
 * notifiDataChanged refresh the adapter.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.account.R;
import com.quavivik.journalbi.autotrack.aop.OnClickAspect;
import com.quavivik.journalbi.autotrack.aop.OnListViewItemClickAspect;
import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public abstract class PopupList<T> implements AdapterView.OnItemClickListener {
    private static final String TAG = "PopupList";
    /**
     * Set by the static block below, which runs after this null initializer.
     */
    private static JoinPoint.StaticPart onItemClickStaticPart = null;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private BaseAdapter mAdapter;
    /**
     * Package-visible so ItemViewClickListener can report it as the AdapterView of a row click.
     */
    ListView mListView;
    /**
     * Starts as an empty list. setData may swap in the caller's own list object, and addItem and
     * addItems then write into that list.
     */
    private List<T> mList;
    private AdapterView.OnItemClickListener mListener;

    static {
        initJoinPoints();
    }

    public PopupList(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * initContentView runs before the window exists. A non-null result must contain a ListView
     * with id listView, otherwise mListView is null and setAdapter below throws.
     */
    public PopupList(Context context, int width, int height) {
        mContext = context;
        mList = new ArrayList<>();
        View v = initContentView();
        if (v == null) {
            mListView = new ListView(context);
            mPopupWindow = new PopupWindow(mListView, width, height);
        } else {
            mListView = (ListView) v.findViewById(R.id.listView);
            mPopupWindow = new PopupWindow(v, width, height);
        }

        // With focus set and INPUT_METHOD_NEEDED, the popup can take focus and an input method
        // stays available. ColorDrawable with color 0 is a transparent background that
        // setBackgroundDrawable can replace.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mAdapter = new PopupListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Hook for a custom layout. It is called from the PopupList constructor, so a subclass's own
     * field initializers have not run yet. Returning null uses a bare ListView.
     */
    protected View initContentView() {
        return null;
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    public void setBackgroundDrawable(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }

    public void setOutsideTouchable(boolean touchable) {
        mPopupWindow.setOutsideTouchable(touchable);
    }

    public void setTouchable(boolean touchable) {
        mPopupWindow.setTouchable(touchable);
    }

    public void setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * The addItems overloads and addItem do not notify the adapter, so call notifiDataChanged
     * afterwards while the popup is showing.
     */
    public void addItems(T[] operationItems) {
        Collections.addAll(mList, operationItems);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // position and id are boxed so the join point carries all four arguments.
        JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this,
                new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(arg3)});
        onItemClickAdvice(this, adapterView, view, position, arg3, joinPoint, OnListViewItemClickAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint, adapterView, view, position, arg3);
    }

    /** onViewClick 返回 true 时跳过条目点击处理 */
    private static final Object onItemClickAdvice(PopupList<?> popupList, AdapterView<?> adapterView, View view,
            int position, long arg3, JoinPoint joinPoint, OnListViewItemClickAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint, AdapterView<?> clickedAdapterView, View clickedView,
            int clickedPosition, long clickedId) {
        if (!AutoTrackViewUtils.onViewClick(clickedView)) {
            // The arguments are repacked and unboxed, and position and id reach the body
            // unchanged.
            Object[] args = {clickedAdapterView, clickedView, clickedPosition, clickedId};
            onItemClickBody(popupList, (AdapterView<?>) args[0], (View) args[1], Conversions.intValue(args[2]),
                    Conversions.longValue(args[3]), proceedingJoinPoint);
        }
        return null;
    }

    private static final void onItemClickBody(PopupList<?> popupList, AdapterView<?> adapterView, View view,
            int position, long arg3, JoinPoint joinPoint) {
        Log.d(TAG, "onItemClick position = " + position);
        // Dismisses before the listener runs, so the listener sees the popup already closed.
        popupList.dismiss();
        if (popupList.mListener != null) {
            popupList.mListener.onItemClick(adapterView, view, position, arg3);
        }
    }

    public void addItems(List<T> operationItems) {
        mList.addAll(operationItems);
    }

    public void addItem(T item) {
        mList.add(item);
    }

    public abstract View getItemView(int position, T t, View convertView,
                                     ViewGroup parent);

    /**
     * A null list is ignored and the old data kept. Otherwise the given list itself becomes the
     * backing list and the adapter refreshes.
     */
    public void setData(List<T> data) {
        if (data != null) {
            mList = data;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void notifiDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public int getHeight() {
        // Measures the content view off-screen first, because before it is shown it may have no
        // measured height.
        measureView(mPopupWindow.getContentView());
        return mPopupWindow.getContentView().getMeasuredHeight();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Missing params default to MATCH_PARENT width and WRAP_CONTENT height. Width goes through
     * getChildMeasureSpec with a zero, unspecified parent spec. A positive height such as 300
     * gives an EXACTLY 300 spec, while WRAP_CONTENT (-2) or MATCH_PARENT (-1) is not positive and
     * gives UNSPECIFIED, so the view takes its full wanted height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
                p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    final class PopupListAdapter extends BaseAdapter {

        private PopupListAdapter() {
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public T getItem(int position) {
            // An out-of-range position throws from List.get.
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, matching the id that ItemViewClickListener reports.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = getItemView(position, getItem(position), convertView,
                    parent);
            // A new listener is attached on every bind, so a reused convertView carries its
            // current position and not the one from its earlier row.
            v.setOnClickListener(new ItemViewClickListener(PopupList.this, position));

            return v;
        }
    }

    /** 列表项视图的点击监听，转为列表的条目点击 */
    static final class ItemViewClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * The popup and row position captured at bind time.
         */
        final PopupList<?> popupList;
        final int position;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("PopupList.java", ItemViewClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavivik.account.view.PopupList$PopupListAdapter$1", "android.view.View", "v", "", "void"), 194);
        }

        ItemViewClickListener(PopupList<?> popupList, int position) {
            this.popupList = popupList;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            onClickAdvice(this, v, joinPoint, OnClickAspect.aspectOf(), (ProceedingJoinPoint) joinPoint, v);
        }

        /** onViewClick 返回 true 时跳过点击处理 */
        private static final Object onClickAdvice(ItemViewClickListener listener, View view, JoinPoint joinPoint,
                OnClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, View view1) {
            if (!AutoTrackViewUtils.onViewClick(view1)) {
                onClickBody(listener, (View) (new Object[]{view1})[0], proceedingJoinPoint);
            }
            return null;
        }

        private static final void onClickBody(ItemViewClickListener listener, View view, JoinPoint joinPoint) {
            // Reports a row click as an item click on the popup's ListView, with the position as
            // both position and id. This call goes through onItemClick's advice as well, so
            // AutoTrackViewUtils.onViewClick is consulted a second time.
            listener.popupList.onItemClick(listener.popupList.mListView, view, listener.position,
                    listener.position);
        }
    }

    /** 创建 onItemClick 的切点静态信息 */
    private static void initJoinPoints() {
        // Describes onItemClick's four parameters as the static join-point data shared by every
        // item click.
        Factory factory = new Factory("PopupList.java", PopupList.class);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quavivik.account.view.PopupList", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 115);
    }

}
