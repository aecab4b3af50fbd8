/*
 * Shows a promotion banner inside a host layout and a promotion dialog; both either open the
 * target app when it is installed or download it. showBanner inflates the banner into
 * R.id.banner_layout, stores its BannerHelper as that layout's tag and registers it with
 * NormandyManager for install-state changes; removeBanner reads the tag back to unregister it.
 * showDialogIfNeeded keeps at most one dialog in the static field, which DialogResultForwarder
 * clears on dismissal, and a "don't show again" flag is kept in preferences. The caller's callback
 * runs at once when the dialog is skipped, or after the dialog is dismissed.
 */
package com.hj.dictation.util.normandy;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hj.dictation.R;
import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.common.util.DensityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.AppManager;

public class NormandyHelper {
    /**
     * Prefercence中的键值，用来记录dialog是不是不再显示
     */
    private static final String showDialogKey = "um_show_dialog";

    /**
     * 显示视图
     */
    static NormandyDialog dialog;


    /**
     * Does nothing when context or container is null or NormandyUtils reports the banner disabled;
     * container may be any ancestor of R.id.banner_layout.
     */
    public static void showBanner(Context context, ViewGroup container) {
        if (context!=null && NormandyUtils.isBannerEnabled(context) && container != null) {
            final ViewGroup parent = (ViewGroup)container.findViewById(R.id.banner_layout);
            if (parent != null) {
                //防止banner_layout被重复添加banner
                removeBanner(parent);

                // Inflating with a non-null root attaches the layout and returns that root, so the
                // helper gets banner_layout itself and finds the tips and button beneath it.
                View hjNormandyBanner = LayoutInflater.from(context).inflate(R.layout.view_normandy_banner, parent);
                BannerHelper helper = new BannerHelper(hjNormandyBanner);
                // removeBanner reads this tag to find the helper to unregister; without it there
                // would be no listener to remove.
                parent.setTag(helper);
                helper.register();
            }
        }
    }

    /**
     * Also used by showBanner on banner_layout itself, which works because findViewById matches
     * the view it is called on.
     */
    public static void removeBanner(ViewGroup container) {
        if (container != null) {
            final ViewGroup parent = (ViewGroup)container.findViewById(R.id.banner_layout);
            if (parent != null) {
                BannerHelper helper = (BannerHelper)parent.getTag();
                if (helper!=null) {
                    helper.unregister();
                }
                // Clears the old banner so the next inflate does not stack a second one beside it.
                parent.removeAllViews();
            }
        }
    }

    /**
     * 如果条件满足，并且没有被配置屏蔽，则显示dialog。同时调用resultCallback
     * @return true表示显示了dialog，false表示没有显示dialog
     */
    public static synchronized boolean showDialogIfNeeded(Context context, NormandyDialog.ResultCallback resultCallback) {
        // While a dialog is showing, returns false without calling resultCallback; the showing
        // dialog's own callback fires when it is dismissed.
        if (dialog != null) {
            return false;
        }

        // Checks run in order: user opt-out, the enable flag from NormandyUtils, then an active
        // download; each skip calls resultCallback at once so the caller's flow continues.
        if (!shouldShowDialog()) {
            if (resultCallback != null) {
                resultCallback.onResult();
            }
            return false;
        }

        if (!NormandyUtils.isDialogEnabled(context)) {
            if (resultCallback != null) {
                resultCallback.onResult();
            }
            return false;
        }

        if (NormandyManager.getInstance().isDownloading()) {
            if (resultCallback != null) {
                resultCallback.onResult();
            }
            return false;
        }

        // The synchronized method together with the static field keeps one dialog at a time until
        // the forwarder clears the field.
        dialog = new NormandyDialog(context);
        dialog.setCallback(new DialogResultForwarder(resultCallback));
        dialog.show();
        return true;
    }

    /**
     * Defaults to true, so the dialog keeps appearing until the user leaves the checkbox ticked
     * when pressing either button.
     */
    public static boolean shouldShowDialog() {
        return PreferenceClient.getInstance(AppManager.getInstance()
                .getContext()).getBoolean(showDialogKey, true);
    }

    /**
     * The dialog's buttons write the inverse of the checkbox here: ticked stores false.
     */
    public static void setShouldShowDialog(boolean shouldShowDialog) {
        PreferenceClient.getInstance(AppManager.getInstance()
                .getContext()).putBoolean(showDialogKey, shouldShowDialog);
    }


    /**
     * Owns one banner view and its state listener; the button's tag records which mode is shown,
     * and refreshIfTagChanged compares against it.
     */
    static class BannerHelper {
        private static final String openAppTag = "open_app";
        private static final String downloadApkTag = "download_apk";
        /**
         * One listener per helper, so register and unregister hand NormandyManager the same
         * instance.
         */
        private NormandyManager.StateListener stateListener = new BannerStateListener(this);
        private View bannerView = null;
        private TextView tipsView = null;
        private Button actionButton = null;

        public BannerHelper(View view) {
            this.bannerView = view;
            tipsView = (TextView) view.findViewById(R.id.banner_tips);
            actionButton = (Button) view.findViewById(R.id.banner_action);
            bannerView.setVisibility(View.VISIBLE);
            // Sets the button's tag before any refreshIfTagChanged call can run; with no tag that
            // method does nothing.
            refreshContent();

            actionButton.setOnClickListener(new BannerClickListener(this));

        }

