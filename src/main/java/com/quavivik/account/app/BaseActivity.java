/*
 * Base for the account screens. onCreate registers the activity with ActivityStack, inflates the
 * subclass layout, binds a shared action bar (back button, title, right-side text item), lets the
 * subclass set up its views, then applies AccountTheme colours. Pause and resume are reported to
 * AccountBIHelper, and onDestroy removes the activity from the stack. Screens opened with
 * startCascadeActivity form a chain: a child that calls cascadeFinish returns result code 100, and
 * each parent that receives it finishes the same way, closing the whole chain.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.framework.app.ActivityStack;

/**
 * 业务相关Activity
 */
public abstract class BaseActivity extends Activity {
    private ImageButton mBackView;
    private TextView mTitleView;
    private Button mItemView;
    private View mActionBar;
    /**
     * 控制本Activity以及以前的Activity关闭的code
     */
    private int CODE_FINISH_ACTIVITY = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is pushed before its layout exists and popped in onDestroy, so every
        // created instance stays tracked until it is destroyed.
        ActivityStack.getInstance().pushActivity(this);
        setContentView(onLoadContentViewResId());
        // initActionBar must come before onInitView and onApplyTheme, because onApplyTheme
        // dereferences the action bar views and subclass overrides use views bound in onInitView.
        initActionBar();
        // 初始化view
        onInitView();
        onApplyTheme();
    }

    /**
     * 取得当前布局id
     *
     * @return 布局资源id
     */
    protected abstract int onLoadContentViewResId();

    /**
     * 在这里处理UI控件的初始化
     */
    protected abstract void onInitView();

    /**
     * The layout must contain the back, title and item views, because none of them is null-checked
     * here.
     */
    protected void onApplyTheme() {
        mBackView.setImageResource(AccountTheme.actionBarBackDrawableId);
        mTitleView.setTextColor(AccountTheme.actionBarTitleColor);
        mItemView.setTextColor(AccountTheme.actionBarActionColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is compared, not requestCode, so any child that returns 100 starts
        // the cascade.
        if (resultCode == CODE_FINISH_ACTIVITY) {// 关闭当前activity并通知上级页面关闭
            cascadeFinish();
        }
    }

    @Override
    public void setTitle(int titleId) {
        // mTitleView is null until initActionBar runs inside onCreate, so earlier calls fall back
        // to the window title.
        if (mTitleView == null) {
            super.setTitle(titleId);
        } else {
            mTitleView.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleView == null) {
            super.setTitle(title);
        } else {
            mTitleView.setText(title);
        }
    }

    public void setActionTitle(int titleId) {
        if (mItemView != null) {
            mItemView.setText(titleId);
        }
    }

    public void setItemTitle(CharSequence title) {
        if (mItemView != null) {
            mItemView.setText(title);
        }
    }

    /**
     * 设置右侧普通文本按钮是否显示
     */
    protected void setActionEnable(boolean enable) {
        if (mItemView != null) {
            mItemView.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 隐藏右侧普通文本按钮
     */
    public void setItemGone() {
        if (mItemView != null) {
            mItemView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示左侧返回键，隐藏时为标题留出左边距
     */
    protected void setBackVisible(boolean visible) {
        mBackView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the back button gives the title a left padding of defalut_margin_middle, and
        // showing it resets the padding to 0.
        mTitleView.setPadding(visible ? 0 : (int) getResources().getDimension(R.dimen.defalut_margin_middle), 0, 0, 0);
    }

    private void initActionBar() {
        mActionBar = findViewById(R.id.action_bar);
        mBackView = (ImageButton) findViewById(R.id.action_bar_back);
        mTitleView = (TextView) findViewById(R.id.action_bar_title);
        mItemView = (Button) findViewById(R.id.action_bar_item);
        addClickListener();
    }

    public void setActionBarGone() {
        if (mActionBar != null) {
            mActionBar.setVisibility(View.GONE);
        }
    }

    private void addClickListener() {
        // Listeners are attached only when all three views exist, so a layout missing any of them
        // gets no back or item click handling.
        if (mActionBar != null && mBackView != null && mItemView != null) {
            ClickListener clickListener = new ClickListener();
            mBackView.setOnClickListener(clickListener);
            mItemView.setOnClickListener(clickListener);
        }
    }

    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.action_bar_back) {
                // Back goes through onBackPressed so that subclass overrides, such as analytics
                // logging, still run.
                outerActivity().onBackPressed();
            } else if (view.getId() == R.id.action_bar_item) {
                outerActivity().onActionItemClick(view);
            }
        }

        private BaseActivity outerActivity() {
            return BaseActivity.this;
        }
    }

    /**
     * Subclass hook for the right-side item; the default does nothing.
     */
    public void onActionItemClick(View view) {
    }

    protected void startCascadeActivity(Intent intent) {
        // The request code is ignored by onActivityResult, which reacts only to result code 100.
        startActivityForResult(intent, 1);
    }

    /**
     * 关闭本页面以及上级页面
     */
    protected void cascadeFinish() {
        setResult(CODE_FINISH_ACTIVITY);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AccountBIHelper.getInstance().onPauseActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AccountBIHelper.getInstance().onResumeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().popActivity(this);
    }
}
