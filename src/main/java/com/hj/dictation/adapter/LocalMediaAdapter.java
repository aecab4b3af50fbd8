/*
 * Binds LocalMediaInfo entries to local_media_row views. Each row shows a cover image loaded from
 * TopicPic through the application's shared ImageLoader, the topic name and a child-count line.
 * Each row also carries its LocalMediaInfo under R.id.tag_localMediaInfo.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.io.model.LocalMediaInfo;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.image.ImageLoader;

public class LocalMediaAdapter extends ListBaseAdapter<LocalMediaInfo> {

    /**
     * Fetched from DictationApplication once, when the adapter is constructed.
     */
    private ImageLoader imageLoader = DictationApplication.getImageLoader();

	public LocalMediaAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalMediaViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.local_media_row, null);
			holder = new LocalMediaViewHolder();
			holder.coverView        = (ImageView)convertView.findViewById(R.id.iv_localMediaRow_cver);
			holder.titleView        = (TextView)convertView.findViewById(R.id.tv_localMediaRow_title);
			holder.childCountView   = (TextView)convertView.findViewById(R.id.tv_localMediaRow_childCount);
			convertView.setTag(holder);
		} else
			holder = (LocalMediaViewHolder)convertView.getTag();

		final LocalMediaInfo mediaInfo = items.get(position);
        // Logs every item each time a row is bound.
        Logger.info(mediaInfo.toString());
        imageLoader.displayImage(mediaInfo.TopicPic, holder.coverView);
		holder.titleView.setText(mediaInfo.TopicName);
        // ChildCount 5 gives "共有 5项".
        holder.childCountView.setText("共有 " + mediaInfo.ChildCount + "项");

		convertView.setTag(R.id.tag_localMediaInfo, mediaInfo);
		return convertView;
	}
	


	static class LocalMediaViewHolder {
		ImageView coverView;
		TextView titleView;
		TextView childCountView;
	}
}
