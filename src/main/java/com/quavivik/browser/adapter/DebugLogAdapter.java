/*
 * ListView adapter over a list of web-view logs that draws each entry as a TextView with its
 * message, yellow for the DEBUG type and white for any other.
 */
package com.quavivik.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

import java.util.ArrayList;

/**
 * 调试面板的日志列表：一行一条，原生发出的调试信息和网页的日志用不同的颜色
 */
public class DebugLogAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<HJWebViewLog> logs;

    public DebugLogAdapter(Context context, ArrayList<HJWebViewLog> logs) {
        this.context = context;
        this.logs = logs;
    }

    /**
     * Replaces only the list reference and does not call notifyDataSetChanged, so the caller must
     * do that for the list to redraw.
     */
    public void setData(ArrayList<HJWebViewLog> logs) {
        this.logs = logs;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any logs exist.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public HJWebViewLog getItem(int position) {
        return logs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when one is given and otherwise creates a new one with
        // default styling.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        HJWebViewLog log = getItem(position);
        textView.setText(log.getMessage());
        textView.setTextColor(log.getType() == HJLogType.DEBUG ? Color.YELLOW : Color.WHITE);
        return textView;
    }
}
