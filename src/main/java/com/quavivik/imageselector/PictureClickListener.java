/*
 * Handles a tap on a grid image by asking the adapter to toggle the item in the shared selected
 * list. On success it flips the check mark and reports the list to the adapter's listener. When
 * the limit is reached it shows a toast containing maxCount.
 */
package com.quavivik.imageselector;

import android.view.View;

import com.quavivik.common.util.ToastUtils;

/**
 * 点击图片事件
 */
class PictureClickListener implements View.OnClickListener {

	final SelectImagesGridViewAdapter adapter;
	final ImageItem item;
	final SelectImagesGridViewAdapter.ViewHolder holder;

    /**
     * 构造方法
     * @param adapter 图片列表的adapter
     * @param item 当前图片
     * @param holder ViewHolder
     */
	PictureClickListener(SelectImagesGridViewAdapter adapter, ImageItem item, SelectImagesGridViewAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
	@Override
	public void onClick(View v) {
        // 尝试切换选中状态
		if (adapter.toggleSelection(item)) {
            // 切换成功后 显示选中效果
            holder.checkedImage.setVisibility(holder.checkedImage.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // The whole selected list is passed after the change, not just the tapped item.
            adapter.listener.onPictureChecked(adapter.selectedItems);
        } else {
            // 超出最大选取数目
            ToastUtils.showToast(adapter.context,adapter.context.getString(R.string.image_selector_can_not_select_photos_tip, adapter.maxCount));
        }
	}
}
