/*
 * Moves the detail screen to the previous item in its play list. It steps currentPosition back and
 * swaps in that item. It then reinitialises the shared stream player and the play panel, and fills
 * in the content either directly or through a background load task.
 */
package com.hj.dictation.ui.phone;

import android.view.View;
import android.widget.Toast;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.library.wordsearcher.WordSearcherUtil;

/**
 * 上一条
 */
class PreviousClickListener implements View.OnClickListener {

	final DictationDetailActivity activity;
	
	PreviousClickListener(DictationDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		playPrevious(v);
	}

	private void playPrevious(View v) {
		DictationApplication.isDebug = false;
		// At position 0 or below, only a toast is shown and nothing else changes.
		if(activity.currentPosition<=0){
			Toast.makeText(activity, activity.getString(R.string.play_already_first), Toast.LENGTH_SHORT).show();
		}else{
			// 跳转到上一条之前，把连播模式变更为关闭
			activity.loopStatus = 0;
			activity.pb_download.setVisibility(View.GONE);
			activity.currentPosition--;
			activity.itemDetail = (DictationDetail) activity.playList.get(activity.currentPosition);
			// A null entry closes the screen with a slide animation instead of playing it;
			// currentPosition stays decremented.
			if(activity.itemDetail==null){
				activity.finish();
				activity.overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				return;
			}
			// The old stream is released before the player is reinitialised with the new item's
			// ID, progress bar and time view.
			DictationDetailActivity.streamPlayer.release();
			DictationDetailActivity.streamPlayer.reinitialize(activity, activity.sb_progress,activity.tv_currTime,activity.itemDetail.ID);
			activity.reinitStreamPlayer();
			activity.reinitPlayPanel();
			// When isAvailable returns 0, the content is built from the list item itself. Any
			// other value fetches the detail by ID in DetailLoadTask.
			if(WordSearcherUtil.isAvailable(activity)==0){
				activity.myCreate(activity.itemDetail);
				activity.initMapContent();
				activity.updateViewContent();
			}else {
				activity.new DetailLoadTask().execute(new String[] { activity.itemDetail.ID });
			}
			
		}
	}
}
