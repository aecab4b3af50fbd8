/*
 * Custom layout that shows one check row per promoted app from BindInstallManager, plus a continue
 * button that starts the downloads. Row data is read only once, during construction, so the ad
 * data must already be loaded when the view is built or no rows appear. Each row's image view
 * keeps the download URL as its plain tag and the checked state under KEY_CHOOSE; clicking a row
 * flips that state and the choose flag of the matching DownloadTask. The button notifies the
 * continue listener, passes the full task list to DownloadAppService, then reports to the BI
 * callback.
 */
package com.hj.function.guidle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hj.download.DownloadAppService;
import com.hj.download.DownloadTask;
import com.hj.function.guidle.BindInstallObject.AdListItem;
import com.hj.spread.R;
import com.hj.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *绑定捆绑安装View
 */
public class BindInstallView extends RelativeLayout implements View.OnClickListener{

	private RelativeLayout mViewLayout;
	
	private LinearLayout mBindSelectLinearLayout;	//动态添加checkbox布局
	
	private TextView mActTextView;
	private OnContinueClickListener mOnContinueClickListener;
	
	private BIBindInstallActionCallback mBIBindInstallActionCallback;
	
	/**
	 * One task per row, in row order; a task is linked back to its row only through its download
	 * URL.
	 */
	private ArrayList<DownloadTask> mDownloadTasks = new ArrayList<DownloadTask>();	//下载List列表
	
	private ShapeDrawable mShapeDrawable;
	
	private int mSolidColor = Color.parseColor("#44B336"); 			//按钮背景色
	private int mCheckBoxTextColor = Color.parseColor("#545454");	//选择框文字颜色
	private int mActTextColor = Color.parseColor("#ffffff");		//文案颜色
	
	private int mCheckBoxNormalReference = R.drawable.icon_unselect;	//未选中图片
	private int mCheckBoxSelectReference = R.drawable.icon_select;		//选中图片
	
	/**
	 * Corner radius in pixels; a dimension from XML is truncated to int.
	 */
	private int mCorners = 10;
	
	/**
	 * -1 means no ad data was present at construction; onClick skips the BI report while either
	 * value is still -1.
	 */
	private int mAdId = -1;
	private int mAdType = -1;

	/**
	 * A resource id used as a tag key, so the checked state is stored apart from the URL kept as
	 * the plain tag.
	 */
	private final int KEY_CHOOSE = R.id.bind_select;
	
	public BindInstallView(Context context) {
		super(context);
		init();
	}
	
