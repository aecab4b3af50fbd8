/*
 * Concrete action bar activity that supplies the frame layout, its content group and the bar's
 * eleven views by id, and sizes the bar from a dp height. The base onCreate calls the three
 * loaders in order, and onCreateActionBar reads the height only once, which is why
 * setActionBarHeightByDP takes effect only before super.onCreate.
 */
package com.quavivik.acionbar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.common.util.DisplayUtils;

public class ActionBarActivity extends AbsActionBarActivity {

    private int mActionBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Overrides the base starting state: action text and back text are removed and the action
        // icon is made invisible, so an empty bar keeps the icon's space.
        getHJActionBar().getActionText().setVisibility(View.GONE);
        getHJActionBar().getBackText().setVisibility(View.GONE);
        getHJActionBar().getActionIcon().setVisibility(View.INVISIBLE);

    }

    @Override
    protected ViewGroup onLoadContentGroup() {
        return (ViewGroup) findViewById(R.id.base_content);
    }

    @Override
    protected int onLoadLayoutId() {
        return R.layout.action_bar_activity_layout;
    }

    @Override
    protected ActionBarViews onCreateActionBar() {

        View rootview = findViewById(R.id.base_action_bar);
        // Replaces the bar's layout params with full width and the computed pixel height.
        rootview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getActionBarHeight()));

        ViewGroup customContainer = (ViewGroup) findViewById(R.id.base_action_bar_custom);
        ImageView backIcon = (ImageView) findViewById(R.id.base_action_bar_back_icon);
        TextView backTxt = (TextView) findViewById(R.id.base_action_bar_action_back_txt);
        ImageView actionIcon = (ImageView) findViewById(R.id.base_action_bar_action_icon);
        ImageView secondActionIcon = (ImageView) findViewById(R.id.base_action_bar_action_icon_2);
        ImageView thirdActionIcon = (ImageView) findViewById(R.id.base_action_bar_action_icon_3);
        TextView actionTxt = (TextView) findViewById(R.id.base_action_bar_action_txt);
        TextView titleText = (TextView) findViewById(R.id.base_action_bar_title);
        View backAndTitleViewMargin = findViewById(R.id.base_back_and_title_margin_view);
        View shadowView = findViewById(R.id.action_bar_shadow);

        return new ActionBarViews(rootview, customContainer, backIcon, backTxt, actionIcon,
                secondActionIcon, thirdActionIcon, actionTxt, titleText, backAndTitleViewMargin,shadowView);
    }


    @Override
    protected void setActionIcon(int resid) {
        super.setActionIcon(resid);
        // Removes the text with GONE instead of the base class's INVISIBLE, so it takes no space
        // while the icon shows.
        getHJActionBar().getActionText().setVisibility(View.GONE);
    }

    /**
     * Adds the inflated layout to a separate container, super_base_content, not to the content
     * group that setContentView fills.
     */
    protected void setSuperContentView(int contentLayoutID) {
        ViewGroup superRootView = (ViewGroup) findViewById(R.id.super_base_content);
        superRootView.addView(getLayoutInflater().inflate(contentLayoutID, null));
    }

    private void hideNavigation() {
        // 隐藏nav bar,但是用户手势后会再显示,可以重写覆盖,在onSystemUiVisibilityChange中再次隐藏
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 将自定义Actionbar高度设置为传入的dp,如果没设置或者等于0,则默认值为48dp.
     * 必须在onCreate中super.onCreate()之前调用.
     */
    public void setActionBarHeightByDP(int height) {
        mActionBarHeight = height;
    }

    public int getActionBarHeight() {

        // Zero, the default, falls back to 48: unset gives dpToPx(48), while
        // setActionBarHeightByDP(56) gives dpToPx(56).
        return DisplayUtils.dpToPx(mActionBarHeight == 0 ? 48 : mActionBarHeight);
    }
}
