/*
 * Base activity that installs a frame layout holding a custom action bar and a content area, then
 * routes later content and clicks into them. onCreate drops the window title and sets the
 * subclass's frame layout as the real content view. It then asks the subclass for the content
 * group and the action bar views, which must already exist in that frame. After that first call,
 * each setContentView overload adds views to the content group instead of replacing the frame.
 * Click listeners in the same package read the package-private click time and close flag, and call
 * the protected hooks, which do nothing unless overridden.
 */
package com.quavivik.acionbar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class AbsActionBarActivity extends FragmentActivity {

    private final static int DOUBLE_CLICK_INTERVAL_TIME = 1000;

    /**
     * Holds the first view given to setContentView; once it is non-null, later setContentView
     * calls go into mContentGroup instead.
     */
    private View mParent;
    private ActionBarViews mActionBar;
    private ViewGroup mContentGroup;

    /**
     * Start time in milliseconds of the current double-click window on the bar's root view, kept
     * by ActionBarDoubleClickListener; starting at zero means a first click only opens a window.
     */
    long mPreviousClickTime = 0L;
    /**
     * When true, BackClickListener finishes the activity on a back icon click; when false, the
     * default, it calls onBackPressed.
     */
    boolean mIsBackButtonBeCloseStatus;

    /**
     * Layout for the whole frame; onCreate passes it to the first setContentView call, so it
     * becomes the window content.
     */
    protected abstract int onLoadLayoutId();

    /**
     * Called right after the frame is installed, so id lookups inside it work; the returned group
     * receives every later setContentView view.
     */
    protected abstract ViewGroup onLoadContentGroup();

    /**
     * Called after onLoadContentGroup; onCreate uses the action icon and action text straight
     * away, so a null result fails there.
     */
    protected abstract ActionBarViews onCreateActionBar();

    /**
     * The action icon and the action text share one listener, so clicks on either land here.
     */
    protected void onActionClicked(){};

    protected void onSecondActionClicked(){}

    protected void onThirdActionClicked(){}

    protected void onLeftTextClicked(){}

    /**
     * Called on a second click on the bar's root view within a second of the click that opened the
     * window.
     */
    protected void onActionBarDoubleClicked(){}

    public void setIsBackButtonBeCloseStatus(boolean isClose){
        this.mIsBackButtonBeCloseStatus = isClose;
    }

    /**
     * Android accepts window feature requests only before content is added, so this must run
     * before the first setContentView; an override that skips the super call keeps the title bar.
     */
    protected void beforeSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        beforeSetContentView();

        // With mParent still null, this installs the frame itself; the two lookups below depend on
        // it being in place.
        setContentView(onLoadLayoutId());
        mContentGroup = onLoadContentGroup();
        mActionBar = onCreateActionBar();

        // The action area starts empty: icon gone and text invisible, so the text keeps its space
        // until setActionTxt or setActionIcon picks one.
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.INVISIBLE);

        // Each listener holds only this activity and forwards to one hook.
        ActionClickListener actionClickListener = new ActionClickListener(this);
        SecondActionClickListener secondActionClickListener = new SecondActionClickListener(this);
        ThirdActionClickListener thirdActionClickListener = new ThirdActionClickListener(this);
        ActionBarDoubleClickListener actionBarDoubleClickListener = new ActionBarDoubleClickListener(this);

        mActionBar.getActionIcon().setOnClickListener(actionClickListener);
        mActionBar.getSecondActionIcon().setOnClickListener(secondActionClickListener);
        mActionBar.getThirdActionIcon().setOnClickListener(thirdActionClickListener);
        mActionBar.getRootView().setOnClickListener(actionBarDoubleClickListener);
        mActionBar.getActionText().setOnClickListener(actionClickListener);
        mActionBar.getBackText().setOnClickListener(new LeftTextClickListener(this));
        mActionBar.getBackIcon().setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so the keyboard is left alone.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Null until onCreate has reached onCreateActionBar.
     */
    public ActionBarViews getHJActionBar() {
        return mActionBar;
    }

    /**
     * The shadow follows the bar, and GONE also frees the bar's space.
     */
    protected void setActionBarEnable(boolean enable) {
        mActionBar.rootView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mActionBar.getShadowView().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The back icon and margin view are kept opposite: true shows the icon and removes the margin
     * view, false does the reverse.
     */
    protected void setBackButtonVisibility(boolean visible) {
        mActionBar.getBackIcon().setVisibility(visible ? View.VISIBLE : View.GONE);
        mActionBar.getBackAndTitleMarginView().setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    protected int getActionBarId() {
        return mActionBar.rootView.getId();
    }

    protected int getContentGroupId() {
        return mContentGroup.getId();
    }

    protected void setActionBarBackgroundColor(int color) {
        mActionBar.rootView.setBackgroundColor(color);
    }

    protected void setActionBarBackgroundResource(int id) {
        mActionBar.rootView.setBackgroundResource(id);
    }

    /**
     * The first call installs the inflated layout as the window content; each later call inflates
     * and appends to mContentGroup, so content from several calls stacks up rather than replacing
     * earlier views.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (mParent == null) {
            mParent = getLayoutInflater().inflate(layoutResID, null);
            super.setContentView(mParent);
        } else {
            mContentGroup.addView(getLayoutInflater().inflate(layoutResID, null));
        }
    }

    /**
     * Same split as the resource overload: the first view becomes the frame, later ones join the
     * content group.
     */
    @Override
    public void setContentView(View view) {
        if (mParent == null) {
            mParent = view;
            super.setContentView(mParent);
        } else {
            mContentGroup.addView(view);
        }
    }

    /**
     * The params go to the window for the first view and to mContentGroup.addView for later ones.
     */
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
     * Toggles only the icon; unlike setBackButtonVisibility it leaves the margin view unchanged.
     */
    protected void setBackEnable(boolean enable) {
        mActionBar.getBackIcon().setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the back icon hides the left text, and setLeftActionText does the opposite, so these
     * setters never show both.
     */
    protected void setBack(int resid) {
        setBackEnable(true);
        mActionBar.getBackIcon().setImageResource(resid);
        mActionBar.getBackText().setVisibility(View.GONE);
    }

    protected void setBack(Drawable drawable) {
        setBackEnable(true);
        mActionBar.getBackIcon().setImageDrawable(drawable);
        mActionBar.getBackText().setVisibility(View.GONE);
    }

    /**
     * Text and icon for the first action are exclusive: showing text removes the icon with GONE.
     */
    protected void setActionTxt(int resid) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.VISIBLE);
        mActionBar.getActionText().setText(resid);
    }

    protected void setActionTxt(int resid,int color) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.VISIBLE);
        mActionBar.getActionText().setText(resid);
        // The color argument is a color resource id resolved through the resources, not a packed
        // color value.
        mActionBar.getActionText().setTextColor(getResources().getColor(color));
    }

    protected void setActionTxt(CharSequence text) {
        mActionBar.getActionIcon().setVisibility(View.GONE);
        mActionBar.getActionText().setVisibility(View.VISIBLE);
        mActionBar.getActionText().setText(text);
    }

    /**
     * The text is hidden with INVISIBLE, so it still takes layout space behind the icon.
     */
    protected void setActionIcon(int resid) {
        mActionBar.getActionText().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageResource(resid);
    }

    protected void setActionIcon(Drawable drawable) {
        mActionBar.getActionText().setVisibility(View.INVISIBLE);
        mActionBar.getActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getActionIcon().setImageDrawable(drawable);
    }

    /**
     * These setters only show the second and third icons; hiding them again needs the view from
     * getHJActionBar.
     */
    protected void setSecondActionIcon(int resid) {
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageResource(resid);
    }

    protected void setSecondActionIcon(Drawable drawable) {
        mActionBar.getSecondActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getSecondActionIcon().setImageDrawable(drawable);
    }

    protected void setThirdActionIcon(int resid) {
        mActionBar.getThirdActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getThirdActionIcon().setImageResource(resid);
    }

    protected void setThirdActionIcon(Drawable drawable) {
        mActionBar.getThirdActionIcon().setVisibility(View.VISIBLE);
        mActionBar.getThirdActionIcon().setImageDrawable(drawable);
    }

    /**
     * Clicks on this text go to onLeftTextClicked, not to the back action.
     */
    protected void setLeftActionText(String text) {
        mActionBar.getBackText().setVisibility(View.VISIBLE);
        mActionBar.getBackText().setText(text);
        mActionBar.getBackIcon().setVisibility(View.GONE);
    }

    protected void setLeftActionText(int resId) {
        setLeftActionText(getString(resId));
    }

    /**
     * Clearing the container first leaves exactly one custom view after each call.
     */
    protected void setCustomActionBar(View customActionBar) {
        mActionBar.getCustomContainer().removeAllViews();
        mActionBar.getCustomContainer().addView(customActionBar);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the activity's own title in step with the bar's title text view.
        super.setTitle(title);
        mActionBar.getTitleText().setText(title);
    }

    @Override
    public void setTitle(int textId) {
        super.setTitle(textId);
        mActionBar.getTitleText().setText(textId);
    }

    /**
     * Holds the bar's eleven child views found by the subclass in onCreateActionBar; as an inner
     * class, each instance is tied to its activity.
     */
    public class ActionBarViews {

        private View rootView;
        private ViewGroup customContainer;
        private ImageView backIcon;
        private ImageView actionIcon;
        private ImageView secondActionIcon;
        private ImageView thirdActionIcon;
        private TextView backText, actionText, titleText;
        private View backAndTitleMarginView;
        private View shadowView;

        /**
         * Any null among the eleven views throws NullPointerException after they are stored, so a
         * missing id in the layout fails during onCreate rather than on first use.
         */
        public ActionBarViews(View rootview,ViewGroup customContainer, ImageView backIcon, TextView backText,
                              ImageView actionIcon, ImageView secondActionIcon, ImageView thirdActionIcon, TextView actionText, TextView titleText,
                              View backAndTitleMarginView,View shadowView) {
            this.rootView = rootview;
            this.customContainer = customContainer;
            this.backIcon = backIcon;
            this.actionIcon = actionIcon;
            this.secondActionIcon = secondActionIcon;
            this.thirdActionIcon = thirdActionIcon;
            this.backText = backText;
            this.actionText = actionText;
            this.titleText = titleText;
            this.backAndTitleMarginView = backAndTitleMarginView;
            this.shadowView = shadowView;

            if (this.rootView == null ||
                this.customContainer == null || this.backIcon == null
                    || backText == null || actionText == null || actionIcon == null
                    || secondActionIcon == null || thirdActionIcon == null
                    || backAndTitleMarginView == null || shadowView == null || titleText == null) {
                throw new NullPointerException("one of the children in actionbar is null");
            }
        }

        public View getRootView(){
            return rootView;
        }

        public ViewGroup getCustomContainer() {
            return customContainer;
        }

        public ImageView getBackIcon() {
            return backIcon;
        }

        public ImageView getActionIcon() {
            return actionIcon;
        }

        public ImageView getSecondActionIcon() {
            return secondActionIcon;
        }

        public ImageView getThirdActionIcon() {
            return thirdActionIcon;
        }

        public TextView getActionText() {
            return actionText;
        }

        public TextView getBackText() {
            return backText;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public View getBackAndTitleMarginView() {
            return backAndTitleMarginView;
        }

        /**
         * Later setBackButtonVisibility calls toggle whichever view is set here.
         */
        public void setBackAndTitleMarginView(View view) {
            backAndTitleMarginView = view;
        }

        public View getShadowView() {
            return shadowView;
        }

        /*
         * The browser's action bar helpers use these names for the same views.
         */

        public View getActionBarLayout() {
            return rootView;
        }

        public ImageView getBackButton() {
            return backIcon;
        }

        public ImageView getFirstActionButton() {
            return actionIcon;
        }

        public ImageView getFirstActionView() {
            return actionIcon;
        }

        public ImageView getSecondActionButton() {
            return secondActionIcon;
        }

        public ImageView getSecondActionView() {
            return secondActionIcon;
        }

        public ImageView getThirdActionButton() {
            return thirdActionIcon;
        }

        public ImageView getThirdActionView() {
            return thirdActionIcon;
        }

        public TextView getActionTextView() {
            return actionText;
        }

        public TextView getTitleView() {
            return titleText;
        }

    }


}
