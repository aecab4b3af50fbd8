/*
 * Grid adapter that shows square image thumbnails and tracks which images are picked. Each cell is
 * sized to a third of the screen width, bound from its ImageItem, and given a PictureClickListener
 * that calls toggleSelection and then the listener. The selected list is the caller's own
 * ArrayList and is changed in place. Items are matched by originPath, not identity, so a different
 * object with the same path counts as selected.
 */
package com.quavivik.imageselector;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.imagerequest.ImageRequest;
import com.quavivik.imagerequest.util.DensityUtils;
import com.quavivik.imageselector.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表的adapter
 */
public class SelectImagesGridViewAdapter extends BaseListAdapter {

	/**
	 * 点击选择回调
	 */
	public interface OnPictureCheckedListener {
		void onPictureChecked(ArrayList<ImageItem> imageItems );
	}

	class ViewHolder {
		RoundedImageView image;
		ImageView checkedImage;
	}
	@Override
	public Object getItem(int i) {
		return getItemAt(i);
	}

	@Override
	protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.image_selector_item_select_photo_gridview, null);
		// If 8dp converts to 24px on a 1080px-wide screen, each cell is (1080 - 24) / 3 = 352px
		// square. Integer division drops any remainder.
		int itemWidth = (DensityUtils.getScreenSize(context).x - DensityUtils.dip2px(context, 8.0F))/3;
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, itemWidth);
		view.setLayoutParams(params);
		holder.image = (RoundedImageView)view.findViewById(R.id.image_view);
		holder.checkedImage = (ImageView) view.findViewById(R.id.checked_image_view);
		holder.checkedImage.setImageResource(ImageSelector.getInstance().getSelectButtonResId());
		view.setTag(holder);
		return view;
	}

	@Override
	protected void onBindItemView(View view, Object data, int index, ViewGroup parent) {
		bindItemContent(view, (ImageItem) data, index, parent);
	}

	Context context;
	private List<ImageItem> items; //所有的图片列表
    ArrayList<ImageItem> selectedItems;//选中的图片
    /**
     * 图片点选的监听器
     */
	OnPictureCheckedListener listener;

    int maxCount;

    /**
     * Adapter的构造方法
     * @param context context
     * @param list 图片列表
     * @param selectedList 已选中的图片
     * @param maxCount 最大选取数目
     */
	public SelectImagesGridViewAdapter(Context context, List<ImageItem> list,
                                       ArrayList<ImageItem> selectedList, int maxCount) {
		super(context, list);
		this.context = context;
		items = list;
		this.selectedItems = selectedList;
		// The context must implement OnPictureCheckedListener, or this cast throws
		// ClassCastException.
		listener = (OnPictureCheckedListener) context;
        this.maxCount = maxCount;
	}

	/**
	 * 获取图片数目
	 * @return 图片数目
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/** 获取指定位置的图片
	 * @param index 位置
	 * @return 图片
	 */
	public ImageItem getItemAt(int index) {
		return items.get(index);
	}

	/**
	 * 获取图片的id
	 * @param i 位置
	 * @return 图片的id
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * 设置图片数据
	 * @param list 数据
	 */
	@Override
	public void setData(List list) {
		super.setData(list);
		// Also updates items, since getCount and getItemAt read this field.
		items = list;
		notifyDataSetChanged();
	}

    /**
     * 给item中的view设置内容
     * @param view item view
     * @param item 当前位置的图片
     * @param i 位置
     * @param parent 父view
     */
	protected void bindItemContent(View view, ImageItem item, int i, ViewGroup parent) {
        ViewHolder holder = (ViewHolder)view.getTag();

        // Otherwise the index lies past the end of items, and the cell shows the launcher icon
        // instead of a thumbnail.
        if(items != null && items.size() > i) {
            holder.image.setTag(item.originPath);
            try {
                ImageRequest.display(TextUtils.isEmpty(item.thumbnailPath) ? SelectorConstants.fileUriPrefix + item.originPath
                        : SelectorConstants.fileUriPrefix + item.thumbnailPath, holder.image);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        } else {
            holder.image.setImageResource(R.drawable.image_selector_ic_launcher);
        }
        holder.checkedImage.setVisibility(indexOfPath(selectedItems, item) >= 0 ? View.VISIBLE : View.GONE);//显示选中状态
        // A fresh listener per bind ties clicks to the item and holder shown now, because recycled
        // views are rebound to other positions.
        holder.image.setOnClickListener(new PictureClickListener(this, item, holder));
    }

    /**
     * 切换图片的选中状态
     * @param item 当前点击的图片
     * @return 是否切换成功，已达最大选取数目时返回false
     */
	boolean toggleSelection(ImageItem item) {
		int index = indexOfPath(selectedItems, item);
		if(index < 0) {
            // Adding stops once the list holds maxCount items, so a maxCount of 0 refuses every
            // add. Removal is always allowed, even at the limit.
            if (selectedItems.size() >= maxCount) {
                return false;
            }
			selectedItems.add(item);
		} else {
			selectedItems.remove(index);
		}
		return true;
	}

    /**
     * 按路径查找图片在列表中的位置
     * @param list 已选定的图片
     * @param item 要查找的图片
     * @return 图片位置，未找到时返回-1
     */
	private int indexOfPath(ArrayList<ImageItem> list, ImageItem item) {
		for(int i = 0; i < list.size(); i++) {
			// TextUtils.equals treats two null paths as equal, so items without an originPath
			// match each other.
			if(TextUtils.equals(list.get(i).originPath, item.originPath)) return i;
		}
		return -1;
	}
}
