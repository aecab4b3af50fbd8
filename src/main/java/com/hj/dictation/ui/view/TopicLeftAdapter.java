/*
 * Left-list adapter that binds topic maps through SimpleAdapter and styles one row as selected.
 * The selected row gets the selected title state, a visible front icon and a white background; the
 * other rows get a different background. The popup changes the selection with setSelectedPosition
 * and then calls notifyDataSetChanged.
 */
package com.hj.dictation.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.hj.dictation.R;

import java.util.List;

public class TopicLeftAdapter extends SimpleAdapter {
	private int selectedPosition = 0;
    /**
     * Holds the holder of the last row drawn; each getView sets it before use.
     */
    private ViewHolder holder = null;

    public TopicLeftAdapter(Context context, List data, int resource, String[] from, int[] to, int selectedPosition) {
		super(context, data, resource, from,
				to);

		this.selectedPosition = selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
    	if (convertView == null) {
    		// Only new rows go through SimpleAdapter's binding; a recycled view is reused as it
    		// comes and goes straight to the styling below.
    		itemView = super.getView(position, convertView, parent);
            this.holder = new ViewHolder();
            this.holder.setItemView(itemView);
            itemView.setTag(holder);
        } else {
        	this.holder = (ViewHolder)convertView.getTag();
            itemView = this.holder.getItemView();
        }

        View titleView = itemView.findViewById(R.id.titleTV);
		View frontNavView = itemView.findViewById(R.id.frontNavIV);

		// Runs for new and recycled rows alike, since a recycled view may carry another row's
		// styling.
		if (this.selectedPosition == position) {
			titleView.setSelected(true);

			frontNavView.setVisibility(View.VISIBLE);
            itemView.setBackgroundResource(R.drawable.pic_line_item_white);
		} else {
			titleView.setSelected(false);

			//只隐藏图标，保留其占位
			frontNavView.setVisibility(View.INVISIBLE);
            itemView.setBackgroundResource(R.drawable.pic_line_item_egg);
		}
		return itemView;
	}

    /**
     * Stores only the row view itself, which is the same object as the view it is tagged on.
     */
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
