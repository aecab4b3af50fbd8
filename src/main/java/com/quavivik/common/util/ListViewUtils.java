package com.quavivik.common.util;

import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

/**
 * 提供ListView的位置换算、滚动加载判断以及滚动时设置图片等处理
 */
public class ListViewUtils {

	/**
	 * Shared by every list using these helpers, so two lists scrolling at once overwrite each
	 * other's state.
	 */
	private static boolean scrolling = false;

	/**
	 * 针对只有一种数据的列表(无多个icon)，获取所点击项在数据列表中的位置 返回值若小于0，则表示不作其他操作。 注意：getView(int
	 * position)中是不考虑HeaderView和FooterView 的。因此需要使用该方法将position转成数据position
	 * 
	 * @param headCount
	 *            表头的数目
	 * @param srcPosition
	 *            在ListView中的位置
	 * @param total
	 *            数据的总数
	 * @return 数据的下标 若小于0， 则表示不作其他操作。
	 */
	public static int toDataPosition(int headCount, int srcPosition, int total) {
		if (headCount < 0 || srcPosition < 0 || total < 0) {
			throw new IllegalArgumentException(
					"headCount,srcPosition,total must be >= 0");
		}

		// Example: headCount 2, total 10: srcPosition 5 gives 3; srcPosition 1 (a header) or 12
		// (past the data) gives -1.
		int pos = srcPosition - headCount;
		if (pos < 0 || pos >= total) {
			pos = -1;
		}
		return pos;
	}

	/**
	 * 适用ListView的滚动加载实现 判断是否列表滚动到最后一条，若该函数结果为true，则通知adapter加载下一页
	 * 
	 * @param headCount
	 *            表头的数目
	 * @param lastPostion
	 *            在ListView中的当前最后位置
	 * @param total
	 *            数据的总数
	 * @return 是否滚动到最后一条
	 * 
	 * @see ScrollListener
	 */
	public static boolean isNearEnd(int headCount, int lastPostion, int total) {
		// True when lastPostion lies in [total - headCount, total). Example: headCount 3, total 20
		// gives true for 17, 18 and 19.
		return (total > lastPostion) && ((total - headCount) <= lastPostion);
	}

	/**
	 * 设置滚动变量，当由滚动转成不滚动时，则刷新adapter
	 * 
	 * @param isScrolling
	 *            当前列表是否滚动
	 * 
	 * @see #setImageIfIdle(ImageView, int)
	 */
	public static void setScrolling(boolean isScrolling, BaseAdapter adapter) {
		scrolling = isScrolling;
		if (!scrolling) {
			// Refreshing once scrolling stops binds again the rows that were drawn while
			// scrolling.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 列表滚动时为imageView设置图片（resId大于0时）并将tag设为" "，
	 * 在getView中的imageView.setImageResource和imageView.setTag之前调用
	 * 
	 * @param imageView
	 *            需要为其添加图片的View
	 * @param resId
	 *            图片id
	 * @return 列表是否正在滚动
	 */
	public static boolean setImageIfIdle(ImageView imageView, int resId) {
		boolean isScrolling = scrolling;

		if (isScrolling) {
			if (resId > 0) {
				imageView.setImageResource(resId);
			}

			imageView.setTag(" ");
		}

		return isScrolling;
	}

	/**
	 * 监听列表滚动情况
	 * 
	 * @see #setScrolling(boolean, BaseAdapter)
	 */
	public static class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			Adapter adapter = view.getAdapter();

			if (adapter instanceof HeaderViewListAdapter) {
				// Lists with headers or footers return a wrapper; the notify must reach the
				// wrapped adapter, which must be a BaseAdapter or the cast below throws.
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}

			boolean isScrolling = (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			setScrolling(isScrolling, (BaseAdapter) adapter);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}
}
