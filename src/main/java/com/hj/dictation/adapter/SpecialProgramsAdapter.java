/*
 * Fills list rows that show a program's cover, name, summary and a subscribe button, reusing
 * inflated rows through a ViewHolder kept in the view's plain tag. The button's look and behaviour
 * depend on whether the application reports the program's ID as already subscribed. Only
 * unsubscribed rows get the caller's click listener, which reads the program ID from the button's
 * tag. The whole program is also bound to the row under a keyed tag.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.util.images.ImageLoader;

/**
 *					title
 * |	cover		detail
 * |				[订阅]
 */
public class SpecialProgramsAdapter extends ArrayListAdapter<Program> {

	private Context ctx;
	/**
	 * One handler supplied by the caller and shared by every unsubscribed row's button; it tells
	 * programs apart only through the button tag set in getView.
	 */
	private View.OnClickListener listener;
	private ImageLoader imageLoader;//用户缓存与加载图片的类

	public SpecialProgramsAdapter(Activity activity, View.OnClickListener listener) {
		super(activity);
		ctx = activity;
		this.listener = listener;
		imageLoader = DictationApplication.getsImageLoader();
	}

	// ListView调用getView方法来绘制每个item
	public View getView(int position, View convertView, ViewGroup parent) { // 对row中的控件进行操作
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.special_cell, null);
			holder = new ViewHolder();
			holder.iv_cover = (ImageView) row.findViewById(R.id.iv_specialcell_cver);
			holder.tv_title = (TextView) row.findViewById(R.id.tv_specialcell_title);
			holder.tv_detail = (TextView) row.findViewById(R.id.tv_specialcell_detail);
			holder.btn_sub = (Button) row.findViewById(R.id.btn_specialcell_subProgram);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		Program item = mList.get(position);

		imageLoader.DisplayImage(item.Logo, holder.iv_cover);
		
		holder.tv_title.setText(item.Name);
		holder.tv_detail.setText(item.Summary);
		
		// Both branches set every button property because a recycled row may still carry another
		// program's state; for example, a row reused from a subscribed program would otherwise
		// stay disabled with no listener.
		if(DictationApplication.getsInstance().isMyProgram(item.ID)){//已经订阅,显示灰色按钮
			holder.btn_sub.setEnabled(false);
			holder.btn_sub.setBackgroundResource(R.drawable.xml_grey_button_bg);
			// Clearing the listener stops a recycled button from still firing the subscribe
			// handler.
			holder.btn_sub.setOnClickListener(null);
			holder.btn_sub.setText(R.string.already_sub_program);
			holder.btn_sub.setTextColor(ctx.getResources().getColor(R.color.white));
		}else{//未订阅
			holder.btn_sub.setEnabled(true);
			holder.btn_sub.setBackgroundResource(R.drawable.xml_blue_button_bg);;
			holder.btn_sub.setOnClickListener(listener);
			// The program ID goes into the button's plain tag so the single shared listener knows
			// which program was tapped.
			holder.btn_sub.setTag(item.ID);
			holder.btn_sub.setText(R.string.sub_program);
			holder.btn_sub.setTextColor(ctx.getResources().getColor(R.color.white));
		}
		
		//使用setTag(key,value)把节目绑定到这一行
		row.setTag(R.id.tag_program,item);
		
		return row;
	}

	static class ViewHolder {
		ImageView iv_cover;
		TextView tv_title;
		TextView tv_detail;
		Button btn_sub;
	}

}
