/*
 * Builds a panel that lists the native calls made by page script, as HJWebViewLog entries shown in
 * a ListView through a DebugLogAdapter over the logs list. Construction inflates the layout,
 * installs a listener on the global JSSDK that feeds the panel, and wires close and clear buttons
 * to dedicated listeners.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavivik.browser.adapter.DebugLogAdapter;
import com.quavivik.browser.util.UpdateMonitor;
import com.quavivik.commbrowser.R;
import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJWebViewLog;

import java.util.ArrayList;

/**
 * 调试面板，用于查看H5调用原生接口的日志
 */
public class HJWebViewDebugPanel extends LinearLayout{
    /**
     * 日志的对象集合
     */
    ArrayList<HJWebViewLog> logs = new ArrayList<HJWebViewLog>();
    /**
     * 用于展示的ListView
     */
    ListView logListView;
    /**
     * 日志对象的适配器
     */
    DebugLogAdapter logAdapter;
    /**
     * 日志显示的容器
     */
    private View logContainer;

    public HJWebViewDebugPanel(Context context) {
        // Code construction and XML inflation both end in the three-argument constructor, which
        // does all the setup.
        this(context, null);
    }

    public HJWebViewDebugPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HJWebViewDebugPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the returned view is this panel itself, so the lookups below
        // search the panel's own children.
        View view = inflater.inflate(R.layout.web_browser_debug_panel, this, true);
        //调试日志输出容器
        logContainer = view.findViewById(R.id.hj_web_browser_log_container);
        //日志列表
        logListView = (ListView) view.findViewById(R.id.log_list_view);
        //隐藏面板
        View closeButton = view.findViewById(R.id.debug_panel_close_image_view);
        //清空按钮
        View clearButton = view.findViewById(R.id.debug_panel_clear_image_view);
        //创建日志适配器
        logAdapter = new DebugLogAdapter(context, logs);
        // The adapter is built over the same logs list instance the panel keeps, so entries added
        // to logs show once the adapter is notified.
        logListView.setAdapter(logAdapter);
        //为当前的JSSDK设定一个回调，用于监听所有调用原生的信息
        JSSDK.getInstance().setOnDebugInfoListener(new HJWebViewDebugInfoListener(this));
        // Runs on every construction of a panel, right after the JSSDK debug listener has been
        // installed.
        UpdateMonitor.registerUpdateListener();

        //点击关闭调试日志框
        closeButton.setOnClickListener(new HJWebViewDebugPanelHideListener(this));
        //清空日志框里的所有信息
        clearButton.setOnClickListener(new HJWebViewDebugPanelClearListener(this));
    }
}
