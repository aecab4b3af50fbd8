/*
 * Builds each grid cell for a list of programs. A cell is inflated once, with a ViewHolder caching
 * its cover and title views, and on reuse the holder is read back from the view's tag and refilled
 * from the program at that position. The program itself is also stored on the cell under a keyed
 * tag, so click handling can read it back.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.util.images.ImageLoader;

public class ProgramsGridAdapter extends ArrayListAdapter<Program> {
	
	private ImageLoader imageLoader;//用户缓存与加载图片的类

	public ProgramsGridAdapter(Activity activity) {
		super(activity);
		imageLoader = DictationApplication.getsImageLoader();
	}
	
	// ListView调用getView方法来绘制每个item
	public View getView(int position, View convertView, ViewGroup parent) { // 对row中的控件进行操作
		View row = convertView;
		ViewHolder holder = null;
		// A null convertView means no recycled cell is available, so the layout is inflated and
		// its views are looked up once; reused cells skip findViewById.
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.program_grid, null);
			holder = new ViewHolder();
			holder.iv_cover = (ImageView) row.findViewById(R.id.iv_programrow_cver);
			holder.tv_title = (TextView) row.findViewById(R.id.tv_programrow_title);
			
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		Program item = mList.get(position);
		
		imageLoader.DisplayImage(item.Logo, holder.iv_cover);
		
		holder.tv_title.setText(item.Name);
		//使用setTag(key,value)
		row.setTag(R.id.tag_program, item);
		
		
		return row;
	}
	static class ViewHolder {
		ImageView iv_cover;
		TextView tv_title;
	}
}