	public BindInstallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Each attribute falls back to the field's default colour or drawable when it is absent
		// from the XML.
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.BindInstallAttrs);
		
		mSolidColor = t.getColor(R.styleable.BindInstallAttrs_btnSolidColor, mSolidColor); 
		mCheckBoxTextColor = t.getColor(R.styleable.BindInstallAttrs_checkTextColor, mCheckBoxTextColor);
		mActTextColor = t.getColor(R.styleable.BindInstallAttrs_btnTextColor, mActTextColor);
		mCorners = (int)t.getDimension(R.styleable.BindInstallAttrs_btnCorners, mCorners);
		
		mCheckBoxNormalReference = t.getResourceId(R.styleable.BindInstallAttrs_checkNormal, R.drawable.icon_unselect);
		mCheckBoxSelectReference = t.getResourceId(R.styleable.BindInstallAttrs_checkSelect, R.drawable.icon_select);
		
		t.recycle();
		
		// Runs after the attributes are read, so the button shape and the row icons use the XML
		// values.
		init();
	}

	private void init(){
		mViewLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.bindinstall_view_layout, null);
		addView(mViewLayout);
		setGravity(Gravity.CENTER);
		
		mBindSelectLinearLayout = (LinearLayout) mViewLayout.findViewById(R.id.bind_select_layout);
		mActTextView = (TextView) mViewLayout.findViewById(R.id.bind_act_jump);
		mActTextView.setOnClickListener(this);
		
		//默认笔刷Drawable设置
		mShapeDrawable = createShapeDrawable();
		mActTextView.setBackgroundDrawable(mShapeDrawable);
		
		createCheckBox();
	}
	
	/**
	 * 创建捆绑安装复选框<BR>
	 */
	public void createCheckBox(){
		// This call also prunes installed apps from the shared data, so the rows reflect what is
		// installed at construction time.
		BindInstallObject bindObj = BindInstallManager.getInstance().getBindInstallData(getContext());
		if(bindObj != null){
			mAdId = bindObj.getAdId();
			mAdType = bindObj.getAdType();
			
			List<AdListItem> adLists = bindObj.getAdList();
			
			if(adLists != null){
				
				for (AdListItem adListItem : adLists) {
					
					String appSummary = adListItem.getAppSummary();
					String appDownloadUrl = adListItem.getAppActionurl();
					String adTitle = adListItem.getAdvertTitle();
					
					// Every row starts checked, so by default every listed app is queued.
					boolean isChoose = true;
					
					View view = LayoutInflater.from(getContext()).inflate(R.layout.bindinstall_layout_checkbox_item, null);
					ImageView checkIv = (ImageView) view.findViewById(R.id.bind_select);
					TextView checkTv = (TextView) view.findViewById(R.id.bind_text);
					
					// The URL is the row's identity: if two items share a URL, clicks on either
					// row update only the first matching task.
					checkIv.setTag(appDownloadUrl);
					checkIv.setTag(KEY_CHOOSE, isChoose);
					
					checkTv.setText(appSummary);
					
					checkIv.setImageResource(mCheckBoxSelectReference);
					
					view.setOnClickListener(new CheckViewOnClickSub());
					
					mBindSelectLinearLayout.addView(view);
					
					DownloadTask downloadTask = new DownloadTask();
					downloadTask.setDownloadName(adTitle);
					downloadTask.setDownloadUrl(appDownloadUrl);
					downloadTask.setDownloadChoose(isChoose);
					mDownloadTasks.add(downloadTask);
				}
			}
			
			LogUtils.i("bindinstallview adList size() : " + adLists.size());
			
		}
	}
	
	/**
	 * 更新捆绑安装复选框<BR>
	 */
	public void updateCheckBox(){
		
		// Only the row texts are recoloured; the check images and the button stay as they are.
		if(mBindSelectLinearLayout != null && mBindSelectLinearLayout.getChildCount() > 0){
		
			int childCount = mBindSelectLinearLayout.getChildCount();
			
			for(int i = 0;i < childCount;i++){
				View view = mBindSelectLinearLayout.getChildAt(i);
				TextView bindText = (TextView) view.findViewById(R.id.bind_text);
				bindText.setTextColor(mCheckBoxTextColor);
			}
		}
	}

	public void setTextColor(int color){
		mCheckBoxTextColor = color;
		updateCheckBox();
	}
	
	public void setActColor(int color){
		mActTextColor = color;
		if(mActTextView != null)
			mActTextView.setTextColor(mActTextColor);
	}
	
	public void setSolidColor(int color){
		mSolidColor = color;
		// Changes the paint of the existing drawable, so the corner radius is kept.
		if(mShapeDrawable != null)
			mShapeDrawable.getPaint().setColor(mSolidColor);
	}
	
	/**
	 * A new drawable is needed because the radii are fixed when the RoundRectShape is built; the
	 * current mSolidColor carries over into it.
	 */
	public void setCorners(int corner){
		mCorners = corner;
		mShapeDrawable = createShapeDrawable();
		mActTextView.setBackgroundDrawable(mShapeDrawable);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.bind_act_jump){
			if(mOnContinueClickListener != null){
				mOnContinueClickListener.onContinueCallback();
			}

			// Receives every task, checked or not; each task's choose flag records what the user
			// selected.
			DownloadAppService.startService(getContext(), mDownloadTasks);
			
			//需要记录mDownloadTasks信息
			if(mBIBindInstallActionCallback != null
					&& mAdId != -1
					&& mAdType != -1)
				mBIBindInstallActionCallback.onBindInstallBICallback(mAdId, mAdType, mDownloadTasks);
			
		}
	}
	
	
	private ShapeDrawable createShapeDrawable(){
		// The eight values are x and y radii for the four corners, all equal. For example,
		// mCorners 10 rounds every corner by 10px, and the null inner arguments give a filled
		// shape.
		float[] outerR = new float[]{mCorners, mCorners, mCorners, mCorners, mCorners, mCorners, mCorners, mCorners};
		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		shapeDrawable.getPaint().setColor(mSolidColor);
		return shapeDrawable;
	}
	
	/**
	 * 继续按钮监听接口
	 */
	public interface OnContinueClickListener{
		public void onContinueCallback();
	}
	
	/**
	 * 返回给外面的绑定BI反馈接口
	 */
	public interface BIBindInstallActionCallback{
		public void onBindInstallBICallback(int adId,int adType,List<DownloadTask> downloadTasks);
	}
	
	/**
	 * 外部设置继续按钮监听接口<BR>
	 */
	public void setOnBindInstallClickListener(OnContinueClickListener onContinueClickListener){
		mOnContinueClickListener = onContinueClickListener;
	}
	
	/**
	 * 设置Act行为回调事件<BR>
	 */
	public void setBIBindInstallActionCallback(BIBindInstallActionCallback biBindInstallActionCallback){
		mBIBindInstallActionCallback = biBindInstallActionCallback;
	}
	
	/**
	 * 内部类<BR>
	 * 处理动态添加进来每一项checkbox的点击事件处理<BR>
	 */
	class CheckViewOnClickSub implements OnClickListener{

		@Override
		public void onClick(View v) {
			ImageView checkIv = (ImageView) v.findViewById(R.id.bind_select);
			String downloadTag = (String) checkIv.getTag();
			// Unboxes the tag set in createCheckBox; every row gets that tag, so it is present
			// here.
			boolean isOldChoose = (Boolean) checkIv.getTag(KEY_CHOOSE);
			boolean isNowChoose = isOldChoose ? false : true;
			checkIv.setTag(KEY_CHOOSE, isNowChoose);
			
			DownloadTask tempDownloadTask = null;
			
			// For a null or empty URL the image still toggles, but no task changes.
			if(downloadTag != null && !"".equals(downloadTag) && mDownloadTasks != null){
				for (DownloadTask downloadTask : mDownloadTasks) {
					if( downloadTask != null
							&& downloadTask.getDownloadUrl() != null
							&& downloadTag.equals(downloadTask.getDownloadUrl())){
						tempDownloadTask = downloadTask;
						break;
					}
				}
			}
			
			if(isNowChoose)
				checkIv.setImageResource(mCheckBoxSelectReference); //选定对应打勾方法
			else 
				checkIv.setImageResource(mCheckBoxNormalReference); //消除打勾方法
			
			// When no task matches, only the icon changes, and the download list keeps its
			// previous choice.
			if(tempDownloadTask != null){
				tempDownloadTask.setDownloadChoose(isNowChoose);
			}
		}
	}
	
}
