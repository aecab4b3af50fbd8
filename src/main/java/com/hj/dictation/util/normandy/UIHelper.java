/*
 * Builds the two UI entry points for the target app: a banner inflated into a banner_layout
 * container and a promotion dialog that only one instance of can be open at a time. Both choose
 * their button text by asking NormandyLogic whether the package is installed. On a click, both
 * either open the app or start a download from MMPConfig's URL. The banner appears only when
 * MMPConfig.getBanner is true; its BannerHelper is stored as the container's tag and registered as
 * a status observer, and destroyBanner undoes both. The dialog appears only when the user has not
 * opted out, the config allows it and no download is running, and the static sDialog blocks a
 * second dialog until the first is dismissed.
 */
package com.hj.dictation.util.normandy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

public class UIHelper {

    /**
     * Holds the banner's views and keeps the action button in step with install state. The
     * button's tag records which action, "open_app" or "download_apk", the button currently shows.
     */
    static class BannerHelper {

        private TextView mTipTView;

        private Button mActionBtn;

        private View mBannerView;

        public BannerHelper(View view) {
            mBannerView = view;
            mTipTView = (TextView) view.findViewById(R.id.banner_tips);
            mActionBtn = (Button) view.findViewById(R.id.banner_action);

            mBannerView.setVisibility(View.VISIBLE);
            setViews();
            mActionBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Install state is checked again at click time instead of reading the tag, so
                    // a stale label still triggers the right action.
                    if (NormandyLogic.instance().isAppInstalled()) {
                        NormandyLogic.instance().openApp();
                        checkTagAndRefresh(TAG_ACT_OPENAPP);
                        return;
                    }

                    Context context = RunTimeManager.instance().getApplicationContext();

                    // If a download is already running, the toast is shown again instead of
                    // starting a second download.
                    if (NormandyLogic.instance().isDownloading()) {
                        ToastUtils.show(context, R.string.um_downloading_msg);
                    } else {
                        // An INSTALL result shows no toast, because the installer has already been
                        // started.
                        int actResult = NormandyLogic.instance().newDownloader(MMPConfig.getDownloadUrl(context));
                        if (actResult == NormandyLogic.DOWNLOAD_ACT_SATRTED) {
                            ToastUtils.show(context, R.string.um_downloading_msg);
                        } else if (actResult == NormandyLogic.DOWNLOAD_ACT_ERROR) {
                            ToastUtils.show(context, R.string.um_download_error);
                        }
                    }
                    // Passing the action just taken refreshes the views only when the button's tag
                    // names a different one. For example, tag "open_app" combined with a download
                    // click means the install state changed after the label was set.
                    checkTagAndRefresh(TAG_ACT_DOWNLOAD);
                }
            });
        }

        private static final String TAG_ACT_OPENAPP = "open_app";

        private static final String TAG_ACT_DOWNLOAD = "download_apk";

        /**
         * Chooses the label, tag and width together from the current install state: 110dp for the
         * open label and 88dp for the download label, converted to pixels. The button must already
         * have layout params from its parent layout.
         */
        public void setViews() {
            Context context = RunTimeManager.instance().getApplicationContext();
            mTipTView.setText(context.getText(R.string.upgrade_normandy_tips));

            ViewGroup.LayoutParams params = mActionBtn.getLayoutParams();
            if (NormandyLogic.instance().isAppInstalled()) {
                mActionBtn.setText(context.getText(R.string.um_banner_open_act));
                mActionBtn.setTag(TAG_ACT_OPENAPP);
                params.width = DisplayUtils.dp2px(110);
            } else {
                mActionBtn.setText(context.getText(R.string.um_download_act));
                mActionBtn.setTag(TAG_ACT_DOWNLOAD);
                params.width = DisplayUtils.dp2px(88);
            }

            mActionBtn.setLayoutParams(params);
        }

        /**
         * Refreshes only when both strings are nonempty and differ. Example: statusChanged(true)
         * passes "open_app"; a tag of "download_apk" rebuilds the views, while a tag of "open_app"
         * leaves them as they are.
         */
        private void checkTagAndRefresh(String currentStatus) {
            if (mActionBtn != null && !TextUtils.isEmpty((String) mActionBtn.getTag()) && !TextUtils.isEmpty(currentStatus) && !currentStatus.equals(mActionBtn.getTag())) {
                setViews();
            }
        }

        public void register() {
            NormandyLogic.instance().addObserver(mStatusListener);
        }

        public void ungister() {
            NormandyLogic.instance().removeObserver(mStatusListener);
        }

        /**
         * Runs on the main thread because NormandyLogic posts these calls through its main-looper
         * handler.
         */
        private NormandyLogic.IStatusListener mStatusListener = new NormandyLogic.IStatusListener() {

            @Override
            public void statusChanged(boolean installed) {
                if (installed) {
                    checkTagAndRefresh(TAG_ACT_OPENAPP);
                } else {
                    checkTagAndRefresh(TAG_ACT_DOWNLOAD);
                }

            }
        };
    }

    /**
     * Returns without doing anything on a null context, a disabled banner, a null root, or a root
     * with no banner_layout.
     */
    public static void addBanner(Context context, ViewGroup rootView) {
        if (context == null) {
            return;
        }

        boolean showBanner = MMPConfig.getBanner(context);
        if (!showBanner) {
            return;
        }

        if (rootView == null) {
            return;
        }

        ViewGroup parentView = (ViewGroup) rootView.findViewById(R.id.banner_layout);
        if (parentView == null) {
            return;
        }

        // Unregisters and clears any earlier banner in this container first, so repeated calls do
        // not stack views or leave stale observers registered.
        destroyBanner(parentView);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with parentView as root attaches the layout and returns parentView itself, so
        // BannerHelper looks up its children through the container.
        View bannerView = inflater.inflate(R.layout.view_normandy_banner, parentView);
        BannerHelper bHelper = new BannerHelper(bannerView);
        // The container's tag holds the helper so that destroyBanner can find it and unregister it
        // later.
        parentView.setTag(bHelper);
        bHelper.register();
    }

    public static void destroyBanner(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }

        // findViewById also matches rootView itself, so this works whether it is given the outer
        // root or the banner_layout container.
        ViewGroup parentView = (ViewGroup) rootView.findViewById(R.id.banner_layout);
        if (parentView != null) {
            BannerHelper bHelper = (BannerHelper) parentView.getTag();
            if (bHelper != null) {
                bHelper.ungister();
            }
            parentView.removeAllViews();
        }
    }

    public static class NormandyDialog extends Dialog implements View.OnClickListener {

        private CheckBox mNextShowCheckbox;

        private LinearLayout mCheckboxLayout;

        private TextView mActBtn;

        private TextView mDismissBtn;

        private Context mContext;

        /**
         * The content is inflated without a parent. setDialogAttr runs before setContentView
         * because a window feature must be requested before content is added.
         */
        public NormandyDialog(Context context) {
            super(context);
            this.mContext = context;

            View v = LayoutInflater.from(mContext).inflate(R.layout.view_normandy_dialog, null);
            setDialogAttr();
            setContentView(v);
            setViews(v);
        }

        private void setDialogAttr() {
            // Outside touches do not close the dialog. The back key can still cancel it, and
            // cancelling also ends in the dismiss listener.
            setCanceledOnTouchOutside(false);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Every way of closing the dialog, including both buttons and a cancel, reaches
            // mListener, which showDialog uses to clear sDialog.
            setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mListener != null) {
                        mListener.dismiss();
                    }
                }
            });

        }

        private void setViews(View v) {
            mActBtn = (TextView) v.findViewById(R.id.nm_act);
            mDismissBtn = (TextView) v.findViewById(R.id.nm_dismiss);
            mNextShowCheckbox = (CheckBox) v.findViewById(R.id.nm_checkbox);
            mCheckboxLayout = (LinearLayout) v.findViewById(R.id.nm_checkbox_layout);

            mActBtn.setOnClickListener(this);
            mDismissBtn.setOnClickListener(this);
            mCheckboxLayout.setOnClickListener(this);

            if (NormandyLogic.instance().isAppInstalled()) {
                mActBtn.setText(mContext.getText(R.string.um_dialog_open_act));
            } else {
                mActBtn.setText(mContext.getText(R.string.um_download_act));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The whole row toggles the checkbox, not just the box itself.
                case R.id.nm_checkbox_layout:
                    mNextShowCheckbox.setChecked(!mNextShowCheckbox.isChecked());
                    break;
                case R.id.nm_act:
                    // A checked box means "don't show again", so the stored flag is its inverse.
                    // The flag is saved before the action runs.
                    setNextShowDialogTag(!mNextShowCheckbox.isChecked());
                    if (NormandyLogic.instance().isAppInstalled()) {
                        NormandyLogic.instance().openApp();
                    } else {
                        // No in-progress check is made here, because showDialog refuses to open
                        // while a download is running. ERROR and INSTALL results show no toast.
                        int actResult = NormandyLogic.instance().newDownloader(MMPConfig.getDownloadUrl(mContext));
                        if (actResult == NormandyLogic.DOWNLOAD_ACT_SATRTED) {
                            ToastUtils.show(mContext, R.string.um_downloading_msg);
                        }
                    }

                    dismiss();
                    break;
                case R.id.nm_dismiss:
                    setNextShowDialogTag(!mNextShowCheckbox.isChecked());
                    dismiss();
                    break;
            }
        }

        public interface DialogListener {

            void dismiss();
        }

        private DialogListener mListener;

        public void setDialogListener(DialogListener listener) {
            this.mListener = listener;
        }
    }

    /**
     * Preference key for the opt-out. It reads as true until setNextShowDialogTag stores false, so
     * the dialog keeps appearing until the user opts out.
     */
    private static final String DIALOG_SHOW_TAG = "um_show_dialog";

    private static NormandyDialog sDialog;

    /**
     * Returns true only when a new dialog was shown. When it declines because of the opt-out flag,
     * the config or a running download, the caller's listener fires at once, so callers can go on
     * as they would after a dismissal. When a dialog is already open, it returns false without
     * calling the listener.
     */
    public static synchronized boolean showDialog(Context context, final NormandyDialog.DialogListener listener) {
        if (sDialog == null) {
            if (!getNextShowDialogTag()) {
                if (listener != null) {
                    listener.dismiss();
                }
                return false;
            }

            if (!MMPConfig.getDialog(context)) {
                if (listener != null) {
                    listener.dismiss();
                }
                return false;
            }

            if (NormandyLogic.instance().isDownloading()) {
                if (listener != null) {
                    listener.dismiss();
                }
                return false;
            }

            sDialog = new NormandyDialog(context);
            sDialog.setDialogListener(new NormandyDialog.DialogListener() {

                @Override
                public void dismiss() {
                    // Clearing the static reference lets the next showDialog call create a new
                    // dialog.
                    sDialog = null;

                    if (listener != null) {
                        listener.dismiss();
                    }
                }
            });
            sDialog.show();
            return true;
        }

        return false;
    }

    public static boolean getNextShowDialogTag() {
        return PreferenceClient.getInstance(RunTimeManager.instance().getApplicationContext()).getBoolean(DIALOG_SHOW_TAG,
                true);
    }

    public static void setNextShowDialogTag(boolean tag) {
        PreferenceClient.getInstance(RunTimeManager.instance().getApplicationContext()).putBoolean(DIALOG_SHOW_TAG, tag);
    }
}
