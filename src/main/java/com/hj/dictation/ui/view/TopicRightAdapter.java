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
    private ProgramsCenterFragment.KeywordInfo listener = null;
    private String language = null;
    private LayoutInflater inflater;

    public TopicRightAdapter(Context paramContext, List paramList, ProgramsCenterFragment.KeywordInfo paramKeywordInfo) {
        this.inflater = ((LayoutInflater) paramContext.getSystemService("layout_inflater"));
        this.items = paramList;
        this.listener = paramKeywordInfo;
        // The keyword string is copied once, so later changes to keywordInfo.keyword do not move
        // the highlight; a null keywordInfo throws here.
        this.language = paramKeywordInfo.keyword;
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
        String topicName = "" + topic.get("TopicName");

        TextView localTextView = (TextView)itemView.findViewById(R.id.titleTV);
        localTextView.setText(topicName);
        // The row whose TopicName equals the keyword exactly is highlighted; with no match, row 0
        // is.
        int selectedPosition = indexOfTopic(this.items, this.language);
        if (selectedPosition == position) {
            localTextView.setSelected(true);
            itemView.setBackgroundResource(R.drawable.pic_line_item_selected);
        } else {
            localTextView.setSelected(false);
            itemView.setBackgroundResource(R.drawable.pic_line_item_white);
        }
        return itemView;
    }

    /**
     * true replaces the list and shares the caller's list; false appends into the current list.
     * Neither notifies, so callers must call notifyDataSetChanged.
     */
    public void updateItems(ArrayList paramArrayList, boolean paramBoolean) {
        if (paramBoolean) {
            this.items = paramArrayList;
        } else {
            for (int i = 0; i < paramArrayList.size(); i++) {
                this.items.add(paramArrayList.get(i));
            }
        }
    }

    public int indexOfTopic(List paramList, String paramString) {
        int j = paramList.size();
        for (int i = 0; i < j; i++) {
            if (("" + ((Hashtable)paramList.get(i)).get("TopicName")).equals(paramString)) {
                return i;
            }
        }

        // No match falls back to row 0 rather than -1.
        return 0;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public long getItemId(int paramInt) {
        // IDs are positions, so they are not stable across updateItems.
        return paramInt;
    }

    class ViewHolder {
        private View itemView = null;

        public ViewHolder(){
        }

        public void setItemView(View paramView) {
            this.itemView = paramView;
        }

        public View getItemView() {
            return this.itemView;
        }
    }
}
