/*
 * Right-list adapter over topic maps that inflates its own rows and writes each topic name. It
 * highlights the row whose name equals the keyword captured from KeywordInfo at construction. The
 * popup swaps in new children with updateItems and then asks for a redraw.
 */
package com.hj.dictation.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.ui.ProgramsCenterFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TopicRightAdapter extends BaseAdapter {
    private List items = null;
    private ViewHolder holder = null;
    private ProgramsCenterFragment.KeywordInfo keywordInfo = null;
    /**
     * Copied once in the constructor, so later changes to keywordInfo.keyword do not move the
     * highlight.
     */
    private String keyword = null;
    private LayoutInflater inflater;

    public TopicRightAdapter(Context context, List items, ProgramsCenterFragment.KeywordInfo keywordInfo) {
        // This string equals Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
        this.items = items;
        this.keywordInfo = keywordInfo;
        this.keyword = keywordInfo.keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            itemView = this.inflater.inflate(R.layout.adapte_list_right_item, null);
            this.holder = new ViewHolder();
            this.holder.setItemView(itemView);
            itemView.setTag(this.holder);
        } else {
            this.holder = ((ViewHolder)convertView.getTag());
            itemView = this.holder.getItemView();
        }
        Hashtable topic = (Hashtable)getItem(position);
        // String concatenation turns a missing name into "null" rather than throwing.
        String topicName = "" + topic.get("TopicName");

        TextView titleView = (TextView)itemView.findViewById(R.id.titleTV);
        titleView.setText(topicName);
        // Recomputed for every row drawn, with a linear scan of items each time.
        int selectedPosition = indexOfTopic(this.items, this.keyword);
        if (selectedPosition == position) {
            titleView.setSelected(true);
            itemView.setBackgroundResource(R.drawable.pic_line_item_selected);
        } else {
            titleView.setSelected(false);
            itemView.setBackgroundResource(R.drawable.pic_line_item_white);
        }
        return itemView;
    }

    /**
     * With replace, the adapter shares the caller's list rather than copying it; otherwise each
     * item is appended to the current list. Either way the caller must notify the adapter
     * afterwards.
     */
    public void updateItems(ArrayList newItems, boolean replace) {
        if (replace) {
            this.items = newItems;
        } else {
            for (int i = 0; i < newItems.size(); i++) {
                this.items.add(newItems.get(i));
            }
        }
    }

    /**
     * Returns the first matching position, or 0 when nothing matches; in the popup, row 0 is the
     * "All" entry. Example: names [All, Grammar, News] with keyword "News" give 2, while "Sports"
     * or a null keyword give 0.
     */
    public int indexOfTopic(List topics, String topicName) {
        int j = topics.size();
        for (int i = 0; i < j; i++) {
            if (("" + ((Hashtable)topics.get(i)).get("TopicName")).equals(topicName)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so they change whenever the list is replaced.
        return position;
    }

    class ViewHolder {
        private View itemView = null;

        public ViewHolder(){
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return this.itemView;
        }
    }
}
