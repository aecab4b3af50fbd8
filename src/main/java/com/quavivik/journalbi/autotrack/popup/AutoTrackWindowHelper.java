/*
 * Shows and removes a floating overlay holding a switch and a text item. show builds the view,
 * adds it as a non-focusable wrap-content window on the right edge and sets showing, so repeated
 * show calls do nothing until hide removes it. The context and dialog fields are state shared with
 * CheckedChangeListener and PermissionResultCallback: the callback shows its dialog on context and
 * stores it in dialog, and the switch listener dismisses it.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.quavivik.autotrackbi.R;
import com.quavivik.journalbi.autotrack.AutoTrackConfigHolder;
import com.quavivik.journalbi.autotrack.ui.SubmitUserInfoDialog;

public class AutoTrackWindowHelper {
    private static AutoTrackWindowHelper instance = null;

    private AutoTrackWindowHelper() {
    }

    public static AutoTrackWindowHelper getInstance() {
        if (null == instance) {
            synchronized (AutoTrackWindowHelper.class) {
                if (null == instance) {
                    instance = new AutoTrackWindowHelper();
                }
            }
        }
        return instance;
    }

    private WindowManager windowManager = null;
    private View floatView;
    private boolean showing = false;
    private WindowManager.LayoutParams layoutParams;

    public void show(Context context) {
        if (showing) {
            return;
        }

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        floatView = createFloatView(context);

        layoutParams = new WindowManager.LayoutParams();
        // From API 26 on the overlay window type is used; otherwise the system-alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // FLAG_NOT_FOCUSABLE lets key input go to the window below while the overlay still
        // receives touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;

        windowManager.addView(floatView, layoutParams);
        showing = true;
    }

    public void hide() {
        if (!showing || floatView == null) {
            return;
        }

        // floatView is dropped after removal so the next show inflates a fresh view.
        windowManager.removeView(floatView);
        floatView = null;
        showing = false;
    }

    private View createFloatView(Context context) {
        View floatView = LayoutInflater.from(context).inflate(R.layout.auto_track_open_select_layout, null);

        Switch switchView = (Switch) floatView.findViewById(R.id.switch_view);

        TextView textView = (TextView) floatView.findViewById(R.id.selectListTextView);
        AutoTrackViewUtils.markSkipSelect(textView);
        textView.setOnClickListener(new SelectListClickListener(this, context));
        // The initial state is set before the listener is attached, so restoring it does not
        // trigger a permission request.
        switchView.setChecked(AutoTrackConfigHolder.isEnabled());
        switchView.setOnCheckedChangeListener(new CheckedChangeListener(this, switchView, context));
        return floatView;
    }

    /**
     * Must be set through setContext before a permission result arrives; PermissionResultCallback
     * casts it to Activity to show its dialog.
     */
    Context context;
    SubmitUserInfoDialog dialog;

    public void setContext(Context context) {
        this.context = context;
    }
}
