/*
 * Shows a full-width drop-down under an anchor view with two linked lists: parent topics from the
 * database on the left, and the children of the selected parent on the right. Each list starts
 * with an "All" entry. show loads the data, builds both adapters, sizes and opens the popup, and
 * then attaches the listeners. The listener classes in this package read and write its
 * package-private fields directly. Picking a right-hand row sends message 999 to the handler and
 * closes the popup, after which the tab's arrow is reset. setKeywordInfo must be called before
 * show.
 */
package com.hj.dictation.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.ui.ProgramsCenterFragment;
import com.hj.dictation.util.DisplayUtil;
import com.viewpagerindicator.TabPageArrowIndicator;

import java.util.ArrayList;
import java.util.Hashtable;

/** 选择tab的弹出层,包含两个listview组合而成 */
public class CateSelectPopWindow {
    private Activity activity = null;
    private View anchorView = null;
    /**
     * Parent topics as Hashtables with string values under ID, TopicID, TopicName, Lang and
     * ParentID; index 0 is the "All" entry added by loadTopics.
     */
    ArrayList topics = null;
    ArrayList subTopics = null;
    PopupWindow popupWindow = null;
    private DbManager topicRepo = null;
    private String language = null;
    Handler handler = null;
    private ProgramsCenterFragment.KeywordInfo keywordInfo = null;
    /**
     * Left-list position, shared with the listeners; it is not reset between show calls, so a
     * later show keeps the last clicked parent unless parentId matches another row.
     */
    int selectedIndex = 0;
    private int parentId = 0;
    TabPageArrowIndicator.TabView tabView = null;
    ListView leftList = null;
    ListView rightList = null;
    TopicLeftAdapter leftAdapter = null;
    TopicRightAdapter rightAdapter = null;

