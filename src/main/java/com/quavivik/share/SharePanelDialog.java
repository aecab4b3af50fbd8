/*
 * Bottom-anchored share dialog wrapping a SharePanelView: the constructors inflate the layout,
 * apply the channel config, bind the activity and content, and make the panel's dismiss requests
 * close the dialog. A static flag shared by all instances lets only one panel dialog show at a
 * time; show sets it, and dismiss, cancel or window detach clear it.
 */
package com.quavivik.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.share.model.ShareContent;

/**
 * 分享弹出框
 */
public class SharePanelDialog extends Dialog {

    /**
     * Static, so while set it makes show return early on every instance, not just the one showing.
     */
    private static boolean isShowing = false;
    
    private int panelHeight;

    private SharePanelView panelView;

    public SharePanelDialog(Activity activity) {
    	this(activity, null);
    }
    
    public SharePanelDialog(Activity activity, ShareContent shareModel) {
    	this(activity, shareModel, null);
    }
    
    public SharePanelDialog(Activity activity, ShareContent shareModel, ShareConfig config) {
    	this(activity, R.style.DialogPanel, shareModel, config);
    }
    
    protected SharePanelDialog(Activity activity, int style) {
    	this(activity, style, null, null);
    }
    
    /**
     * All public constructors end here with style DialogPanel; findViewById runs after
     * setContentView, which supplies the panel view.
     */
    protected SharePanelDialog(Activity activity, int style, ShareContent shareModel, ShareConfig config) {
    	super(activity, style);
    	
    	setCancelable(true);
    	setCanceledOnTouchOutside(true);

    	
    	setContentView(R.layout.share_panel_dialog);
    	
    	panelView = (SharePanelView) findViewById(R.id.share_panel_dialog);
    	panelView.updateChannelVisibility(config);
    	panelView.setShareContext(activity, shareModel);
    	panelView.setCallback(new PanelDismissListener(this));
    }
    
    /**
     * Rebinds the panel to new content without rebuilding the dialog.
     */
    public void bindPanel(Activity activity, ShareContent shareModel) {

    	panelView.setShareContext(activity, shareModel);
    }
    
    @Override
    public void setTitle(CharSequence title) {
    	super.setTitle(title);
    	
    	panelView.setTitle(title);
    }
    
    @Override
    public void setTitle(int titleId) {
    	super.setTitle(titleId);
    	
    	panelView.setTitle(titleId);

    }

    /**
     * Read only in show, so it must be set before show; zero or a negative value keeps the height
     * from the window attributes.
     */
    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }

    @Override
    public void cancel() {
        super.cancel();
        isShowing = false;
    }

    @Override
    public void onDetachedFromWindow() {
        // The window can be removed without dismiss or cancel, for example when the activity is destroyed.
        super.onDetachedFromWindow();
        isShowing = false;
    }

    @Override
    public void show() {
        if (isShowing) {
            return;
        }

    	Window window = getWindow();
    	if (window != null) {
    		window.setGravity(android.view.Gravity.BOTTOM);
    		window.setWindowAnimations(R.style.DialogPanelAnimation);
    		WindowManager.LayoutParams params = getWindow().getAttributes();
    		// Width is the full display width from system metrics, e.g. 1080 px on a 1080×1920
    		// screen.
    		params.width = Resources.getSystem().getDisplayMetrics().widthPixels;
    		
    		if (panelHeight > 0) {
    			params.height = panelHeight;
    		}

            window.setAttributes(params);
    	}

        // 避免重复调用showDialog方法。
        super.show();
        isShowing = true;
    }
}
