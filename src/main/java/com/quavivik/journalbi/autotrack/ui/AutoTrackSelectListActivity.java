/*
 * Lists every AutoTrackSelectItem held in the handlers of AutoTrackConfigHolder and, when the
 * button is pressed, uploads them all in one AutoTrackUploadRequest. The view is built in code,
 * with the button on top and a ListView filling the rest. The list is rebuilt from the handlers in
 * onCreate and after a successful upload, which also empties the handlers. A failed upload leaves
 * the handlers in place, so they can be sent again.
 */
package com.quavivik.journalbi.autotrack.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quavivik.journalbi.autotrack.AutoTrackConfigHolder;
import com.quavivik.journalbi.autotrack.api.AutoTrackApi;
import com.quavivik.journalbi.autotrack.data.AutoTrackSelectItem;
import com.quavivik.journalbi.autotrack.data.AutoTrackUploadRequest;
import com.quavivik.journalbi.autotrack.data.AutoTrackUploadResponse;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.restvolley.webapi.ApiCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * 已圈选的视图列表; 上传后清空
 */
public class AutoTrackSelectListActivity extends Activity {

    private static final int PLATFORM_ANDROID = 1;

    private ArrayAdapter<String> adapter;

    /**
     * Starting an Activity from a context that is not an Activity, such as an Application, needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AutoTrackSelectListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button upload = new Button(this);
        upload.setText(android.R.string.ok);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        layout.addView(upload);
        // A height of 0 with weight 1 makes the list take all the space left below the button.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        refresh();
    }

    private void refresh() {
        adapter.clear();
        for (AutoTrackSelectItem item : AutoTrackConfigHolder.getHandlers().values()) {
            // Each row shows the page and the view path on two lines.
            adapter.add(item.getElementPage() + "\n" + item.getElementPath());
        }
    }

    private void upload() {
        // An empty selection sends no request and shows no toast.
        if (AutoTrackConfigHolder.getHandlers().isEmpty()) {
            return;
        }
        AutoTrackUploadRequest request = new AutoTrackUploadRequest();
        request.setAppKey(DeviceInfo2.getMacAddress(this));
        request.setAppVersion(DeviceInfo2.getAppVersion(this));
        request.setDeviceId(DeviceInfo2.getDeviceId(this));
        request.setProductPlatform(PLATFORM_ANDROID);
        request.setSDKVersion("5.1.0");
        // The values are copied into a new list, so clearing the handlers after success does not
        // empty the list held by the request.
        request.setAutoTrackUploadElements(new ArrayList<AutoTrackSelectItem>(AutoTrackConfigHolder.getHandlers().values()));
        AutoTrackApi.uploadUserData(this, request, new ApiCallback<AutoTrackUploadResponse>() {
            @Override
            public void onSuccess(int status, AutoTrackUploadResponse data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // The handlers are cleared only when the response body itself reports success. A
                // callback with a missing or failing body keeps the selection.
                if (data != null && data.isSuccess()) {
                    AutoTrackConfigHolder.getHandlers().clear();
                    refresh();
                }
                // String.valueOf shows null when no data came back.
                Toast.makeText(AutoTrackSelectListActivity.this, String.valueOf(data), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int status, AutoTrackUploadResponse data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                Toast.makeText(AutoTrackSelectListActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
