/*
 * Binds History records to history_row views showing the article title and a labelled date, score
 * and error-word count. Each row is tagged with its ArticleID under R.id.tag_history_articleId.
 * Items come from ListBaseAdapter.setItems or from appendItems.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.io.model.History;
import com.hj.dictation.util.StringAndDateUtils;

import java.util.ArrayList;

public class HistoryAdapter extends ListBaseAdapter<History> {

	/**
	 * Static, so each new adapter overwrites the labels shared by all instances.
	 */
	private static String dateLabel;
	private static String scoreLabel;
	private static String errorWordNumLabel;
	

	public HistoryAdapter(Activity activity) {
		super(activity);
		
		dateLabel = activity.getText(R.string.date).toString();
		scoreLabel = activity.getText(R.string.score).toString();
		errorWordNumLabel=activity.getText(R.string.error_words_num).toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.history_row, null);
			holder = new HistoryViewHolder();
			holder.titleView   = (TextView)convertView.findViewById(R.id.tv_historyrow_title);
			holder.dateView    = (TextView)convertView.findViewById(R.id.tv_historyrow_date);
			holder.scoreView= (TextView)convertView.findViewById(R.id.tv_historyrow_score);
			holder.errorWordNumView= (TextView)convertView.findViewById(R.id.tv_historyrow_errorWordNum);
			convertView.setTag(holder);
		} else
			holder = (HistoryViewHolder)convertView.getTag();

		History history = items.get(position);
		holder.titleView.setText(history.ArticleTitle);
		// Score and ErrorWordNum are appended to their labels by plain string concatenation.
		holder.dateView.setText(dateLabel + StringAndDateUtils.formatDateYmd(history.DateAdded));
		holder.scoreView.setText(scoreLabel + history.Score);
		
		holder.errorWordNumView.setText(errorWordNumLabel + history.ErrorWordNum );
		
		convertView.setTag(R.id.tag_history_articleId, history.ArticleID);

		return convertView;
	}
	
	/**
	 * If no list is set yet, newItems itself becomes the list, so later appends modify the
	 * caller's list. Otherwise the items are added and a single notification follows.
	 */
	public void appendItems(ArrayList<History> newItems){
		if(items == null){
			setItems(newItems);
		}else{
			for (History history:newItems) {
				items.add(history);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Caches a row's child views so recycled convertViews skip findViewById.
	 */
	private static class HistoryViewHolder {
		TextView titleView;
		TextView dateView;
		TextView scoreView;
		TextView errorWordNumView;
	}
}