        /**
         * Re-reads install state each time: installed gives the after-download label, tag
         * "open_app" and a 110dp button; otherwise the before-download label, tag "download_apk"
         * and 88dp. Example: an install while visible flips the tag and widens the button by 22dp.
         */
        public void refreshContent() {
            Context context = AppManager.getInstance().getContext();
            tipsView.setText(NormandyUtils.getText(context, NormandyUtils.bannerDescKey));
            ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
            if (NormandyManager.getInstance().isTargetInstalled()) {
                actionButton.setText(NormandyUtils.getText(context, NormandyUtils.bannerDownloadAfterKey));
                actionButton.setTag(openAppTag);
                layoutParams.width = DensityUtils.dip2px(110);
            }
            else {
                actionButton.setText(NormandyUtils.getText(context, NormandyUtils.bannerDownloadBeforeKey));
                actionButton.setTag(downloadApkTag);
                layoutParams.width = DensityUtils.dip2px(88);
            }

            // Setting the params back makes the width change take effect.
            actionButton.setLayoutParams(layoutParams);
        }

        /**
         * 如果banner的状态(打开应用，下载应用)跟给定的tag不同，则刷新banner内容
         * @param tag banner的状态
         */
        final void refreshIfTagChanged(String tag) {
            if (actionButton != null) {
                String oldTag = (String)actionButton.getTag();
                // An empty stored tag or an empty requested tag leaves the banner unchanged.
                if (TextUtils.isEmpty(oldTag)) {
                    return;
                }

                if (TextUtils.isEmpty(tag)) {
                    return;
                }

                // e.g. "open_app" on a button tagged "open_app" changes nothing, while "open_app"
                // on one tagged "download_apk" redraws it.
                if (!tag.equals(actionButton.getTag())) {
                    refreshContent();
                }
            }

        }

        /**
         * Must be paired with unregister, which removeBanner calls through the layout's tag.
         */
        public void register() {
            NormandyManager.getInstance().addListener(stateListener);
        }

        public void unregister() {
            NormandyManager.getInstance().removeListener(stateListener);
        }
    }


    /**
     * Titleless dialog on a transparent background that offers to open or download the target app;
     * its checkbox decides whether it appears again, and each dismissal reports through callback.
     */
    public static class NormandyDialog extends Dialog implements View.OnClickListener {
        public interface ResultCallback {
            void onResult();
        }
        /**
         * Package-visible so DialogDismissListener can read it; null until setCallback runs.
         */
        ResultCallback callback;
        private TextView dismissView;
        private TextView actionView;
        private CheckBox checkBox;
        private LinearLayout checkboxLayout;
        private Context context = null;

        public NormandyDialog(Context context) {
            super(context);
            this.context = context;

            // Inflated without a parent; setContentView then supplies its layout params.
            View root = LayoutInflater.from(context).inflate(R.layout.view_normandy_dialog, null);

            // setupWindow must run before setContentView because requestFeature throws once
            // content has been added.
            setupWindow();
            setContentView(root);
            bindViews(root);

        }

        private void setupWindow() {
            // Touching outside does not close it; only the buttons or back key do.
            setCanceledOnTouchOutside(false);
            getWindow().setBackgroundDrawableResource(android
                    .R.color.transparent);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // The dismiss listener is what forwards every close to callback and so clears
            // NormandyHelper.dialog.
            setOnDismissListener(new DialogDismissListener(this));
        }

        private void bindViews(View root) {

            actionView = (TextView)root.findViewById(R.id.nm_act);
            dismissView = (TextView)root.findViewById(R.id.nm_dismiss);
            checkBox = (CheckBox)root.findViewById(R.id.nm_checkbox);
            checkboxLayout = (LinearLayout)root.findViewById(R.id.nm_checkbox_layout);
            TextView title = (TextView)root.findViewById(R.id.nm_dialog_title);
            TextView content = (TextView)root.findViewById(R.id.nm_dialog_content);


            title.setText(NormandyUtils.getText(context, NormandyUtils.dialogTitleKey));
            content.setText(NormandyUtils.getText(context, NormandyUtils.dialogDescKey));

            actionView.setOnClickListener(this);
            dismissView.setOnClickListener(this);
            checkboxLayout.setOnClickListener(this);

            // The action label reflects install state when the dialog is built and is not updated
            // while it shows.
            if (NormandyManager.getInstance().isTargetInstalled()) {
                actionView.setText(NormandyUtils.getText(context, NormandyUtils.dialogDownloadAfterKey));
            }
            else {
                actionView.setText(NormandyUtils.getText(context, NormandyUtils.dialogDownloadBeforeKey));
            }
        }

        public void setCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping anywhere on the row toggles the checkbox, including its label.
                case R.id.nm_checkbox_layout:
                    checkBox.setChecked(!checkBox.isChecked());
                    break;
                case R.id.nm_act:
                    //下载或者启动应用
                    setShouldShowDialog(!checkBox.isChecked());
                    if (NormandyManager.getInstance().isTargetInstalled()) {
                        NormandyManager.getInstance().openTargetApp();
                    }
                    else {
                        // Other download results show no toast here.
                        int downloadResult = NormandyManager.getInstance().downloadApk(NormandyUtils.getDownloadUrl(context));
                        if (downloadResult == NormandyManager.RESULT_DOWNLOADING) {
                            //开始下载
                            ToastUtils.showToast(context, R.string.um_downloading_msg);
                        }
                    }

                    // Dismissing triggers DialogDismissListener, which runs the forwarder and then
                    // the caller's callback.
                    this.dismiss();
                    break;
                case R.id.nm_dismiss:
                    setShouldShowDialog(!checkBox.isChecked());
                    this.dismiss();
                    break;
            }
        }
    }


}
