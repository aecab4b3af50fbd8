/*
 * Base FragmentActivity that builds its screen from a subclass-supplied layout and wires a custom
 * action bar, whose views the subclass hands over as an ActionBarViews bundle. onCreate runs a
 * fixed sequence: it requests the window feature, lets the first setContentView install the root
 * layout, and then calls onLoadContentGroup and onCreateActionBar, so both hooks run after the
 * layout is in place. From then on, every setContentView call adds to the content group instead of
 * replacing the window content. Action-bar clicks pass through four small listener classes that
 * call back onActionClicked, onSecondActionClicked, onActionBarDoubleClicked and onBackPressed.
 */
package com.quavivik.framework.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 定制的Activity基类 自带actionbar
 */
public abstract class AbsActionBarActivity extends FragmentActivity {

    private ActionBarViews mActionBar;

    private ViewGroup mContentGroup;

    /**
     * Root view installed by the first setContentView; whether it is null decides if later calls
     * replace the window content or append to the content group.
     */
    private View mParent;

    private static final int DOUBLE_CLICK_INTERVAL_TIME = 1000;

    /**
     * Package-private so ActionBarDoubleClickListener can read and update it; it holds the time in
     * milliseconds of the click that opened the current double-click window, and 0 means none yet.
     */
    long mPreviousClickTime = 0;

    /**
     * 返回承载Activity内容视图的ViewGroup
     */
    protected abstract ViewGroup onLoadContentGroup();

    /**
     * Layout resource that the first setContentView in onCreate inflates and installs as the
     * window root.
     */
    protected abstract int onLoadLayoutId();

    /**
     * Must return a non-null bundle, because onCreate dereferences it immediately, including
     * getSecondActionIcon, which the bundle's constructor does not check.
     */
    protected abstract ActionBarViews onCreateActionBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because the platform requires window features to be requested
        // before content is added.
        beforeSetContentView();
        // This first call finds mParent null and installs the layout as root; any later
        // setContentView from a subclass goes into the content group.
        setContentView(onLoadLayoutId());
        mContentGroup = onLoadContentGroup();
        mActionBar = onCreateActionBar();

