/*
 * Full-screen splash screen that shows an ad and then opens MainActivity. AppConfig.ad chooses the
 * ad path. When it is false, a DSP splash view is configured and shown. When it is true, a GDT
 * SplashAD is loaded into a container, after a runtime permission check on Android 6.0 and later.
 * On the GDT path, the resumed flag and onSplashFinished form a two-step gate: MainActivity opens
 * only once the ad has finished and the activity is in the foreground. If permissions are denied,
 * the user is sent to the app's system settings page and the splash screen closes.
 */
package com.hj.dictation.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.dictation.AppConfig;
import com.hj.dictation.R;
import com.hj.dictation.util.StatisticsHelper;
import com.quavivik.dsp.views.splash.DSPSplashView;
import com.quavivik.dsp.views.splash.SplashConfig;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends Activity implements SplashADListener {
    private DSPSplashView dspSplashView = null;
    /**
     * Of these state codes, only stateLoading is sent in the shown code, from onResume on the DSP
     * path.
     */
    private final int stateIdle = 0;
    private final int statePermission = 1;
    private final int stateLoading = 2;
    private final int stateShown = 3;

    private ImageView splashHolder;
    private SplashAD splashAd;
    boolean skipped = false;
    /**
     * On the GDT path this is true while the activity is in the foreground. onSplashFinished also
     * sets it when the ad ends in the background, so the next onResume goes on to MainActivity.
     */
    public boolean resumed = false;
    /**
     * Countdown label; %d receives the remaining whole seconds from onADTick.
     */
    private static final String skipFormat = "点击跳过 %d";
    private ViewGroup splashContainer;
    private TextView skipView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_prompt);

        dspSplashView = (DSPSplashView) findViewById(R.id.dsp_splash);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);


        // The placeholder, logo and skip view belong only to the GDT path, so the DSP path hides
        // them.
        if (!AppConfig.ad) {
            // 展示DSP开屏
            showDspSplash();
            splashHolder.setVisibility(View.GONE);
            findViewById(R.id.app_logo).setVisibility(View.GONE);
            findViewById(R.id.skip_view).setVisibility(View.GONE);
        } else {
            // These two views are looked up only on the GDT path. loadGdtAd and onADTick use them.
            splashContainer = (ViewGroup) findViewById(R.id.splash_container);
            skipView = (TextView) findViewById(R.id.skip_view);

            // 展示广点通开屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermissionsThenAd();
            } else {
                // Below Android 6.0, permissions are granted at install time, so the ad is loaded
                // without a runtime check.
                loadGdtAd(
                        LoadingActivity.this,
                        splashContainer, skipView,
                        "YOUR_GDT_APP_ID",
                        "YOUR_GDT_POS_ID",
                        this, 0);
            }
        }
        // Statistics are initialized on both paths, after the ad has been started.
        StatisticsHelper.initStatistics(this);
    }

    /**
     * The handler receives stateLoading from onResume on the DSP path.
     */
    Handler handler = new LoadingStateHandler(this);

    /**
     * finish() removes the splash screen from the back stack. overridePendingTransition comes
     * after startActivity and finish so that the slide animation applies to this switch.
     */
    public void goToMain() {
        Intent myIntent = new Intent();
        PreferenceManager.getDefaultSharedPreferences(this);

        myIntent.setClass(this, MainActivity.class);

        startActivity(myIntent);
        finish();
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Shows the built-in logo image for 1000 ms with a skip button. SplashAdCallback, given this
     * activity, receives the splash events.
     */
    private void showDspSplash() {

        SplashConfig.SplashConfigBuilder builder = new SplashConfig.SplashConfigBuilder();

        builder.showSkipButton(true);
        builder.showLogo(false);
        builder.logoResId(R.drawable.logo_tingliku);
        builder.skipTextColor(Color.WHITE);
        builder.backgroundColor(Color.GRAY);
        builder.duration(1000L);
        builder.imageResId(R.drawable.logo_tingliku);
        builder.listener(new SplashAdCallback(this));
        dspSplashView.setConfig(builder.build());

        /**
         * 设置开屏来源
         */
        dspSplashView.showSplash("416");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace of the gate: the first resume only sets resumed. If the ad ended while the
        // activity was paused, onSplashFinished has already set resumed, so this resume calls
        // onSplashFinished again, which now opens MainActivity.
        if (AppConfig.ad) {
            if (resumed) {
                onSplashFinished();
            }
            resumed = true;
        } else {
            // The DSP view is resumed only if onPause paused it.
            if (dspSplashView.isPaused()) {
                dspSplashView.resume();
            }
            handler.sendEmptyMessage(stateLoading);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AppConfig.ad) {
            resumed = false;
        }
        // Runs on both paths, because the DSP view is looked up in onCreate either way.
        dspSplashView.pause();
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void loadGdtAd(Activity activity, ViewGroup adContainer, View skipContainer,
                           String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The ad's results come back through this activity's SplashADListener callbacks below.
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    /**
     * If the activity is in the foreground, MainActivity opens at once. If it is paused, the flag
     * is set so that the next onResume finishes the job.
     */
    final void onSplashFinished() {
        if (resumed) {
            goToMain();
        } else {
            resumed = true;
        }
    }

    /**
     * 广告展示结束
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_GDT_Splash", "SplashADDismissed");
        // Dismissal goes through the same foreground gate as a resume.
        onSplashFinished();
    }

    @Override
    public void onNoAD(AdError adError) {
        // When no ad is available, the placeholder image is shown in the ad's place and the delay
        // thread takes over from the ad callbacks.
        splashHolder.setVisibility(View.VISIBLE);
        // start() runs the delay on a new thread, off the calling thread.
        SplashDelayThread splashThread = new SplashDelayThread(LoadingActivity.this);
        splashThread.start();
        Log.i("AD_GDT_Splash", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADPresent() {
        Log.i("AD_GDT_Splash", "SplashADPresent");
        // 广告展示时隐藏占位图
        splashHolder.setVisibility(View.GONE);
    }

    @Override
    public void onADClicked() {
        Log.i("AD_GDT_Splash", "SplashADClicked");
    }

    /**
     * 显示倒计时的秒数
     *
     * @param msUntilFinished the amount of time until finished
     */
    @Override
    public void onADTick(long msUntilFinished) {
        Log.i("AD_GDT_Splash", "SplashADTick " + msUntilFinished + "ms");
        // The remaining time is rounded to whole seconds. For example, 4600 ms gives 4.6, which
        // rounds to 5, and the label shows "点击跳过 5"; 4400 ms shows 4.
        skipView.setText(String.format(skipFormat, Math.round(msUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.i("AD_GDT_Splash", "onADExposure...");
    }

    /*
       * 说明：
       * Android 6.0以上的版本，打开开屏广告，
       * 需要进行 READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE、ACCESS_FINE_LOCATION三个权限检测
       */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionsThenAd() {
        // Collects only the permissions that have not been granted yet, so the system dialog asks
        // only for those.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            loadGdtAd(LoadingActivity.this, splashContainer, skipView,
                    "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
        } else { // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
            // requestPermissions needs an array. The code 1024 is matched again in
            // onRequestPermissionsResult.
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false as soon as one result is PERMISSION_DENIED. An empty results array counts as
     * all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean hasAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasAllGranted = false;
                break;
            }
        }
        return hasAllGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any other request code, or any single denial, leads to the settings page. The ad is
        // loaded only when every requested permission was granted.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            loadGdtAd(LoadingActivity.this, splashContainer, skipView,
                    "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
        } else {
            // 如果没有获取相应的权限则不进入app
            // 跳转到权限设置页面
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" URI opens this app's own details page in system settings.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }
}
