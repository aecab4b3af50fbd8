/*
 * Popup list adapter that shows one title row per NavigatorInfo, with the popup sized to wrap its
 * content.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.commbrowser.R;
import com.quavivik.js.model.NavigatorInfo;

public class NavigatorListAdapter extends PopupList<NavigatorInfo> {

	public NavigatorListAdapter(Context context) {
		super(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public View getItemView(int position, NavigatorInfo data, View view, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and tagged with a new ViewHolder only when no view is offered for
		// reuse; a recycled row gets its holder back from the tag.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.web_popup_list_item, null);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.titleView = (TextView) view.findViewById(R.id.textView);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// With null data, a recycled row keeps the title it last showed.
		if (data != null) {
			holder.titleView.setText(data.getTitle());
		}
		return view;
	}

	private class ViewHolder {
		TextView titleView;
	}

}
