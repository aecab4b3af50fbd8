/*
 * Binds DictationDetail items from the inherited list into dictation_row views, showing the title,
 * release date, duration, a downloaded marker and a selection checkbox. Checkbox state lives in
 * selectedMap, keyed by list position. setList rebuilds the map and addListEle extends it, so its
 * keys stay aligned with item positions. Callers set showMultipeBox and mustShowMultipeBox, then
 * refresh the list to change which rows expose checkboxes.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.util.IOUtils;
import com.hj.dictation.util.LogUtils;
import com.hj.dictation.util.StringUtils;

import java.util.ArrayList;

/**
 * 听写的adapter
 */

public class DictationItemAdapter extends ArrayListAdapter<DictationDetail> {

	/**
	 * The checkbox appears only when showMultipeBox is set; mustShowMultipeBox also shows it on
	 * rows whose media is already local.
	 */
	public boolean showMultipeBox = false;
	public boolean mustShowMultipeBox = false;

	/**
	 * Maps each position to its selected flag; positions missing from the map read as unselected.
	 */
	public SparseBooleanArray selectedMap;

	/**
	 * Static, so every adapter instance shares these labels and each construction overwrites them.
	 */
	private static String strDate;
	private static String strDuration;

	// 该变量用来记录当前page是否需要裁剪标题
	public boolean isCutTitle = true;

	// 该变量用来记录当前page是否需要显示已经下载的标记
	public boolean isShowDownloadedFlag = true;

	public DictationItemAdapter(Activity context, boolean cutTitle, boolean isShowDownloadedFlag) {
		this(context);
		this.isCutTitle = cutTitle;
		this.isShowDownloadedFlag = isShowDownloadedFlag;
	}

	public DictationItemAdapter(Activity context) {
		super(context);
		strDate = context.getText(R.string.dictation_item_date).toString();
		strDuration = context.getText(R.string.dictation_item_duration).toString();
		selectedMap = new SparseBooleanArray();
	}

	private void initSelectedMap() {
		selectedMap.clear();
		if (mList != null) {
			for (int i = 0; i < mList.size(); i++) {
				selectedMap.put(i, false);
			}
			LogUtils.i("初始化selectedMap");
		}
	}

	// 复位，清空所有已选中标志
	public void emptySelectedMap() {
		// Keys run from 0 to size-1, so overwriting index i resets every entry without removing
		// any.
		for (int i = 0; i < selectedMap.size(); i++) {
			selectedMap.put(i, false);
		}
		LogUtils.i("清空selectedMap");
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.dictation_row, null);

			holder = new ViewHolder();
			holder.tv_title = (TextView) row.findViewById(R.id.tv_dictationrow_title);
			holder.tv_date = (TextView) row.findViewById(R.id.tv_dictationrow_date);
			holder.tv_duration = (TextView) row.findViewById(R.id.tv_dictationrow_duration);
			holder.cb_downloadFlag = (CheckBox) row.findViewById(R.id.cb_dictationrow_downloadFlag);
			holder.iv_downloadedFlag = (ImageView) row.findViewById(R.id.iv_dictationrow_downloaded);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		DictationDetail item = mList.get(position);

		holder.tv_title.setText(isCutTitle ? StringUtils.formatDictationTitle(item.cTitle) : item.cTitle);
		holder.tv_date.setText(strDate + StringUtils.progressDateUseMS(item.ReleaseDate));

		try {
			// Duration is parsed as an integer and formatted by secondToTime; a non-numeric value
			// shows "0:00" instead of throwing.
			holder.tv_duration.setText(strDuration + StringUtils.secondToTime(Integer.parseInt(item.Duration)));
		} catch (NumberFormatException e) {
			holder.tv_duration.setText(strDuration + "0:00");
		}

		// 如果本地有该听写资源，显示已经下载
		boolean isLocalMedia = IOUtils.isLocalMedia(item.ID);
		if (isShowDownloadedFlag && isLocalMedia) {
			holder.iv_downloadedFlag.setVisibility(View.VISIBLE);
		} else {
			holder.iv_downloadedFlag.setVisibility(View.GONE);
		}

		// 听写试题的选中效果
		holder.cb_downloadFlag.setChecked(selectedMap.get(position));

		if (showMultipeBox && (mustShowMultipeBox || !isLocalMedia)) {// 如果当前显示多选框，且1.强制显示 或
			// 2.音乐资源在本地没有，显示多选框
			holder.cb_downloadFlag.setVisibility(View.VISIBLE);
		} else {
			holder.cb_downloadFlag.setVisibility(View.GONE);
		}

		// Stores the bound item under a separate tag key so it does not replace the ViewHolder
		// tag.
		row.setTag(R.id.tag_dictationItem, item);

		return row;
	}

	public void addListEle(ArrayList<DictationDetail> list) {
		if (mList == null) {
			setList(list);
		} else {
			// Each new item gets the next key, e.g. with 10 items the additions get keys 10, 11
			// and so on, keeping keys equal to positions.
			for (DictationDetail item : list) {
				mList.add(item);
				selectedMap.append(selectedMap.size(), false);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void setList(ArrayList<DictationDetail> list) {
		// super.setList must run first so that initSelectedMap sizes the map from the new list.
		super.setList(list);
		initSelectedMap();
		LogUtils.e("子类的被调用");
	}

	private static class ViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_duration;
		CheckBox cb_downloadFlag;
		ImageView iv_downloadedFlag;
	}
}
