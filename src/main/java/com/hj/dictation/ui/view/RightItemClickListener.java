/*
 * Reports a right-list choice to the popup's handler as message 999 and then closes the popup.
 */
package com.hj.dictation.ui.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.hj.dictation.util.StringAndDateUtils;

import java.util.Hashtable;

/** Item click listener of right list */
class RightItemClickListener implements AdapterView.OnItemClickListener {
	final CateSelectPopWindow owner;

	RightItemClickListener(CateSelectPopWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.owner.refreshRight(position);
		Hashtable topic = (Hashtable) owner.subTopics.get(position);
		Message msg = new Message();
		msg.what = 999;
		// arg1 is the left position, arg2 the chosen ID (the parent's ID for "All"), and obj the
		// trimmed topic name; parseInt throws if ID is not numeric.
		msg.arg1 = this.owner.selectedIndex;
		msg.arg2 = Integer.parseInt("" + topic.get("ID"));
		msg.obj = StringAndDateUtils.trimString(""+topic.get("TopicName"));
		this.owner.handler.sendMessage(msg);

		// Dismissing also runs PopupDismissListener.
		if (this.owner.popupWindow != null) {
			this.owner.popupWindow.dismiss();
		}
	}
}
