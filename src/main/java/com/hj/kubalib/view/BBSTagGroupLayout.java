/*
 * Shows a list of tags as a wrapping, single-choice group of clickable text labels. setContent
 * rebuilds the children as one tag label followed by one non-focusable spacer per tag. A shared
 * click listener keeps at most one label checked and records its id in mCheckedID. onMeasure and
 * onLayout use the same left-to-right flow: each child is measured unconstrained, clamped to the
 * available width, and moved to a new row when it would overflow the current one.
 */
package com.hj.kubalib.view;

import com.hj.dictation.util.UiUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hj.kubalib.R;

import java.util.ArrayList;
import java.util.List;

public class BBSTagGroupLayout extends LinearLayout {
	Context mContext;
	private ArrayList<View> mContentViews = new ArrayList<View>();
	/**
	 * Backgrounds for unchecked and checked labels; setButtonBg only affects labels built or
	 * restyled after it is called.
	 */
	private int mNormalBgResId = R.drawable.bbs_post_tag;
	int mCheckBgResId = R.drawable.bbs_post_tag_press;
	/**
	 * Id of the label last checked by a click; stays null until the first click.
	 */
	String mCheckedID = null;
	
	public String getCheckedID() {
		return mCheckedID;
	}

	public BBSTagGroupLayout(Context context) {
		super(context);
		this.mContext = context;
	}

	public BBSTagGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void setButtonBg(int normalBgResId, int checkBgResId){
		mNormalBgResId = normalBgResId;
		mCheckBgResId = checkBgResId;
	}

	public static class TagItem{
		public String mId;
		public String mName;
		public boolean mIsCheck;
		public TagItem(String id, String name){
			this.mId = id;
			this.mName = name;
		}
	}
	
	/**
	 * Each TagItem is copied by id and name only, so every rebuilt label starts unchecked whatever
	 * mIsCheck the input had; a null list throws at tags.size().
	 */
	public void setContent(List<TagItem> tags){
		removeAllViews();
		mContentViews.clear();

		for(int i = 0; i < tags.size(); i++){
			String name = tags.get(i).mName;
			String id = tags.get(i).mId;
			TagItem item = new TagItem(id, name);
			final TextView tw = new TextView(getContext());
			tw.setTextColor(mContext.getResources().getColor(R.color.tag_dark));
			tw.setBackgroundResource(mNormalBgResId);
			tw.setText(item.mName);
			tw.setTag(item);
			tw.setClickable(true);
			tw.setOnClickListener(mItemOnClickListener);
			addView(tw);

			// Non-interactive spacer placed after each tag
			EditText ew = new EditText(getContext());
			int topPadding = UiUtils.dpToPx(mContext, 11);
			int rightPadding = UiUtils.dpToPx(mContext, 10);
			ew.setPadding(0, topPadding, rightPadding, 0);
			ew.setBackgroundColor(Color.WHITE);
			ew.setClickable(false);
			ew.setFocusable(false);
			addView(ew);
		}

	}
	/**
	 * Ignores views without a TagItem and clicks on the label that is already checked; otherwise
	 * it unchecks the others first, so only one label stays checked.
	 */
	private OnClickListener mItemOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			TagItem item = (TagItem)view.getTag();
			if(item == null){
				return;
			}
			if(item.mIsCheck == true){
				return;
			}else{
				resetAllItemStatus();
				
				item.mIsCheck = true;
				mCheckedID = item.mId;
				TextView v = (TextView)view;
				v.setTextColor(mContext.getResources().getColor(R.color.tag_check_color));
				v.setText(item.mName);
				v.setBackgroundResource(mCheckBgResId);
			}
			
		}
	};
	/**
	 * Walks every child but only restyles views whose tag is a TagItem, which skips the spacers,
	 * and returns checked ones to the normal colour and background.
	 */
	final void resetAllItemStatus(){
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);

			Object tag = v.getTag();
			if(tag instanceof TagItem){
				TagItem tagitem = (TagItem)tag;
				if(tagitem.mIsCheck){
					tagitem.mIsCheck = false;
					TextView tagView = (TextView)v;
					tagView.setTextColor(mContext.getResources().getColor(R.color.tag_dark));
					tagView.setText(tagitem.mName);
					tagView.setBackgroundResource(mNormalBgResId);
				}
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored: the reported height is always the wrapped content height for
		// the given width.
		int measuredHeight = caculateHeight(measuredWidth);
		
		setMeasuredDimension(measuredWidth,  measuredHeight);
		Log.i("", "size measure: " + measuredWidth + ", " + measuredHeight);
	}

	// Computes the total height when children are wrapped into rows of at most maxWidth
	private int caculateHeight(int maxWidth){
		int padding = 0;
		int x = padding;
		int lineY = padding;
		int y = padding;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			
			// measure(0, 0) passes UNSPECIFIED specs, so each child reports its natural size
			// before it is clamped to the row width.
			v.measure(0, 0);
			int width = v.getMeasuredWidth();
			int height = v.getMeasuredHeight();
			if(width > maxWidth){
				v.measure(0, 0);
				width = maxWidth;
			}

			// Example: maxWidth 300 and two children 200 and 150 wide, 40 tall. The first fits (x
			// 200, y 40); the second overflows, starts a new row (x 150, lineY 40), and y becomes
			// 80.
			if (x + width > maxWidth) {
				x = padding;
				x = x + width;
				lineY = y;
				y = Math.max(lineY, y + height);
			} else {
				y = Math.max(y, lineY + height);
				x = x + width;
			}
			
		}

		return y;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.i("", "onLayout: " + l + ", " + t + ", " + r + ", " + b + ", " + changed);
		int length = r - l;

		int space = 0;
		int lineY = space;
		int y = space;
		int x = space;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			
			v.measure(0, 0);
			int width = v.getMeasuredWidth();
			int height = v.getMeasuredHeight();
			if(width > length){
				v.measure(0, 0);
				width = length;
			}

			if (x + width > length) {
				// An overflowing child starts a new row at the left edge at lineY, the lowest
				// bottom reached so far; later children on that row use y, the top of that row.
				v.layout(space, lineY, space + width, lineY + height);
				x = space + width;
				y = lineY;
				lineY = Math.max(lineY, lineY + height);
			} else {
				v.layout(x, y, x + width, y + height);
				lineY = Math.max(lineY, y + height);
				
				x += width ;
			}
		}
	}
	
}
