/*
 * Handles a left-list tap: it records and highlights the new parent, reloads that parent's
 * children, and points the right adapter at the new list before redrawing.
 */
package com.hj.dictation.ui.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.Hashtable;

/**
 * Item click listener of left list
 */
class LeftItemClickListener implements AdapterView.OnItemClickListener {
    final CateSelectPopWindow owner;

    LeftItemClickListener(CateSelectPopWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.selectedIndex = position;
        this.owner.highlightLeft(this.owner.selectedIndex);
        Hashtable topic = (Hashtable) this.owner.topics.get(this.owner.selectedIndex);
        int topicId = Integer.parseInt("" + topic.get("ID"));
        this.owner.loadSubTopics(topicId);
        // loadSubTopics assigned a new list, so without replace the adapter would keep showing the
        // previous parent's children.
        this.owner.rightAdapter.updateItems(this.owner.subTopics, true);
        this.owner.refreshRight(0);
    }
}