        // The action icon starts GONE and takes no space, while the action text starts INVISIBLE
        // and still keeps its space in the layout.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.INVISIBLE);
        // One ActionClickListener instance is shared by the icon and the text, so both trigger
        // onActionClicked.
        ActionClickListener clickListener = new ActionClickListener(this);
        SecondActionClickListener secondActionClickListener = new SecondActionClickListener(this);
        ActionBarDoubleClickListener doubleClickListener = new ActionBarDoubleClickListener(this);
        mActionBar.getActionIcon().setOnClickListener(clickListener);
        mActionBar.getSecondActionIcon().setOnClickListener(secondActionClickListener);
        // The root's listener detects double clicks; clicks on child views that have their own
        // listeners are consumed by those children and never reach it.
        mActionBar.getRootView().setOnClickListener(doubleClickListener);
        mActionBar.getActionText().setOnClickListener(clickListener);
        mActionBar.getBackButton().setOnClickListener(new BackClickListener(this));
    }

    /**
     * Removes the title bar; an override that still wants the title bar removed must call super.
     */
    protected void beforeSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to close the keyboard from, so the soft
        // keyboard is hidden only when something has focus.
        if (null != getCurrentFocus()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Returns null until onCreate has created the action bar.
     */
    public ActionBarViews getHJActionBar() {
        return mActionBar;
    }

    /**
     * 设置actionbar是否显示
     */
    protected void setActionBarEnable(boolean isEnabled) {
        // GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
        mActionBar.rootView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        mActionBar.getRightArea().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    protected void setBackButtonVisibility(boolean value) {
        mActionBar.getBackButton().setVisibility(value ? View.VISIBLE : View.GONE);
        // The back button and the title area are toggled opposite each other: showing the back
        // button hides the title area, and hiding it shows the area.
        mActionBar.getTitleArea().setVisibility(value ? View.GONE : View.VISIBLE);
    }

    protected int getActionBarId() {
        return mActionBar.rootView.getId();
    }

    protected int getContentGroupId() {
        return mContentGroup.getId();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mParent == null) {
            mParent = getLayoutInflater().inflate(layoutResID, null);
            super.setContentView(mParent);
        } else {
            // Inflating with a null parent ignores the inflated root's layout_ attributes, so
            // addView gives the view the content group's default layout params.
            mContentGroup.addView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    @Override
    public void setContentView(View view) {
        if (mParent == null) {
            mParent = view;
            super.setContentView(mParent);
        } else {
            mContentGroup.addView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mParent == null) {
            mParent = view;
            super.setContentView(mParent, params);
        } else {
            mContentGroup.addView(view, params);
        }
    }

    /**
     * 设置返回键是否显示
     */
    protected void setBackEnable(boolean isEnabled) {
        // Unlike setBackButtonVisibility, this leaves the title area untouched.
        mActionBar.getBackButton().setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置left 返回的图片
     * 
     * @param resId 图片资源
     */
    protected void setBack(int resId) {
        mActionBar.getBackButton().setImageResource(resId);
    }

    /**
     * 设置left 返回的图片
     * 
     * @param background 图片
     */
    protected void setBack(Drawable background) {
        mActionBar.getBackButton().setImageDrawable(background);
    }

    /**
     * 设置右侧动作文字
     * 
     * @param editBarTextResId 文字资源
     */
    protected void setActionTxt(int editBarTextResId) {
        // The action text and the action icon are exclusive: setting text hides the icon with
        // GONE, while setActionIcon hides the text with INVISIBLE.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.VISIBLE);
        mActionBar.getActionText().setText(editBarTextResId);
    }

    protected void setActionTxt(int editBarTextResId, int colorResId) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.VISIBLE);
        mActionBar.getActionText().setText(editBarTextResId);
        // colorResId is a color resource id that is resolved here, not an ARGB value.
        mActionBar.getActionText().setTextColor(getResources().getColor(colorResId));
    }

    protected void setActionTxt(CharSequence editBarText) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.VISIBLE);
        mActionBar.getActionText().setText(editBarText);
    }

    /**
     * 设置右侧动作图标
     * 
     * @param editBarImgResId 图片资源
     */
    protected void setActionIcon(int editBarImgResId) {
        mActionBar.getActionText().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageResource(editBarImgResId);
    }

    protected void setActionIcon(Drawable editBarImgResId) {
        mActionBar.getActionText().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageDrawable(editBarImgResId);
    }

    /**
     * 设置第二个右侧图标的图片资源ID
     * 
     * @param editBarImgResId 图片资源
     */
    protected void setSecondActionIcon(int editBarImgResId) {
        // Nothing here ever hides the second icon; until this runs it keeps the visibility given
        // by the layout.
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageResource(editBarImgResId);
    }

    /**
     * 设置第二个右侧图标的图片资源
     * 
     * @param editBarImgDrawable 图片
     */
    protected void setSecondActionIcon(Drawable editBarImgDrawable) {
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageDrawable(editBarImgDrawable);
    }

    /**
     * 用自定义视图替换actionbar自定义区域的内容
     * 
     * @param view 自定义视图
     */
    protected void setCustomActionBar(View view) {
        // The container is cleared first, so repeated calls replace the custom view rather than
        // stacking new ones.
        mActionBar.getCustomContainer().removeAllViews();
        mActionBar.getCustomContainer().addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Calls super to keep the activity's own title in step; mActionBar must already exist, so
        // this works only after onCreate has built the action bar.
        super.setTitle(title);
        mActionBar.getTitleText().setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        mActionBar.getTitleText().setText(titleId);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its activity; the subclass
     * creates it in onCreateActionBar.
     */
    public class ActionBarViews {

        private View rootView;

        private ViewGroup customContainer;

        private ImageView backButton;

        private ImageView actionIcon;

        private ImageView secondActionIcon;

        private TextView actionText;

        private TextView titleText;

        private View titleArea;

        private View rightArea;

        public ActionBarViews(View rootView, ViewGroup custom, ImageView backButton, ImageView actionIcon, ImageView secondActionIcon, TextView actionText,
                TextView titleText, View titleArea, View rightArea) {
            this.rootView = rootView;
            this.customContainer = custom;
            this.backButton = backButton;
            this.actionIcon = actionIcon;
            this.secondActionIcon = secondActionIcon;
            this.actionText = actionText;
            this.titleText = titleText;
            this.titleArea=titleArea;
            this.rightArea = rightArea;

            // Fails fast at construction, so the activity's setters can dereference the checked
            // views without null tests.
            if (this.rootView == null || this.customContainer == null || this.backButton == null || this.actionIcon == null || this.actionText == null
                    || this.titleArea == null || this.rightArea == null || this.titleText == null) {
                throw new NullPointerException("one of the children in actionbar is null");
            }
        }

        public View getRootView() {
            return rootView;
        }

        public ViewGroup getCustomContainer() {
            return customContainer;
        }

        public ImageView getBackButton() {
            return backButton;
        }

        public ImageView getActionIcon() {
            return actionIcon;
        }

        /**
         * 第二个ActionIcon
         */
        public ImageView getSecondActionIcon() {
            return secondActionIcon;
        }

        public TextView getActionText() {
            return actionText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public View getTitleArea() {
            return titleArea;
        }

        /**
         * Replaces the view that setBackButtonVisibility toggles.
         */
        public void setTitleArea(View titArea) {
            this.titleArea = titArea;
        }

        public View getRightArea() {
            return rightArea;
        }
    }

    /**
     * 右侧动作按钮点击时调用
     */
    protected void onActionClicked() {
    }

    /**
     * 第二个右侧动作按钮点击时调用
     */
    protected void onSecondActionClicked() {
    }

    /**
     * actionbar双击时调用
     */
    protected void onActionBarDoubleClicked() {
    }
}
