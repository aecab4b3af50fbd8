/*
 * Runs a permission request in its own activity. start stores the listener in a static field and
 * passes all texts as Intent extras. onCreate finds the permissions still denied, shows the
 * rationale dialog if needed, then asks the system. The outcome, including one reached after a
 * visit to the app's settings page, goes to the PermissionListener, and then finishRequest clears
 * that listener, finishes the activity and tells the static finish listener. Because the listener
 * is static, a second start before the first request finishes replaces the first caller's
 * listener.
 */
package com.quavivik.permissiondispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 透明界面，代替调用者向系统申请权限：需要时先显示说明，被拒绝后可提示去设置页，
 * 结果交给 {@link PermissionListener}，结束后通知 {@link PermissionFinishListener}
 */
public class ShadowPermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_RATIONAL_MESSAGE = "rational_message";
    private static final String EXTRA_RATIONAL_BUTTON = "rational_button";
    private static final String EXTRA_NEED_SETTING = "need_setting";
    private static final String EXTRA_SETTING_TEXT = "setting_text";
    private static final String EXTRA_DENIED_MESSAGE = "denied_message";
    private static final String EXTRA_DENIED_BUTTON = "denied_button";

    /**
     * Separate request codes tell the system permission result apart from a return from the
     * settings page.
     */
    private static final int REQUEST_PERMISSIONS = 0x51;
    private static final int REQUEST_SETTING = 0x52;

    /**
     * Static because the listener goes from start to the new activity outside the Intent; every
     * start overwrites it.
     */
    private static PermissionListener sPermissionListener;
    private static PermissionFinishListener sFinishListener;

    private String[] mPermissions;
    private String mDeniedMessage;
    private String mDeniedButton;
    private String mSettingText;
    private boolean mNeedSetting;
    /**
     * Makes finishRequest run its work at most once for each activity instance.
     */
    private boolean mFinished;

    public interface PermissionFinishListener {
        /**
         * Receives the full list of requested permissions, granted or not.
         */
        boolean onRequestFinished(String[] permissions);
    }

    public static void setOnPermissionRequestFinishedListener(PermissionFinishListener listener) {
        sFinishListener = listener;
    }

    public static void start(Context context, String[] permissions, String rationalMessage, String rationalButton,
                             boolean needGotoSetting, String settingText, String deniedMessage, String deniedButton,
                             PermissionListener listener) {
        sPermissionListener = listener;
        Intent intent = new Intent(context, ShadowPermissionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows start to be called with a Context that is not an Activity,
        // such as the application Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_RATIONAL_MESSAGE, rationalMessage);
        intent.putExtra(EXTRA_RATIONAL_BUTTON, rationalButton);
        intent.putExtra(EXTRA_NEED_SETTING, needGotoSetting);
        intent.putExtra(EXTRA_SETTING_TEXT, settingText);
        intent.putExtra(EXTRA_DENIED_MESSAGE, deniedMessage);
        intent.putExtra(EXTRA_DENIED_BUTTON, deniedButton);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPermissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        mNeedSetting = intent.getBooleanExtra(EXTRA_NEED_SETTING, false);
        mSettingText = intent.getStringExtra(EXTRA_SETTING_TEXT);
        mDeniedMessage = intent.getStringExtra(EXTRA_DENIED_MESSAGE);
        mDeniedButton = intent.getStringExtra(EXTRA_DENIED_BUTTON);
        String rationalMessage = intent.getStringExtra(EXTRA_RATIONAL_MESSAGE);
        String rationalButton = intent.getStringExtra(EXTRA_RATIONAL_BUTTON);
        // A missing extra becomes an empty array, so the later calls get an array and not null.
        if (mPermissions == null) {
            mPermissions = new String[0];
        }

        // Only permissions not yet granted are requested; when none remain, the listener hears
        // granted without any system dialog.
        List<String> denied = PermissionUtils.getDeniedPermissions(this, mPermissions);
        if (denied.isEmpty()) {
            permissionGranted();
            return;
        }
        boolean showRationale = false;
        for (String permission : denied) {
            // The |= makes one permission that needs a rationale enough to set showRationale to
            // true.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        // The rationale dialog appears only when a message was given; without one, the system
        // request goes out at once. The dialog cannot be cancelled, and its one button goes to
        // RequestPermissionsListener with the denied list.
        if (showRationale && !TextUtils.isEmpty(rationalMessage)) {
            new AlertDialog.Builder(this)
                    .setMessage(rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(rationalButton, new RequestPermissionsListener(this, denied))
                    .show();
        } else {
            requestPermissions(denied);
        }
    }

    void requestPermissions(List<String> permissions) {
        // All denied permissions go out in one system request under REQUEST_PERMISSIONS.
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // The denied list is worked out again over every requested permission instead of from
        // grantResults, so it shows the current grant state.
        ArrayList<String> denied = new ArrayList<String>(PermissionUtils.getDeniedPermissions(this, mPermissions));
        if (denied.isEmpty()) {
            permissionGranted();
        } else if (mNeedSetting) {
            new AlertDialog.Builder(this)
                    .setMessage(mDeniedMessage)
                    .setCancelable(false)
                    .setPositiveButton(mSettingText, new GotoSettingListener(this))
                    .setNegativeButton(mDeniedButton, new PermissionDeniedListener(this, denied))
                    .show();
        } else {
            permissionDenied(denied);
        }
    }

    void gotoSetting() {
        // Opens this package's app details page in the system settings; its return arrives under
        // REQUEST_SETTING.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, REQUEST_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING) {
            // resultCode is not checked; the grant state is read again once the settings page
            // closes.
            List<String> denied = PermissionUtils.getDeniedPermissions(this, mPermissions);
            if (denied.isEmpty()) {
                permissionGranted();
            } else {
                permissionDenied(new ArrayList<String>(denied));
            }
        }
    }

    private void permissionGranted() {
        // Read into a local first, because finishRequest sets the static field to null.
        PermissionListener listener = sPermissionListener;
        if (listener != null) {
            listener.permissionGranted();
        }
        finishRequest();
    }

    void permissionDenied(ArrayList<String> permissions) {
        PermissionListener listener = sPermissionListener;
        if (listener != null) {
            // Both outcomes go through finishRequest, so the activity always closes after
            // reporting.
            listener.permissionDenied();
        }
        finishRequest();
    }

    private void finishRequest() {
        if (mFinished) {
            return;
        }
        // The flag is set before anything else, so a second call returns at once. The static
        // listener is cleared so that the finished request no longer keeps a reference to the
        // caller.
        mFinished = true;
        sPermissionListener = null;
        finish();
        // The finish listener is static and is never cleared here, so it stays in place for all
        // later requests.
        if (sFinishListener != null) {
            sFinishListener.onRequestFinished(mPermissions);
        }
    }
}
