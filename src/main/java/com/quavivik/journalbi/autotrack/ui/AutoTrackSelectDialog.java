/*
 * Shows the details of a selected view as name: value lines. When OK is pressed, it turns the
 * items into an AutoTrackSelectItem, stores it in the handlers of AutoTrackConfigHolder, and then
 * notifies the optional SaveCallback. The cancel button has no listener of its own.
 */
package com.quavivik.journalbi.autotrack.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.quavivik.journalbi.autotrack.AutoTrackConfigHolder;
import com.quavivik.journalbi.autotrack.data.AutoTrackSelectItem;
import com.quavivik.journalbi.autotrack.dialog.AutoTrackDialog;
import com.quavivik.journalbi.autotrack.popup.AutoTrackValueItem;

import java.util.ArrayList;

/**
 * 圈选的视图: 显示其各项信息, 保存后加入待上传的圈选列表
 */
public class AutoTrackSelectDialog extends AutoTrackDialog {

    public interface SaveCallback {
        void onSaved();
    }

    private final ArrayList<AutoTrackValueItem> items;

    private SaveCallback selectListener;

    /**
     * items in the order AutoTrackViewUtils adds them: id, component name, page, view path, text.
     */
    public AutoTrackSelectDialog(Context context, ArrayList<AutoTrackValueItem> items) {
        super(context);
        this.items = items;
        StringBuilder message = new StringBuilder();
        for (AutoTrackValueItem item : items) {
            message.append(item.getName()).append(": ").append(item.getValue()).append('\n');
        }
        // trim drops the newline left after the last line.
        setMessage(message.toString().trim());
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public void setSelectListener(SaveCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Reads values by position, so items must hold at least five entries in the order the
     * constructor doc gives. With fewer entries, get throws IndexOutOfBoundsException.
     */
    void save() {
        AutoTrackSelectItem item = new AutoTrackSelectItem();
        item.setElementId(items.get(0).getValue());
        item.setElementType(items.get(1).getValue());
        item.setElementPage(items.get(2).getValue());
        item.setElementPath(items.get(3).getValue());
        item.setElementValue(items.get(4).getValue());
        // Entries are keyed by element id, so saving a view whose id is already present replaces
        // the earlier entry instead of adding a second one.
        AutoTrackConfigHolder.getHandlers().put(item.getElementId(), item);
        if (selectListener != null) {
            selectListener.onSaved();
        }
    }
}
