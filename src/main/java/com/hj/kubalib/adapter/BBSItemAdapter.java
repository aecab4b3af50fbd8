/*
 * Supplies the rows of a list of forum posts. When the list is empty, offline or loading, it
 * collapses to a single placeholder row; otherwise each row shows the post's title, summary,
 * thumbnail, badge, reply info and an optional audio bar. The three state flags are set together
 * by setList, addListEle, setLoadingView, setEmptyList and setNoNet, and the count, item, view
 * type, enabled state and binding all read them. Binding first copies the post's fields into
 * shared adapter fields and then lays out the row from them. Audio goes through the shared
 * BBSMediaPlayer: clicks update current_position, isPlaying and isDownloading, player callbacks
 * update them again, and each change refreshes the list.
 */
package com.hj.kubalib.adapter;

import com.hj.dictation.util.Logger;
import com.hj.dictation.util.UiUtils;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.hj.kubalib.R;
import com.hj.kubalib.data.model.BBSItemModel;
import com.hj.kubalib.util.ImageUtils;
import com.hj.kubalib.util.StringUtils;
import com.hj.kubalib.widget.BBSMediaPlayer;
import com.quavivik.common.util.NetworkUtils;

import java.util.List;

/**
 * 吧频道帖子列表
 * 
 */
public class BBSItemAdapter extends ArrayListAdapter<BBSItemModel> implements
		BBSMediaPlayer.MediaListener {
	private Activity mContext = null;
	private List<BBSItemModel> mBBSItemDetailList;
	/**
	 * From here to mLastReplyTime, the fields hold only the post most recently bound;
	 * getBBSInformation overwrites them on every bind, with null turned into an empty string.
	 */
	private String mBBSTitle;
	private String mBBSSumary;
	private BBSItemModel mBBSItemDetail;
	private String mIsBest;
	private String mIsHot;
	private String mIsTop;
	private String mAudioPath;
	private String mAudioTime;
	private String mImagePath;
	private String mReplyNum;
	private String mLastReplyName;
	private String mLastReplyTime;

	/**
	 * Set while binding a row and read later in the same bind to pick the summary's max lines, the
	 * audio bar size and whether an empty summary stays visible.
	 */
	private boolean isHasAudio = false;
	private boolean isHasImage = false;
	private ImageLoader mImageLoader = null;

	/**
	 * Index of the row whose audio button was last clicked, or -1 before any click so that no row
	 * matches; isDownloading and isPlaying describe only that row.
	 */
	private int current_position = -1;
	boolean isDownloading = false;
	boolean isPlaying = false;

	/**
	 * Obtained from getInstance, so the player is shared; stop, playUrl and setListener all act on
	 * this one instance.
	 */
	BBSMediaPlayer mBbsMediaPlayer = BBSMediaPlayer.getInstance();

	private boolean mIsLoading = false;// 读取更多时，显示loading图标
	/**
	 * The state setters leave at most one of mIsLoading, isDataNull and isNoNet true; while any is
	 * true the list shows a single placeholder row.
	 */
	private boolean isDataNull = false;
	private boolean isNoNet = false;
	/**
	 * Number of pinned posts at the head of the list, given to setList and read during binding to
	 * choose dividers.
	 */
	private int mTopDataNum = 0;

	/**
	 * 1 by default; 1 pads the offline view and hides the hot badge, while 2 enables pinned-post
	 * styling.
	 */
	private int fromTye = 1;

	public BBSItemAdapter(Activity activity) {
		super(activity);
		this.mContext = activity;
		mImageLoader = ImageUtils.getImageLoader(mContext);
	}

	public BBSItemAdapter(Activity activity, int fromType) {
		super(activity);
		this.fromTye = fromType;
		this.mContext = activity;
		mImageLoader = ImageUtils.getImageLoader(mContext);
	}

	@Override
	public int getCount() {

		// Returned when no list has been set and no state flag is on, so the list shows no rows at
		// all.
		int resId = 0;

		// Any placeholder state gives exactly one row, whatever the list holds.
		if (isDataNull || isNoNet || mIsLoading) {
			return 1;
		} else {
			if (mBBSItemDetailList == null) {
				return resId;
			} else {
				isDataNull = false;
				isNoNet = false;
				mIsLoading = false;
				return mBBSItemDetailList.size();
			}

		}
	}

	@Override
	public BBSItemModel getItem(int position) {
		// Returns null for the placeholder row, so callers must not assume a model; in the normal
		// state, position must lie within the list.
		return isDataNull || isNoNet || mIsLoading ? null : mBBSItemDetailList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 empty, 1 offline, 2 loading, 3 post. getViewTypeCount must stay 4 so that ListView
		// recycles a view only into a row of the same kind, since binding casts the tag to
		// ViewHolder.
		return isDataNull ? 0 : (isNoNet ? 1
				: (mIsLoading ? 2 : 3));
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public boolean isEnabled(int position) {
		// Keeps the placeholder row from being clicked or selected.
		return !(isDataNull || isNoNet || mIsLoading) ? super.isEnabled(position)
				: false;
	}

	@Override
	public View onNewItemView(LayoutInflater inflater, ViewGroup parent) {
		// The layout is chosen from the current flags, not the position, and only post rows get a
		// ViewHolder as their tag.
		View itemView = null;
		if (isDataNull) {
			itemView = inflater.inflate(R.layout.bbs_list_nohot_view, null);
		} else if (isNoNet) {
			itemView = inflater.inflate(R.layout.bbs_list_nodata_view, null);
			if (fromTye == 1){
				// setPadding takes pixels, so this is 200 px of top padding, applied only when
				// fromTye is 1.
				itemView.setPadding(0, 200, 0, 0);
			}
		} else if (mIsLoading) {
			itemView = inflater.inflate(R.layout.cover_loading_view, null);
		} else {
			ViewHolder holder = new ViewHolder();
			itemView = inflater
					.inflate(R.layout.bbs_cover_listview_item, null);
			holder.bbsStatusImageView = (ImageView) itemView
					.findViewById(R.id.bbs_status);
			holder.bbsImageImageView = (ImageView) itemView
					.findViewById(R.id.bbs_image);
			holder.bbsTitleTextView = (TextView) itemView
					.findViewById(R.id.bbs_title);
			holder.bbsContentTextView = (TextView) itemView
					.findViewById(R.id.bbs_content);
			holder.bbsLastReplynameTextView = (TextView) itemView
					.findViewById(R.id.bbs_last_replyname);
			holder.bbsLastReplytimeTextView = (TextView) itemView
					.findViewById(R.id.bbs_last_replytime);
			holder.bbsReplynumTextView = (TextView) itemView
					.findViewById(R.id.bbs_replynum);
			holder.bbsWideDividerView = (View) itemView
					.findViewById(R.id.bbs_list_wide_divider);
			holder.bbsNarrowDividerView = (View) itemView
					.findViewById(R.id.bbs_list_narrow_divider);
			holder.bbsContentLinearLayout = (LinearLayout) itemView
					.findViewById(R.id.bbs_item_content_linearlayout);
			holder.bbsAudioPlayRelativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.audiobutton_relativelayout);
			holder.bbsAudioTimeTextView = (TextView) itemView
					.findViewById(R.id.audiotime_textview);
			holder.bbsAudioPlayImageView = (ImageView) itemView
					.findViewById(R.id.audio_play_imageview);
			holder.bbsAudioLoadingImageView = (ImageView) itemView
					.findViewById(R.id.audio_progress_imageview);
			holder.bbsAudioPlayingImageView = (ImageView) itemView
					.findViewById(R.id.audio_playing_imageview);
			itemView.setTag(holder);
		}
		return itemView;
	}

	@Override
	public void onBindItemView(View itemView, BBSItemModel model,
			final int position, ViewGroup parent) {
		// Placeholder rows carry no holder, so binding is skipped for them.
		if (!(isDataNull || isNoNet || mIsLoading) && itemView != null) {

			// Reads the post straight from the adapter's list by position.
			mBBSItemDetail = mBBSItemDetailList.get(position);

			// Keyed tags are stored apart from the default tag, so the ViewHolder returned by
			// getTag() below stays intact.
			itemView.setTag(R.id.tag_bbsItem, mBBSItemDetail.getTopicID());

			// Reinstalls the player listener on every bind.
			initData();
			final ViewHolder holder = (ViewHolder) itemView.getTag();
			// Each bind makes a new listener that captures this position and this post, so a click
			// plays the post currently shown in the row.
			holder.bbsAudioPlayRelativeLayout
					.setOnClickListener(new PlayOnclicklistener(position,
							mBBSItemDetail));
			holder.bbsAudioLoadingImageView
					.setBackgroundResource(R.anim.audio_progress_round_animation);
			holder.bbsAudioPlayingImageView
					.setBackgroundResource(R.anim.audio_playing_animation);

			// Recycled rows keep their earlier visibilities and max lines, so defaults are
			// restored before the post's own settings are applied.
			holder.bbsNarrowDividerView.setVisibility(View.GONE);
			holder.bbsWideDividerView.setVisibility(View.VISIBLE);
			holder.bbsContentTextView.setVisibility(View.VISIBLE);
			holder.bbsContentLinearLayout.setVisibility(View.VISIBLE);
			holder.bbsContentTextView.setMaxLines(3);

			getBBSInformation(mBBSItemDetail);

			// Precedence is pinned (only when fromTye is 2), then hot, then best. With mTopDataNum
			// 3, positions 0 and 1 get the narrow divider and position 2 gets the wide one,
			// closing the pinned block. getBBSInformation turns null flags into "", so equals
			// never meets null.
			if(mIsTop.equals("true") && fromTye == 2){
				if(position<mTopDataNum-1){
					holder.bbsWideDividerView.setVisibility(View.GONE);
					holder.bbsNarrowDividerView.setVisibility(View.VISIBLE);
				}else{
					holder.bbsWideDividerView.setVisibility(View.VISIBLE);
					holder.bbsNarrowDividerView.setVisibility(View.GONE);
				}
				holder.bbsContentLinearLayout.setVisibility(View.GONE);
				holder.bbsStatusImageView.setVisibility(View.VISIBLE);
				holder.bbsStatusImageView
						.setBackgroundResource(R.drawable.bbs_tag_stick);
			}else if (mIsHot.equals("true")) {
				// With fromTye 1, hot posts show no badge at all.
				if (fromTye == 1) {
					holder.bbsStatusImageView.setVisibility(View.GONE);
				} else {
					holder.bbsContentLinearLayout.setVisibility(View.VISIBLE);
					holder.bbsStatusImageView.setVisibility(View.VISIBLE);
					holder.bbsStatusImageView
							.setBackgroundResource(R.drawable.bbs_tag_hot);
				}
			} else if (mIsBest.equals("true")) {
				holder.bbsContentLinearLayout.setVisibility(View.VISIBLE);
				holder.bbsStatusImageView.setVisibility(View.VISIBLE);
				holder.bbsStatusImageView
						.setBackgroundResource(R.drawable.bbs_tag_essence);
			} else {
				holder.bbsStatusImageView.setVisibility(View.GONE);
			}

			holder.bbsTitleTextView.setText(mBBSTitle);

			if (!TextUtils.isEmpty(mAudioPath)) {
				isHasAudio = true;
				holder.bbsAudioPlayRelativeLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(mAudioTime)) {
					// The duration gets a trailing double quote, so "15" shows as 15".
					holder.bbsAudioTimeTextView.setText(mAudioTime + "\"");
				} else {
					holder.bbsAudioTimeTextView.setText("");
				}
			} else {
				isHasAudio = false;
				holder.bbsAudioPlayRelativeLayout.setVisibility(View.GONE);
			}

			// Resetting to the default picture first stops a recycled row from showing the
			// previous post's thumbnail while the new one loads.
			holder.bbsImageImageView.setImageResource(R.drawable.pic_normal);
			if (!TextUtils.isEmpty(mImagePath)) {
				isHasImage = true;
				holder.bbsImageImageView.setVisibility(View.VISIBLE);
				// The summary gets 5 lines when there is an image but no audio, otherwise the 3
				// set above.
				if (!isHasAudio) {
					holder.bbsContentTextView.setMaxLines(5);
				} else {
					holder.bbsContentTextView.setMaxLines(3);
				}
				// With an image present, the audio bar fills the width, is 36dp tall and has 10dp
				// of right padding.
				LinearLayout.LayoutParams mAudioLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(mContext, 36));
				holder.bbsAudioPlayRelativeLayout
						.setLayoutParams(mAudioLayoutParams);
				holder.bbsAudioPlayRelativeLayout.setPadding(0, 0,
						UiUtils.dpToPx(mContext, 10), 0);

				mImageLoader.displayImage(mImagePath, holder.bbsImageImageView,
						ImageUtils.getDefaultImageOptions());
			} else {
				isHasImage = false;
				holder.bbsImageImageView.setVisibility(View.GONE);
				if (isHasAudio) {
					// Without an image, the audio bar is fixed at 194dp wide; when there is no
					// audio its params are left alone because the bar is hidden.
					LinearLayout.LayoutParams mAudioLayoutParams = new LinearLayout.LayoutParams(
							UiUtils.dpToPx(mContext, 194), UiUtils.dpToPx(
									mContext, 36));
					holder.bbsAudioPlayRelativeLayout
							.setLayoutParams(mAudioLayoutParams);
					holder.bbsAudioPlayRelativeLayout.setPadding(0, 0,
							UiUtils.dpToPx(mContext, 10), 0);
				}

			}

			// An empty summary is cleared, and the text view stays visible only when a thumbnail
			// is shown.
			if (TextUtils.isEmpty(mBBSSumary)) {
				holder.bbsContentTextView.setText("");
				if (isHasImage) {
					holder.bbsContentTextView.setVisibility(View.VISIBLE);
				} else {
					holder.bbsContentTextView.setVisibility(View.GONE);
				}
			} else {
				// The summary is parsed as HTML, so markup in it is rendered rather than shown as
				// text.
				holder.bbsContentTextView.setText(Html.fromHtml(mBBSSumary));
			}
			holder.bbsLastReplynameTextView.setText(mLastReplyName);
			String time = StringUtils.secondToTime(mLastReplyTime);
			holder.bbsLastReplytimeTextView.setText(time);
			holder.bbsReplynumTextView.setText(mReplyNum);

			// Only the row at current_position reflects the player. The isDownloading block runs
			// second and overrides the first, so with both flags true only the loading icon shows.
			if (position == current_position) {
				if (isPlaying) {
					holder.bbsAudioPlayingImageView.setVisibility(View.VISIBLE);
					holder.bbsAudioPlayingImageView
							.setBackgroundResource(R.anim.audio_playing_animation);
					holder.bbsAudioPlayImageView.setVisibility(View.GONE);
					holder.bbsAudioLoadingImageView.setVisibility(View.GONE);
				} else {
					holder.bbsAudioPlayImageView.setVisibility(View.VISIBLE);
					holder.bbsAudioLoadingImageView.setVisibility(View.GONE);
					holder.bbsAudioPlayingImageView.setVisibility(View.GONE);
				}
				if (isDownloading) {
					holder.bbsAudioLoadingImageView.setVisibility(View.VISIBLE);
					holder.bbsAudioLoadingImageView
							.setBackgroundResource(R.anim.audio_progress_round_animation);
					holder.bbsAudioPlayingImageView.setVisibility(View.GONE);
					holder.bbsAudioPlayImageView.setVisibility(View.GONE);
				} else {
					if (isPlaying) {
						holder.bbsAudioPlayingImageView
								.setVisibility(View.VISIBLE);
						holder.bbsAudioPlayingImageView
								.setBackgroundResource(R.anim.audio_playing_animation);
						holder.bbsAudioPlayImageView.setVisibility(View.GONE);
					} else {
						holder.bbsAudioPlayImageView.setVisibility(View.VISIBLE);
						holder.bbsAudioPlayingImageView.setVisibility(View.GONE);
					}
					holder.bbsAudioLoadingImageView.setVisibility(View.GONE);
				}
			} else {
				// Every other row shows the idle play icon.
				holder.bbsAudioPlayImageView.setVisibility(View.VISIBLE);
				holder.bbsAudioPlayingImageView.setVisibility(View.GONE);
				holder.bbsAudioLoadingImageView.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Turning nulls into "" lets the equals and isEmpty checks in binding run without null checks.
	 */
	private void getBBSInformation(BBSItemModel mBBSItemDetail) {

		mIsHot = mBBSItemDetail.getIsHot() == null ? ""
				: mBBSItemDetail.getIsHot();
		mIsTop = mBBSItemDetail.getIsTop() == null ? ""
				: mBBSItemDetail.getIsTop();
		mIsBest = mBBSItemDetail.getIsBest() == null ? ""
				: mBBSItemDetail.getIsBest();
		mBBSTitle = mBBSItemDetail.getTitle() == null ? ""
				: mBBSItemDetail.getTitle();
		mBBSSumary = mBBSItemDetail.getSummary() == null ? ""
				: mBBSItemDetail.getSummary();
		mReplyNum = mBBSItemDetail.getReplyNum() == null ? ""
				: mBBSItemDetail.getReplyNum();
		mLastReplyName = mBBSItemDetail.getLastReplyUserName() == null ? ""
				: mBBSItemDetail.getLastReplyUserName();
		mLastReplyTime = mBBSItemDetail.getLastReplyDate() == null ? ""
				: mBBSItemDetail.getLastReplyDate();
		mAudioPath = mBBSItemDetail.getAudioPath() == null ? ""
				: mBBSItemDetail.getAudioPath();
		mAudioTime = mBBSItemDetail.getAudioTime() == null ? ""
				: mBBSItemDetail.getAudioTime();
		mImagePath = mBBSItemDetail.getThumbImg() == null ? ""
				: mBBSItemDetail.getThumbImg();

	}

	private void initData() {
		// onLoadFinish switches the current row from loading to playing; onFinish removes the
		// player's time runnable and clears both flags. Each then refreshes the list to redraw the
		// icons.
		mBbsMediaPlayer
				.setListener(new com.hj.kubalib.widget.BBSMediaPlayer.MediaListener() {
					@Override
					public void onLoadFinish() {
						isDownloading = false;
						isPlaying = true;
						notifyDataSetChanged();
					}
					@Override
					public void onFinish() {
						mBbsMediaPlayer.removeTimeRunnable();
						isDownloading = false;
						isPlaying = false;
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * Stores the caller's list reference without copying it. addListEle later appends into that
	 * same list, so it must support add. All state flags are cleared so that posts are shown.
	 */
	public void setList(List<BBSItemModel> beanList, int topDataNum) {
		mTopDataNum = topDataNum;
		mBBSItemDetailList = beanList;
		isDataNull = false;
		isNoNet = false;
		mIsLoading = false;
		notifyDataSetChanged();
	}

	public void addListEle(List<BBSItemModel> beanList) {
		// A null list is ignored and leaves the state unchanged; if no list has been set yet, the
		// call goes to setList with the current mTopDataNum.
		if (beanList != null) {
			isDataNull = false;
			isNoNet = false;
			mIsLoading = false;
			if (mBBSItemDetailList == null) {
				setList(beanList,mTopDataNum);
			} else {
				for (BBSItemModel model : beanList) {
					mBBSItemDetailList.add(model);
				}
			}
			notifyDataSetChanged();
		}
	}

	public void setLoadingView() {
		// Shows the single loading row in place of the posts.
		mIsLoading = true;
		isDataNull = false;
		isNoNet = false;
		notifyDataSetChanged();
	}

	public void setEmptyList(List<BBSItemModel> beanList) {
		// Shows the single empty-content row.
		isDataNull = true;
		isNoNet = false;
		mIsLoading = false;
		notifyDataSetChanged();
	}

	// 设置无网络状态
	public void setNoNet() {
		// Shows the single offline row, padded when fromTye is 1.
		isDataNull = false;
		isNoNet = true;
		mIsLoading = false;
		notifyDataSetChanged();
	}

	/**********************************************************
	 * 将itemview和数据源中的类相绑定
	 * 
	 */
	private static class ViewHolder {
		ImageView bbsImageImageView;
		LinearLayout bbsContentLinearLayout;
		TextView bbsLastReplynameTextView;
		TextView bbsLastReplytimeTextView;
		TextView bbsReplynumTextView;
		TextView bbsTitleTextView;
		TextView bbsContentTextView;
		TextView bbsAudioTimeTextView;
		ImageView bbsStatusImageView;
		ImageView bbsAudioLoadingImageView;
		ImageView bbsAudioPlayImageView;
		ImageView bbsAudioPlayingImageView;
		View bbsWideDividerView;
		View bbsNarrowDividerView;
		RelativeLayout bbsAudioPlayRelativeLayout;
	}

	class PlayOnclicklistener implements View.OnClickListener {
		private int position = 0;
		private BBSItemModel mBBSItemDetail = null;

		public PlayOnclicklistener(int position, BBSItemModel bbsItemModel) {
			this.position = position;
			this.mBBSItemDetail = bbsItemModel;
		}

		@Override
		public void onClick(View v) {
			// Without a connection, only a toast is shown and the audio state stays as it was.
			if (NetworkUtils.isNetworkConnected(mContext)) {
				if (isPlaying || isDownloading) {
					// Clicking the active row while it loads or plays stops it. Clicking another
					// row stops the player, moves current_position there and requests that post's
					// audio, starting in the loading state.
					if (current_position == position) {
						mBbsMediaPlayer.stop();
						isPlaying = false;
						isDownloading = false;
					} else {
						current_position = position;

						mBbsMediaPlayer.stop();

						isPlaying = false;
						isDownloading = true;
						RequeryAudio(mBBSItemDetail.getAudioPath());
					}
					notifyDataSetChanged();
				} else {
					// When nothing is active, the click marks this row as loading and requests its
					// audio.
					current_position = position;
					isPlaying = false;
					isDownloading = true;
					RequeryAudio(mBBSItemDetail.getAudioPath());
					notifyDataSetChanged();
				}
			} else {
				Toast.makeText(mContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Row state is driven by the listener that initData installs, not by these callbacks, which do
	 * nothing.
	 */
	@Override
	public void onLoadFinish() {

	}

	@Override
	public void onFinish() {

	}

	public void finishAudio() {
		// Stops the player but leaves isPlaying, isDownloading and current_position unchanged.
		mBbsMediaPlayer.stop();
	}

	public void RequeryAudio(final String audioPath) {
		// playUrl runs on a new thread for each call, so the click handler returns at once; the
		// listener's callbacks then update the icons.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.debug("BBSItemAdapter", "url--" + audioPath);
				mBbsMediaPlayer.playUrl(audioPath);
			}
		}).start();
	}
}
