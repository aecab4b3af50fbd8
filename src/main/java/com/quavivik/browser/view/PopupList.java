/*
 * Wraps a PopupWindow around a ListView fed by the inner PopupListAdapter, which reads the outer
 * items list on every call, so both share that list. Rows come from the subclass's getItemView,
 * and each bound row gets a PopupItemClickListener that calls back into onItemClick. setItems
 * swaps the list, refreshes the adapter and, through measureContent, sizes every dimension given
 * as WRAP_CONTENT so that all rows fit. The shown flag, set by the show methods and cleared by
 * dismissPopup, decides whether PopupDismissHandler passes a dismiss on to the OnDismissCallback.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quavivik.commbrowser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for popup lists. Subclasses build each row in getItemView. A row click dismisses the popup
 * first, then forwards to the listener set with setOnItemClickListener.
 */
public abstract class PopupList<T> implements AdapterView.OnItemClickListener{
    private static final String TAG = "PopupList";
    /**
     * Package-private because PopupItemClickListener passes it as the parent view to onItemClick.
     */
    ListView listView;
    private PopupWindow popupWindow;
    protected List<T> items = null;
    private int width;
    private int height;
    /**
     * Set to true by each show method and set to the argument of dismiss. Under false, the
     * window's dismiss does not reach dismissListener.
     */
    boolean shown;
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    private PopupListAdapter adapter;
    /**
     * Read by PopupDismissHandler when the window closes.
     */
    OnDismissCallback dismissListener;

    public PopupList(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A subclass override of createPopupView runs inside this constructor, before that subclass's
     * own field initializers have run. The width and height are kept so that measureContent can
     * tell which of them were WRAP_CONTENT.
     */
    public PopupList(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;

        this.items = new ArrayList<T>();

        View contentView = createPopupView();
        // A null content view gives a bare ListView. Any other view must hold a ListView with the
        // id listView.
        if(contentView == null) {
            listView = new ListView(context);
            popupWindow = new PopupWindow(listView, width, height);
        }
        else {
            listView = (ListView) contentView.findViewById(R.id.listView);
            popupWindow = new PopupWindow(contentView, width, height);
        }

        // Focusable so the popup takes input focus. INPUT_METHOD_NEEDED lets the soft keyboard be
        // shown together with it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        adapter = new PopupListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Each closing of the window, whether by dismiss or otherwise, goes through this handler,
        // which checks the shown flag.
        this.popupWindow.setOnDismissListener(new PopupDismissHandler(this));
    }

    /**
     * Default layout. Subclasses may override it, and returning null selects the bare ListView
     * path in the constructor.
     */
    protected View createPopupView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.web_popup_list, null);
    }

    /**
     * Drops the list directly below the anchor with no offset.
     */
    public void show(View anchor) {
        shown = true;
        showAsDropDown(anchor, 0, 0);
    }


    public void showAsDropDown(View anchor, int xoff, int yoff) {
        shown = true;
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        shown = true;
        popupWindow.showAtLocation(parent,  gravity, x, y);
    }

    public void setBackground( Drawable bg){
        popupWindow.setBackgroundDrawable(bg);
    }

    public void setOutsideTouchable(boolean touchable){
        popupWindow.setOutsideTouchable(touchable);
    }

    public void setTouchable(boolean touchable) {
        popupWindow.setTouchable(touchable);
    }


    public void setFocusable(boolean focusable) {
        popupWindow.setFocusable(focusable);
    }

    public void setDismissListener(OnDismissCallback listener) {
        this.dismissListener = listener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismissPopup() {
        dismiss(false);
    }

    /**
     * The argument becomes the shown flag before the window closes, so dismiss(true) lets the
     * dismiss callback fire and dismiss(false) suppresses it.
     */
    public void dismiss(boolean shown) {
        this.shown = shown;
        popupWindow.dismiss();
    }


    /**
     * Like addItem and addAllItems, this does not notify the adapter; call refresh afterwards to
     * redraw the rows.
     */
    public void addItems(T[] items) {
        for (T item : items) {
            this.items.add(item);
        }
    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Reads the outer items field on every call, so a list swapped in by setItems is picked up at
     * the next notifyDataSetChanged.
     */
    final class PopupListAdapter extends BaseAdapter {
        final PopupList<T> popupList = PopupList.this;

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public T getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = PopupList.this.getItemView(position, getItem(position), convertView, parent);
            // A new listener is attached on every bind, so a recycled convertView carries the
            // position it is now showing.
            view.setOnClickListener(new PopupItemClickListener(this, position));
            return view;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popListViewItemClick(parent, view, position, id);
    }

    /**
     * Dismisses through dismissPopup before forwarding, so an item click closes the popup without
     * firing the dismiss callback.
     */
    private void popListViewItemClick(AdapterView<?> parent, View view, int position, long id){
        Log.d(TAG, "onItemClick position = " + position);
        dismissPopup();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    public void addAllItems(List<T> items) {
        this.items.addAll(items);
    }

    public void addItem(T item) {
        this.items.add(item);
    }


    /**
     * Delegates to the adapter, so an out-of-range position throws from List.get.
     */
    public T getItem(int position) {
        return adapter.getItem(position);
    }

    public abstract View getItemView(int position, T item,
                                  View convertView, ViewGroup parent);

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show after refresh.
     * A null argument is ignored.
     */
    public void setItems(List<T> items) {
        if (items != null) {
            this.items = items;
            adapter.notifyDataSetChanged();
            measureContent();
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }


    public int getPopupHeight() {
        return popupWindow.getHeight();
    }

    public int getPopupWidth() {
        return popupWindow.getWidth();
    }


    /**
     * Sums row heights, dividers and vertical padding, and takes the widest row plus horizontal
     * padding. For three rows of 40, 40 and 50 px with widths 100, 120 and 90, a 1 px divider and
     * 8 px padding on each side, h = 130 + 2 + 16 = 148 and w = 120 + 16 = 136. Only the
     * dimensions given as WRAP_CONTENT at construction are applied, so the default constructor
     * resizes the height only.
     */
    private void measureContent() {
        if (adapter == null) return;
        int w = 0;
        int h = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes getItemView build a fresh view for each row, so the cost grows
            // with the item count.
            View view = adapter.getView(i, null, listView);
            measureView(view);
            h += view.getMeasuredHeight();
            w = Math.max(w, view.getMeasuredWidth());
        }

        w += listView.getPaddingLeft() + listView.getPaddingRight();
        h += listView.getDividerHeight() * (adapter.getCount() - 1) +
                listView.getPaddingBottom() + listView.getPaddingTop();
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.setWidth(w);
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.setHeight(h);

    }

    public Context getContext() {
        return context;
    }

    /**
     * Row views without layout params are measured as MATCH_PARENT by WRAP_CONTENT. A parent spec
     * of 0 is UNSPECIFIED mode, so a fixed pixel width is measured exactly and MATCH_PARENT or
     * WRAP_CONTENT widths are left unconstrained.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is forced exactly. MATCH_PARENT, WRAP_CONTENT and 0 let the row
        // take its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Called by PopupDismissHandler on window dismissal while the shown flag is true.
     */
    public interface OnDismissCallback {
        void onDismiss();
    }

}
