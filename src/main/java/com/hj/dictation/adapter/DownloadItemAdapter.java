/*
 * Lists queued DownloadItem entries from a shared list, showing the first entry as downloading and
 * the rest as waiting. Each row's delete button carries its item as tag and a DeleteItemListener
 * that removes the item from items and broadcasts the deletion. When the list becomes empty,
 * getCount finishes the hosting Activity, so context must be an Activity.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.io.model.DownloadItem;

import java.util.List;

public class DownloadItemAdapter extends BaseAdapter {

	Context context;
	List<DownloadItem> items;

	public DownloadItemAdapter(List<DownloadItem> downloadItems, Context context){
		items = downloadItems;
		this.context = context;
	}

	@Override
	public int getCount(){
		if( items.size() == 0 ) {
			((Activity) context).finish();
		}
		return items.size();
	}

	@Override
	public Object getItem( int position ){
		return null;
	}

	@Override
	public long getItemId( int position ){
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		DownloadViewHolder holder = null;
		if(convertView == null){
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.download_row, null);
			holder = new DownloadViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.download_row_tv_title);
			holder.stateView = (TextView) convertView.findViewById(R.id.download_row_tv_state);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.download_row_btn_delete);
			holder.deleteButton.setOnClickListener(new DeleteItemListener(this));
			convertView.setTag(holder);
		}else{
			holder = (DownloadViewHolder) convertView.getTag();	
		}
		
		DownloadItem item = items.get(position);
		// The tag is reset on every bind, so a recycled row's button deletes the item it now
		// shows.
		holder.deleteButton.setTag(item);
		holder.deleteButton.setVisibility(View.VISIBLE);
		// Shows the url text between the first and any second '#', e.g. "a.mp3#Lesson 1" shows
		// "Lesson 1". A url without '#' throws ArrayIndexOutOfBoundsException.
		holder.titleView.setText(item.url.split("#")[1]);
		// Row 0 is labelled as downloading and its delete button is hidden, so only waiting items
		// can be removed here.
		if(position == 0){
			holder.stateView.setText("正在下载");
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}else{
			holder.stateView.setText("等待下载");
		}
		
		return convertView;
	}
	
	class DownloadViewHolder {
		TextView titleView;
		TextView stateView;
		TextView deleteButton;
	}

}
