/*
 * Shows the same loading, no-data and error icon and tip as DataRequestView, but as a LinearLayout
 * that toggles its own visibility instead of overlaying a panel on a content child. It reads the
 * same ImageSelectorDataRequestView attributes, and setStatusWithText picks icon, text and
 * visibility per LoadStatus. Taps anywhere on the view go through LoadingViewClickListener to the
 * LoadStatusListener only in STATUS_ERROR. There is no layout tracking, so status can be set at
 * any time.
 */
package com.quavivik.imageselector.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.imageselector.R;

/**
 * 网络数据请求状态View，包含正在加载中，没有网络数据，网络异常状态
 */
public class LoadingView extends LinearLayout {

    /**
     * 空视图图标
     */
    private ImageView loadingIcon;
    /**
     * 空视图提示语
     */
    private TextView loadingTips;
    /**
     * 无数据图标
     */
    private Drawable noDataDrawable;
    /**
     * 加载中状态图标
     */
    private AnimationDrawable loadingDrawable;
    /**
     * 网络异常状态图标
     */
    private Drawable errorDrawable;
    /**
     * 无数据状态提示语
     */
    private String noDataTips;

    /**
     * Last status set; package-visible for the click listener.
     */
    LoadStatus status = LoadStatus.STATUS_IDLE;

    LoadStatusListener statusListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this view with attachToRoot true, so the returned view is this layout and
        // the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.image_selector_data_loading_view, this, true);
        loadingIcon = view.findViewById(R.id.loading_icon);
        loadingTips = view.findViewById(R.id.loading_tips);

        noDataDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        // Must be an animation-list; any other drawable fails the AnimationDrawable cast.
        loadingDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.image_selector_loading_color_android);
        errorDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectorDataRequestView, defStyleAttr, 0);
        if (null != typedArray) {

            // Only attributes actually set are visited; unset ones keep the defaults above, the
            // error icon defaulting to the no-data drawable.
            int count = typedArray.getIndexCount();

            for (int i = 0; i < count; i++) {

                int index = typedArray.getIndex(i);
                if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsDrawable == index) {
                    noDataDrawable = context.getResources().getDrawable(typedArray.getResourceId(index, R.drawable.image_selector_pic_default_no_data));
                } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorNoDataTipsText == index) {
                    setNoDataTips(typedArray.getString(index));
                } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorAniTipsDrawable == index) {
                    loadingDrawable = (AnimationDrawable) context.getResources().getDrawable(typedArray.getResourceId(index, R.drawable.image_selector_loading_color_android));
                } else if (R.styleable.ImageSelectorDataRequestView_imageSelectorErrorTipsDrawable == index) {
                    errorDrawable = context.getResources().getDrawable(typedArray.getResourceId(index, R.drawable.image_selector_pic_default_no_data));
                }
            }

            typedArray.recycle();

            // Starts hidden: IDLE has no case of its own and falls to default, which hides the
            // view.
            setStatus(LoadStatus.STATUS_IDLE);

            setOnClickListener(new LoadingViewClickListener(this));
        }
    }

    public void setStatusListener(LoadStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * 设置数据请求状态
     *
     * @param status 数据请求状态 加载中，无数据，请求错误
     */
    public void setStatus(LoadStatus status) {

        setStatusWithText(status, null);
    }

    /**
     * 设置数据请求状态及相应文字提示文案
     *
     * @param status 数据请求状态 加载中，无数据，请求错误
     * @param text   文字提示文案
     */
    public void setStatusWithText(LoadStatus status, CharSequence text) {
        this.status = status;

        // Visibility is set on the view itself, so hidden states remove it from layout and
        // loading, no-data and error show it again.
        switch (status) {
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                // Null or empty text falls back to the loading string resource.
                loadingTips.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.image_selector_tips_request_loading_data) : text);
                loadingIcon.setImageDrawable(loadingDrawable);
                loadingDrawable.start();
                break;
            case STATUS_NO_DATA:
                setVisibility(View.VISIBLE);
                loadingDrawable.stop();
                loadingIcon.setImageDrawable(noDataDrawable);

                // Order: the argument, then noDataTips, then the string resource; e.g. empty text
                // with noDataTips unset shows the resource string.
                String tips;
                if (TextUtils.isEmpty(text)) {
                    tips = noDataTips;
                } else {
                    tips = text.toString();
                }
                loadingTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.image_selector_tips_request_no_data) : tips);
                break;
            case STATUS_ERROR:
                setVisibility(View.VISIBLE);
                loadingDrawable.stop();
                loadingIcon.setImageDrawable(errorDrawable);
                loadingTips.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.image_selector_tips_request_error) : text);
                break;
            case STATUS_SUCCESS:
            // IDLE and SUCCESS both land here, stopping the animation and hiding the whole view.
            default:
                loadingDrawable.stop();
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets this view's own background, behind the icon and tip.
     */
    public void setLoadingBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setLoadingBackgroundResource(int resid) {
        setBackgroundResource(resid);
    }

    /**
     * Stored only; takes effect on the next NO_DATA status.
     */
    public void setNoDataTips(String tips) {
        this.noDataTips = tips;
    }
}
