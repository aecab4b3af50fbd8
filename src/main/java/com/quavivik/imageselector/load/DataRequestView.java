/*
 * Overlays a status panel, an icon above a tip text, on a frame holding at most one content child,
 * and switches it between loading, no-data, error and hidden. setStatusWithText picks icon, text
 * and visibility for each LoadStatus. The panel joins the frame only during onLayout, and attached
 * with layoutPending track whether layout has run, so a status set earlier gets a fresh layout
 * request later. Taps on the panel reach the LoadStatusListener through
 * DataRequestViewClickListener, only in STATUS_ERROR.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.imageselector.R;

/**
 * 网络数据请求状态View，包含正在加载中，没有网络数据，网络异常状态
 */
public class DataRequestView extends FrameLayout {

    private static final String TAG = "DataRequestView";

    /**
     * Status panel; it has no parent until onLayout adds it over the content child.
     */
    private View emptyView;
    /**
     * 空视图图标
     */
    private ImageView emptyIcon;
    /**
     * 空视图提示语
     */
    private TextView emptyTips;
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
     * view是否添加到window
     */
    private boolean attached = false;
    /**
     * 由于view没有添加到window，Layout被抑制后状态
     */
    private boolean layoutPending = false;

    /**
     * Last status set; package-visible so the click listener can read it.
     */
    LoadStatus status = LoadStatus.STATUS_IDLE;

    LoadStatusListener statusListener;

    public DataRequestView(Context context) {
        this(context, null);
    }

    public DataRequestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null root the XML root's layout attributes are not applied; addView in onLayout
        // gives the panel the frame's default params instead.
        emptyView = LayoutInflater.from(context).inflate(R.layout.image_selector_data_request_empty_layout, null, false);
        emptyIcon = emptyView.findViewById(R.id.empty_icon);
        emptyTips = emptyView.findViewById(R.id.empty_tips);
        emptyView.setVisibility(GONE);

        // Default icons before attributes are read; the error icon reuses the no-data drawable.
        noDataDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        // The resource must be an animation-list, here and on attribute override, or the
        // AnimationDrawable cast throws ClassCastException.
        loadingDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.image_selector_loading_color_android);
        errorDrawable = context.getResources().getDrawable(R.drawable.image_selector_pic_default_no_data);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageSelectorDataRequestView, defStyleAttr, 0);
        if (null != typedArray) {

            // Only attributes actually set are counted, so unset ones keep the defaults above.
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

            // Starts hidden with the animation stopped, and leaves layoutPending true since no
            // layout has run yet.
            setStatus(LoadStatus.STATUS_IDLE);

            emptyView.setOnClickListener(new DataRequestViewClickListener(this));
        }


    }

    public void setStatusListener(LoadStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // super.onLayout has placed the existing children; the panel added here is laid out on the
        // pass its addView requests. One XML child gives count 1, so the panel is added and later
        // passes see 2; two XML children leave it out; three throw.
        int count = getChildCount();
        if (count > 2) {
            throw new RuntimeException("has more than 2 Children");
        } else if (count <= 1 && emptyView.getParent() == null) {
            addView(emptyView);
        }

        // Set on each layout pass and cleared on detach, so it means laid out since last attached
        // rather than just attached.
        attached = true;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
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

        switch (status) {
            case STATUS_LOADING:
                emptyView.setVisibility(View.VISIBLE);
                // Null or empty text falls back to a string resource, here and in the error case.
                emptyTips.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.image_selector_tips_request_loading_data) : text);
                emptyIcon.setImageDrawable(loadingDrawable);
                loadingDrawable.start();
                break;
            case STATUS_NO_DATA:
                emptyView.setVisibility(View.VISIBLE);
                loadingDrawable.stop();
                emptyIcon.setImageDrawable(noDataDrawable);

                // Order: the argument, then noDataTips, then the string resource; e.g. null text
                // with noDataTips unset shows the resource string.
                String tips;
                if (TextUtils.isEmpty(text)) {
                    tips = noDataTips;
                } else {
                    tips = text.toString();
                }
                emptyTips.setText(TextUtils.isEmpty(tips) ? getContext().getString(R.string.image_selector_tips_request_no_data) : tips);
                break;
            case STATUS_ERROR:
                emptyView.setVisibility(View.VISIBLE);
                if (loadingDrawable.isRunning()) {
                    loadingDrawable.stop();
                }
                emptyIcon.setImageDrawable(errorDrawable);
                emptyTips.setText(TextUtils.isEmpty(text) ? getContext().getString(R.string.image_selector_tips_request_error) : text);
                break;
            case STATUS_IDLE:
            case STATUS_SUCCESS:
            default:
                // IDLE and SUCCESS both hide the panel, leaving the content child uncovered.
                loadingDrawable.stop();
                emptyView.setVisibility(View.GONE);
                break;
        }

        //view没有添加到window，Layout被抑制后重新尝试最新的Layout
        if (layoutPending && attached) {
            emptyView.requestLayout();
            layoutPending = false;
        }

        //已Layout的view不能再suppress requestLayout，view未Layout不处理状态
        layoutPending = !attached;
    }

    /**
     * Colors the panel only, not the content child.
     */
    public void setEmptyBackgroundColor(int color) {
        emptyView.setBackgroundColor(color);
    }

    public void setEmptyBackgroundResource(int resid) {
        emptyView.setBackgroundResource(resid);
    }

    /**
     * Stored only; the shown tip changes on the next NO_DATA status.
     */
    public void setNoDataTips(String tips) {
        this.noDataTips = tips;
    }


}
