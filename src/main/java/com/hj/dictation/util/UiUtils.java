package com.hj.dictation.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hj.dictation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用UiUtils集合类
 */
public class UiUtils {
    /**
     * <p>
     * 可以代表宽度与高度的全局常量
     */
    public static final int WRAP_CONTENT_WIDTH = LayoutParams.WRAP_CONTENT;
    /**
     * The WIDTH, HEIGHT and SIZE names are aliases that share the same two values.
     */
    public static final int MATCH_PARENT_WIDTH = LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT_HEIGHT = LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT_HEIGHT = LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT_SIZE = LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT_SIZE = LayoutParams.MATCH_PARENT;

    /**
     * <p>
     * 记录所有已经打开的Activity
     */
    public static List<Activity> openActivities = new ArrayList<Activity>();

    /**
     * <p>
     * 创建LinearLayout.LayoutParams
     *
     * @param width  宽度，可以是一个像素数或该类中的 WRAP_CONTENT_SIZE 与 MATCH_PARENT_SIZE
     * @param height 高度，可以是一个像素数或该类中的 WRAP_CONTENT_SIZE 与 MATCH_PARENT_SIZE
     */
    public static LinearLayout.LayoutParams createLinearLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * <p>
     * 创建RelativeLayout.LayoutParams
     *
     * @param width  宽度，可以是一个像素数或该类中的 WRAP_CONTENT_SIZE 与 MATCH_PARENT_SIZE
     * @param height 高度，可以是一个像素数或该类中的 WRAP_CONTENT_SIZE 与 MATCH_PARENT_SIZE
     */
    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * <p>
     * 创建FrameLayout.LayoutParams
     *
     * @param width  宽度，可以是一个像素数或该类中的 WRAP_CONTENT_SIZE 与 MATCH_PARENT_SIZE
     * @param height 高度，可以是一个像素数或该类中的 WRAP_CONTENT_SIZE 与 MATCH_PARENT_SIZE
     */
    public static FrameLayout.LayoutParams createFrameLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /**
     * <p>
     * 得到屏幕的宽度（像素数）
     *
     * @param activity 当前的Activity
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display metrics at call time, so the result follows the current
        // orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * <p>
     * 显示时间较长的Toast提示，可以通过参数传入一个strings.xml中的文字
     *
     * @param context 当前的Context(Activity)
     * @param msgId   strings.xml中的文字对应的 id
     *                <p>
     *                Example:
     *                <p>
     *                UiUtils.showLongToast(this, R.string.oops);
     */
    public static void showLongToast(Context context, int msgId) {
        // Exceptions are swallowed. A bad resource id, or a call from a thread without a Looper,
        // shows nothing and does not throw.
        try {
            Toast toast = Toast.makeText(context, context.getText(msgId),
                    Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 显示时间较长的Toast提示，可以通过参数传入一个String
     *
     * @param context 当前的Context(Activity)
     * @param msg     要显示的消息
     *                <p>
     *                Example:
     *                <p>
     *                UiUtils.showLongToast(this, "有错误发生了");
     */
    public static void showLongToast(Context context, String msg) {
        // Exceptions are swallowed, so a failure shows nothing and does not throw.
        try {

            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 显示时间较短的Toast提示，可以通过参数传入一个String
     *
     * @param context 当前的Context(Activity)
     * @param msg     要显示的消息
     *                <p>
     *                Example:
     *                <p>
     *                UiUtils.showShortToast(this, "有错误发生了");
     */
    public static void showShortToast(Context context, String msg) {
        // Exceptions are swallowed, so a failure shows nothing and does not throw.
        try {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 显示时间较短的Toast提示，可以通过参数传入一个strings.xml中的文字
     *
     * @param context 当前的Context(Activity)
     * @param id      strings.xml中的文字对应的 id
     *                <p>
     *                Example:
     *                <p>
     *                UiUtils.showShortToast(this, R.string.oops);
     */
    public static void showShortToast(Context context, int id) {
        // Exceptions are swallowed. A bad resource id shows nothing and does not throw.
        try {
            Toast toast = Toast.makeText(context, context.getText(id),
                    Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 将一个以 dp 为单位的数值转换为像素数。一般设置界面上控件的位置或宽高是以 dp 为单位的。
     *
     * @param context 当前的Context(Activity)
     * @param dp      要转换的 dp 值
     *                <p>
     *                Example:
     *                <p>
     *                int imgHeight = UiUtils.dpToPx(this, 35);
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. At density 1.5, 35 dp becomes 52.5 + 0.5, which
        // gives 53.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * <p>
     * 将一个以像素为单位的数值转换为 dp 为单位的数值。一般要将像素数转换回 dp 以便于在界面上设置控件的位置或宽高。
     *
     * @param context 当前的Context(Activity)
     * @param px      要转换的像素数
     *                <p>
     *                Example:
     *                <p>
     *                int imgHeight = UiUtils.pxToDp(this, 55);
     */
    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 55 px becomes 36.67 + 0.5, which gives 37 dp.
        return (int) (px / scale + 0.5f);
    }

    /**
     * <p>
     * 得到难度的展示基本名称
     *
     * @param context    当前的Context(Activity)
     * @param preContent 有时需要在难度值的前边加一些文字，可在此指定，这些文字将会出现在最前边
     * @param difficulty 要展示的难度，无法解析时按 1 处理
     * @return 前缀文字加上难度对应的文字
     */
    public static String getDifficultyLabel(Context context,
                                            String preContent, String difficulty) {
        int diff;
        String label;
        try {
            // Null or non-numeric text falls back to level 1.
            diff = Integer.parseInt(difficulty);
        } catch (NumberFormatException e) {
            diff = 1;
        }
        switch (diff) {
            case 1:
                label = context.getString(R.string.diff_lable_1);
                break;
            case 2:
                label = context.getString(R.string.diff_lable_2);
                break;
            case 3:
                label = context.getString(R.string.diff_lable_3);
                break;
            case 4:
                label = context.getString(R.string.diff_lable_4);
                break;
            // The value 0, negative values and anything above 4 all get the level 5 label.
            default:
                label = context.getString(R.string.diff_lable_5);
                break;
        }
        // A null preContent is joined as the text "null".
        return preContent + label;
    }

    /**
     * <p>
     * 判断是否是大屏幕设备
     *
     * @param context 当前的Context(Activity)
     * @return true为是大屏,false不是大屏
     */
    public static boolean isLargeScreen(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Both LARGE and XLARGE count as large, because the masked size values increase with
        // screen size.
        return (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * <p>
     * 创建一个环形活动对话框
     *
     * @param activity 当前的Context(Activity)
     * @param id       一个strings.xml中的文字对应的 id
     *                 <p>
     *                 Example:
     *                 <p>
     *                 ProgressDialog dialog = UiUtils.createProgressDialog(this,
     *                 R.string.loading);
     *                 <p>
     *                 dialog.show();
     *                 <p>
     *                 ... ...
     *                 <p>
     *                 dialog.dismiss();
     */
    public static ProgressDialog createProgressDialog(Context activity, int id) {
        // The dialog is only built here, so the caller must call show and dismiss.
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(activity.getText(id));
        pd.setIndeterminate(true);
        return pd;
    }

    /**
     * <p>
     * 创建一个环形活动对话框
     *
     * @param activity 当前的Context(Activity)
     * @param msg      要显示的消息
     *                 <p>
     *                 Example:
     *                 <p>
     *                 ProgressDialog dialog = UiUtils.createProgressDialog(this,
     *                 "loading");
     *                 <p>
     *                 dialog.show();
     *                 <p>
     *                 ... ...
     *                 <p>
     *                 dialog.dismiss();
     */
    public static ProgressDialog createProgressDialog(Context activity, String msg) {
        // The dialog is only built here, so the caller must call show and dismiss.
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage(msg);
        pd.setIndeterminate(true);
        return pd;
    }

    /**
     * <p>
     * 创建一个水平进度条对话框，出错时返回 null
     *
     * @param activity 当前的Context(Activity)
     * @param title    标题
     * @param max      最大进度值
     */
    public static ProgressDialog createHorizontalProgressDialog(Context activity,
                                                                String title, int max) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(title);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(max);
            progressDialog.setProgress(0);
            // The message starts as "0/max", for example "0/20". It is not updated when progress
            // changes later.
            progressDialog.setMessage(progressDialog.getProgress()
                    + "/" + progressDialog.getMax());
        } catch (Exception e) {
            // Callers must check for null before using the result.
            progressDialog = null;
        }
        return progressDialog;
    }

    /**
     * <p>
     * 创建一个报告信息的对话框
     *
     * @param activity 当前的Context(Activity)
     * @param title    对话框标题
     * @param msg      要显示的消息
     *                 <p>
     *                 Example:
     *                 <p>
     *                 UiUtils.createMessageDialog(this, "提示", result.getMessage())
     *                 .show();
     */
    public static AlertDialog createMessageDialog(Context activity,
                                                  String title, String msg) {
        // The neutral button only dismisses the dialog.
        return new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(msg)
                .setNeutralButton(R.string.ok, new DismissClickListener())
                .create();
    }

    /**
     * <p>
     * 创建一个提示确认的对话框
     *
     * @param activity 当前的Context(Activity)
     * @param title    对话框标题
     * @param msg      要显示的消息
     * @param posMsg   确认的选项文字
     * @param handler  确认要执行的事件
     *                 <p>
     *                 Example:
     *                 <p>
     *                 UiUtils.createConfirmDialog(this, "提示", "确认退出",
     *                 "退出", new OnClickListener() {
     *                 <p>
     *                 public void onClick(DialogInterface dialog, int which) {
     *                 dialog.dismiss();
     *                 finish();
     *                 }
     *                 }).show();
     */
    public static AlertDialog createConfirmDialog(Context activity,
                                                  String title, String msg, String posMsg,
                                                  DialogInterface.OnClickListener handler) {
        // The negative button calls cancel, so any OnCancelListener on the dialog runs.
        return new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posMsg, handler)
                .setNegativeButton(R.string.cancel, new CancelClickListener())
                .create();
    }

    /**
     * 将当前打开的Activity登记到全局列表
     */
    public static void registerActivity(Activity activity) {
        // Adding the same Activity twice does not create a duplicate entry.
        if (!openActivities.contains(activity)) {
            openActivities.add(activity);
        }
    }

    /**
     * 注销当前准备关闭的Activity
     */
    public static void unregisterActivity(Activity activity) {
        openActivities.remove(activity);
    }

}
