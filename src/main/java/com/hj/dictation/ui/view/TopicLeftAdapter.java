package com.hj.dictation.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.hj.dictation.R;

import java.util.List;

/**
 * Only the row at selectedPosition shows the marker and the white background; the others get the
 * egg background.
 */
public class TopicLeftAdapter extends SimpleAdapter {
	private int selectedPosition = 0;
    private ViewHolder holder = null;

    public TopicLeftAdapter(Context paramContext, List paramList, int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt, int selectedPosition) {
		super(paramContext, paramList, paramInt, paramArrayOfString,
				paramArrayOfInt);

		this.selectedPosition = selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View localView;
    	if (convertView == null) {
    		localView = super.getView(position, convertView, parent);
            this.holder = new ViewHolder();
            this.holder.setItemView(localView);
            localView.setTag(holder);
        } else {
        	this.holder = (ViewHolder)convertView.getTag();
            localView = this.holder.getItemView();
        }

        View localTextView = localView.findViewById(R.id.titleTV);
		View frontNavView = localView.findViewById(R.id.frontNavIV);

		// highlightLeft sets selectedPosition; the change shows only after notifyDataSetChanged.
		if (this.selectedPosition == position) {
			localTextView.setSelected(true);

			frontNavView.setVisibility(View.VISIBLE);
            localView.setBackgroundResource(R.drawable.pic_line_item_white);
		} else {
			localTextView.setSelected(false);

			//只隐藏图标，保留其占位
			frontNavView.setVisibility(View.INVISIBLE);
            localView.setBackgroundResource(R.drawable.pic_line_item_egg);
		}
		return localView;
	}

    class ViewHolder {
        private View itemView = null;
        public ViewHolder() {
        	
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return this.itemView;
        }
    }

}
