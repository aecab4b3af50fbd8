/*
 * Shows a full-screen ad page for one ad ID from locally cached ad data, at most once per date
 * string. The static init checks the cached entity's first item for effectiveness, a per-date
 * preference flag, whether that item's app is installed and an optional InnerPageListener. If all
 * pass, it sets the flag and starts this activity with the ID as an extra. The activity reloads
 * the cached entity, displays the first item's image and sends close, click and show events to
 * InnerPageBI. Content clicks go to HJAdsManager.doAction with the options that init stored in a
 * static field. Without cached data, init only requests ads and hands the returned first images to
 * Picasso.
 */
package com.quavivik.ads.module.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;

import com.quavivik.ads.HJAdsManager;
import com.quavivik.ads.HJAdsUtils;
import com.quavivik.ads.R;
import com.quavivik.ads.api.HJAdsApi;
import com.quavivik.ads.api.entity.BaseAdsEntity;
import com.quavivik.ads.api.entity.HJAdsEntity;
import com.quavivik.ads.api.entity.HJAdsItem;
import com.quavivik.common.util.DateUtil;
import com.quavivik.framework.api.BaseAPICallback;
import com.quavivik.framework.preference.PreferenceHelper;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InnerPageActivity extends Activity {

    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Intent extra key that carries the ad ID from init to onCreate.
     */
    public static final String ADS_ID = "adsID";

    private String mAdsID;

    private HJAdsEntity mHJAdsEntity;

    private HJAdsItem mHJAdsItem;

    /**
     * Static so that the options set in init reach the activity instance the Intent creates; init
     * must run before the activity starts.
     */
    private static InnerPageOptions mInnerPageOptions; //内页特有配置

    private Context mContext;

    private ImageView mIvClose, mIvContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.innerpage_view);
        mContext = this;
        mAdsID = getIntent().getStringExtra(ADS_ID);
        // An absent or empty ID finishes the activity.
        if (TextUtils.isEmpty(mAdsID)){
            finish();
        }
        mIvContent = (ImageView) findViewById(R.id.ad_big_bg);
        mIvClose = (ImageView) findViewById(R.id.ad_cancel);
        setupViews();
    }

    private void setupViews(){
        mHJAdsEntity = HJAdsManager.getInstance().getLocalAdsData(mAdsID);
        // With no cached entity, or an entity with no items, the activity finishes without showing
        // anything.
        if (mHJAdsEntity == null){
            finish();
        }else {
            List<HJAdsItem> hjAdsItems = mHJAdsEntity.getHJAdsItems();
            if (hjAdsItems != null && hjAdsItems.size() != 0){
                // Only the first item is displayed, which is the same item init checked before
                // launching.
                mHJAdsItem = hjAdsItems.get(0);
                Picasso.with(mContext).load(mHJAdsItem.getImageUrl()).into(mIvContent);

                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing requests finish first and then records a cancel event.
                        finish();
                        if(mHJAdsEntity != null && mHJAdsItem != null) {
                            InnerPageBI.biOnInnerPageCancel(mContext, mHJAdsEntity, mHJAdsItem);
                        }
                    }
                });
                mIvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HJAdsManager
                                .getInstance()
                                .doAction(mContext, mHJAdsItem, mInnerPageOptions);
                        if(mHJAdsEntity != null && mHJAdsItem != null) {
                            InnerPageBI.biOnInnerPageClick(mContext, mHJAdsEntity, mHJAdsItem);
                        }
                    }
                });

                // A show event is recorded once per setup in onCreate, not on every resume.
                if(mHJAdsEntity != null && mHJAdsItem != null) {
                    InnerPageBI.biOnInnerPageShow(mContext, mHJAdsEntity, mHJAdsItem);
                }
            }else{
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes a down event that lands outside the window bounds, so a tap outside is
        // absorbed.
        if(event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event)) {
            return true;//点击外面不关闭
        }
        return super.onTouchEvent(event);
    }

    /**
     * Treats a touch as outside when it passes a window edge by more than the scaled touch slop.
     * Example: with slop 8 and a decor width of 400, x = -9 or x = 409 is outside, while x = -8 or
     * x = 408 is inside.
     */
    private boolean isOutOfBounds(Activity context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth()+slop))
                || (y > (decorView.getHeight()+slop));
    }

    /**
     * 初始化内页数据
     */
    public static void init(final Context context, String adsID, InnerPageOptions innerPageOptions) {
        // Stored before any check, so even a call that shows nothing replaces the options used by
        // the next activity.
        mInnerPageOptions = innerPageOptions;
        HJAdsEntity hjadsEntity = HJAdsManager.getInstance().getLocalAdsData(adsID);
        // Stays null when cached data exists, so the request at the end then runs without a
        // callback.
        BaseAPICallback<BaseAdsEntity> cb = null;
        if(hjadsEntity != null) {
            // All three checks look only at the first item. The flag key joins adsID with
            // DateUtil.getDateString(""), so each distinct date string allows one showing.
            // mInnerPageOptions must be non-null here, since its listener field is read.
            List<HJAdsItem> list = hjadsEntity.getHJAdsItems();
            //条件一：确定有数据
            if (list!=null&&list.size()>0&&
                    HJAdsManager.getInstance().isAdsEffective(list.get(0))&&
                    //条件二：当天还没有展示过
                    !PreferenceHelper
                            .getBoolean(
                            adsID + DateUtil.getDateString(""),
                            false //默认没有出现过
                )
                &&
                   //条件3：没有安装过该App
                    !HJAdsUtils.isAppInstalled(context, list.get(0).getAppIdentifier()))
            {
                //条件4：mInnerPageListener未配置或者返回true
                if (mInnerPageOptions.mInnerPageListener == null ||
                        mInnerPageOptions.mInnerPageListener.didShowInnerPage() == true)
                {
                    //条件满足，显示内页
                    PreferenceHelper.putBoolean(adsID + DateUtil.getDateString(""),true);
                    // The flag is already written before the launch, so a launch that throws still
                    // counts as shown.
                    Intent intent = new Intent();
                    intent.setClass(context, InnerPageActivity.class);
                    intent.putExtra(ADS_ID, adsID);
                    // context must be an Activity, because it is cast for the fade transition
                    // right after the launch.
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.ad_fade_in, android.R.anim.fade_out);
                }
            }
        } else {
            // With no cached entity nothing is shown on this call; the callback only walks the
            // returned entities.
            cb = new BaseAPICallback<BaseAdsEntity>() {
                @Override
                public void onRequestSuccess(BaseAdsEntity baseAdsEntity, int i) {
                    //获得广告列表
                    List<HJAdsEntity> adsEntities = baseAdsEntity.getHJAdsEntitys();
                    for (HJAdsEntity data : adsEntities) {
                        List<HJAdsItem> items = data.getHJAdsItems();
                        if( items != null && items.size() > 0
                                && HJAdsManager.getInstance()
                                .isAdsEffective(items.get(0))) { //第一广告有效才加载
                            // Only entities whose first item is effective have their first image
                            // URL handed to Picasso.
                            Picasso.with(context).load(data.getHJAdsItems().get(0).getImageUrl());
                        }
                    }
                }

                // A failed request leaves all state unchanged.
                @Override
                public void onRequestFail(BaseAdsEntity baseAdsEntity, int i) {

                }
            };
        }
        // Both branches request ads data for the ID; only the uncached branch passes a callback.
        HJAdsApi.getAdsData(adsID, cb);
    }

    /**
     * Hook for the last condition in init: returning false suppresses the page, and with no
     * listener set the page is shown.
     */
    public interface InnerPageListener {
        /**
         * 用来判断是否显示内页的回调，返回true则显示内页
         */
        public boolean didShowInnerPage();
    }
}