    public CateSelectPopWindow(Activity activity, View anchorView, Handler handler, String language) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.topicRepo = new DbManager(activity);
        this.language = language;
        this.handler = handler;
    }

    private void loadTopics() {
        // Reloads from the database on every show, so each opening reflects the current data.
        this.topics = this.queryTopics(0);

        //添加“全部”项
        Hashtable allTopicMap = new Hashtable();
        allTopicMap.put("ID", "-1");
        allTopicMap.put("TopicID", "-1");
        allTopicMap.put("TopicName",this.activity.getResources().getString(R.string.poplist_all));
        allTopicMap.put("Lang", "");
        allTopicMap.put("ParentID", "0");

        // Inserting at 0 shifts every database row down by one, so positions here match the left
        // list as displayed.
        this.topics.add(0, allTopicMap);
        // 当前关键词的父类别在左列选中
        for (int i = 0; this.parentId != 0 && i < this.topics.size(); i++) {
            if (("" + this.parentId).equals("" + ((Hashtable) this.topics.get(i)).get("ID"))) {
                this.selectedIndex = i;
            }
        }
        if(this.topics.size()>0){
            //加载子类别
        	loadSubTopics(Integer.parseInt("" + ((Hashtable) this.topics.get(this.selectedIndex)).get("ID")));
        }
    }

    final void loadSubTopics(int parentId){
        //加载子类别
        this.subTopics = this.queryTopics(parentId);

        //添加“全部”项
        Hashtable allTopicMap = new Hashtable();
        // Unlike the left "All" row, this one carries the parent's own ID, so picking it reports
        // the parent ID to the handler. Example: parent 12 gives an entry with ID "12" and TopicID
        // "-1".
        allTopicMap.put("ID", "" + parentId);
        allTopicMap.put("TopicID", "-1");
        allTopicMap.put("TopicName",this.activity.getResources().getString(R.string.poplist_all));
        allTopicMap.put("Lang", "");
        allTopicMap.put("ParentID", ""+parentId);

        this.subTopics.add(0, allTopicMap);


    }

    /** 从DB中读取类别 */
    private ArrayList queryTopics(int parentId) {
        return this.topicRepo.getTopicMaps(parentId, this.language);
    }

    /**
     * 展现弹出窗口
     */
    public void show() {
        this.loadTopics();

        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popwindow_content_collection_group, null);
        String[] keys = new String[] { "TopicName", "TopicID"};
        int[] ids = new int[] { R.id.titleTV, R.id.idTV };

        // SimpleAdapter binding: TopicName goes to titleTV and TopicID to idTV.
        this.leftAdapter = new TopicLeftAdapter(this.activity, this.topics, R.layout.adapte_list_left_item, keys, ids,
                this.selectedIndex);
        this.leftList = ((ListView) contentView.findViewById(R.id.listview_left));
        this.leftList.setAdapter(this.leftAdapter);
        this.leftList.setItemsCanFocus(true);
        this.leftList.setClickable(true);
        this.leftList.setCacheColorHint(this.activity.getResources().getColor(R.color.list_line_sep));
        this.leftList.setDividerHeight(1);
        this.leftList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The constructor reads keywordInfo.keyword, so a null keywordInfo here throws
        // NullPointerException.
        this.rightAdapter = new TopicRightAdapter(this.activity, this.subTopics, this.keywordInfo);
        this.rightList = ((ListView) contentView.findViewById(R.id.listview_right));
        this.rightList.setAdapter(this.rightAdapter);
        this.rightList.setItemsCanFocus(true);
        this.rightList.setClickable(true);
        this.rightList.setDividerHeight(1);
        this.rightList.setCacheColorHint(this.activity.getResources().getColor(R.color.list_line_sep));
        this.rightList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        /* get the ScreenWidth and ScreenHeight */
        int[] screenSizes = DisplayUtil.getScreenSize(this.activity);

        /* Calc the window's height */
        int popwinHeight = this.computeHeight();

        /* create PopupWindow object */
        this.popupWindow = new PopupWindow(contentView,
                 screenSizes[0], popwinHeight, true);

        /* popup */
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.showAsDropDown(this.anchorView,0,0);
        // Runs after the popup is shown; highlightLeft only acts once leftList exists.
        this.highlightLeft(this.selectedIndex);

        // Must come after the popup is created, because the dismiss listener is set on
        // popupWindow.
        this.bindListeners();
    }

    /**
     * 消除弹出窗口
     */
    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * 计算popwinowd所占的高度
     */
    public int computeHeight() {
        // topics must already be loaded, as show does first; starting at 1 keeps one row of height
        // for an empty list.
        int itemAmount = 1;
        if (this.topics.size() > 0) {
            itemAmount = this.topics.size();
        }

        // One row's height is taken from the left item's background image, measured with
        // unspecified specs, which gives its natural height.
        ImageView itemView = new ImageView(this.activity);
        itemView.setImageResource(R.drawable.pic_line_item_white);

        int viewHeight = 0;
        itemView.measure(0, 0);
        viewHeight = itemView.getMeasuredHeight();

        int listHeight = viewHeight * itemAmount;

        // Adds one pixel per row for the 1px dividers. Example: 6 rows of 40px give 6*40 + 6 =
        // 246. Only the left list's count is used; the right list scrolls within this height.
        return (itemAmount + listHeight);
    }

    public void bindListeners() {

        //左划列表的消息处理绑定
        this.leftList.setOnItemClickListener(new LeftItemClickListener(this));

        //右划列表的消息处理绑定
        this.rightList.setOnItemClickListener(new RightItemClickListener(this));

        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * 高亮左边的选择项
     */
    public void highlightLeft(int idx) {
        // Does nothing for calls made before show has built the list.
        if (this.leftList != null) {
            this.leftAdapter.setSelectedPosition(idx);
            this.leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新右边的
     */
    public void refreshRight(int idx) {
        // The index is not used: TopicRightAdapter picks the highlighted right row from the
        // keyword, so this only redraws.
        if (this.rightList != null) {
        	this.rightAdapter.notifyDataSetChanged();
        }
    }

    public void setKeywordInfo(ProgramsCenterFragment.KeywordInfo keywordInfo) {
        this.keywordInfo = keywordInfo;
    }

    /**
     * Takes effect on the next show when parentId is 0 or matches no row.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 当前关键词的父类别 ID（0 表示没有），show 时左列选中它
     */
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * Only used to turn off the tab's selected arrow when the popup is dismissed.
     */
    public void setTabView(TabPageArrowIndicator.TabView tabView) {
        this.tabView = tabView;
    }
}
