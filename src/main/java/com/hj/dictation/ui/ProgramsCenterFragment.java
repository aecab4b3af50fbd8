/*
 * Shows one tab per enabled language in a ViewPager, and each page is a program list fragment
 * built from the current level and category. The level comes from the action bar's list navigation
 * and is broadcast when it changes. On each page change, the keyword saved for that language in
 * keywordTable is restored, resolved to topic and parent-topic ids through the database, and
 * broadcast. Tapping the tab that is already selected opens a category popup that reports back
 * through handler. The search action view hands its query to beginSearchProgram, which opens the
 * search results screen.
 */
package com.hj.dictation.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.ui.phone.SearchResultProgramsListActivity;
import com.hj.dictation.ui.view.CateSelectPopWindow;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.LanguagePrefs;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.StringAndDateUtils;
import com.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TabClickCallback;
import com.viewpagerindicator.TabPageArrowIndicator;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Programs Center 
 * 栏目中心（列表）
 *
 */
public class ProgramsCenterFragment extends BaseFragment 
				implements ActionBar.OnNavigationListener, TabClickCallback{
	public static final String TAG = ProgramsCenterFragment.class.getSimpleName();
	/**
	 * Intent extra key under which beginSearchProgram passes the typed query to the search results
	 * activity.
	 */
	public static final String EXTRA_KEY_KEYWORDS =  "search_keywords";
	//对应的国际话选项
	private static String[] LANG_ALIAS = null;
	//对应的语种选项
	static String[] LANG_EN = null;
	
	/**
	 * Created in onCreateView and set on mPager again in every onResume.
	 */
	ProgramsCenterFragmentPagerAdapter mAdapter;

	ViewPager mPager;

	/** 分页指示线 */
	static TabPageArrowIndicator mIndicator;
	
	/** 中学、高中、大学等级 */
	private int level = 0;
	
	/**
	 * Current keyword text and id for the selected tab; keywordID is what getItem and
	 * onPageSelected resolve into category ids, and 0 means no keyword chosen.
	 */
	String keyword = "";
	int keywordID = 0;
	/**
	 * Looked up by language key from LANG_EN; entries that are missing or are not KeywordInfo are
	 * treated as an empty keyword with id 0.
	 */
	Hashtable keywordTable = null;
	/**
	 * Maps a language key to a parent id that onClickCallback parses as an int, falling back to 0.
	 */
	Hashtable parentKeywordTable = null;

	/** 数据库处理 */
	DbManager dbManager = null;
	
	/**
	 * 默认分页位置
	 */
	int index = 0;
	
	/**
	 * 最后tab停留的下标
	 */
	int lastTabIndex = -1;
	
	
	/**
	 * Inflates the page with a themed clone of the inflater, then connects pager, adapter and tab
	 * indicator. Page-change events reach onPageChangeListener through the indicator.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		Context appContext = getActivity().getApplicationContext();
		// Wrapping the application context in the ProgramsCenter tab indicator theme styles the
		// tabs without changing the activity's theme.
		inflater = inflater.cloneInContext(new ContextThemeWrapper(appContext , R.style.Theme_ProgramsCenterTabPageIndicator));
		ViewGroup transView = (ViewGroup) inflater.inflate(R.layout.fragment_programs_center, null,false);
		
		mPager = (ViewPager)transView.findViewById(R.id.vp_programsCenter_content);
		// mIndicator is static so onClickCallback can anchor the popup on
		// ProgramsCenterFragment.mIndicator; each new view replaces it.
		mIndicator = (TabPageArrowIndicator)transView.findViewById(R.id.tpi_programsCenter_indicator);
		mIndicator.setTabClickCallback(this);
		
		// The child fragment manager keeps the per-language list pages nested inside this
		// fragment.
		mAdapter  = new ProgramsCenterFragmentPagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(onPageChangeListener);
		return transView;
	}
	
	/**
	 * Runs before onCreateView, so LANG_EN and LANG_ALIAS are filled before the adapter asks for
	 * getCount or getPageTitle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initNavigationListMode();
		LANG_ALIAS = LanguagePrefs.getEnabledLanguageNames(getActivity());
		LANG_EN = LanguagePrefs.getEnabledLanguageKeys(getActivity());	
		keywordTable = new Hashtable();
		parentKeywordTable = new Hashtable();
		// A failure here is only logged, and creation continues without the options menu.
		try{
			setHasOptionsMenu(true);
		}catch(Exception e){
			Logger.debug(e.toString());
		}
		// The retained instance keeps level, index and the keyword tables across configuration
		// changes.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
	
	
	/**
	 * Re-attaches the adapter and restores the page saved in index; for example, after the third
	 * tab was selected, index is 2 and the pager returns to item 2.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mPager.setAdapter(mAdapter);
		
		if(mPager!=null&&mPager.getAdapter()!=null){
			if(mPager.getCurrentItem()!=index){
				mPager.setCurrentItem(index);
			}
		}
	}
	
	/**
	 * Builds the search action view in code; menu is kept so beginSearchProgram can collapse it
	 * later.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// The action bar's themed context makes the SearchView match the bar's styling.
		SearchView mSearchView = new SearchView(((AppCompatActivity)getActivity()).getSupportActionBar().getThemedContext());
        mSearchView.setQueryHint(getText(R.string.search_tips));
        mSearchView.setOnQueryTextListener(new SearchQueryListener(this));
        
        // search_src_text is the SearchView's inner text field; it is made white so it shows on
        // the bar.
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(Color.WHITE);

        MenuItem item = menu.add(Menu.NONE, R.id.id_menu_search, Menu.NONE, "搜索节目")
        		.setIcon(R.drawable.icon_search)
        		.setActionView(mSearchView);
        // The icon always stays on the bar and expands into the search field when tapped.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		// Until this runs, menu is null; beginSearchProgram depends on it.
		this.menu = menu;
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	private Menu menu;
	
	
	/**
	 * Switches the action bar to list navigation with the entries of R.array.level and routes
	 * selections to onNavigationItemSelected.
	 */
	public void initNavigationListMode() {
		
		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		// A transparent logo hides the icon while the home area stays shown.
		actionBar.setLogo(colorDrawable);
		actionBar.setDisplayShowHomeEnabled(true);

		SpinnerAdapter mSpinnerAdapter = ArrayAdapter.createFromResource(actionBar.getThemedContext(),							
						R.array.level, R.layout.spinner_item);
		//设置下拉样式
		((ArrayAdapter)mSpinnerAdapter).setDropDownViewResource(R.layout.spinner_dropdown_item);
		actionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
	}
	
	/**
	 * Stores the spinner position as level and broadcasts it; getItem also reads level, but only
	 * for pages it creates afterwards.
	 */
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Logger.verbose(""+new Date().getTime());
		level = itemPosition;
		CommunicationUtils.sendLevelChangeBroadcast(getActivity(), level);

		Logger.verbose(""+new Date().getTime());
		return true;
	}
	
	
    /**
     * One page per LANG_EN entry, and LANG_ALIAS at the same index gives that page's title, so
     * both arrays must share length and order.
     */
    class ProgramsCenterFragmentPagerAdapter extends FragmentPagerAdapter {
        public ProgramsCenterFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
		/**
		 * FragmentPagerAdapter calls this only when the page for a position is not already held by
		 * the fragment manager, so pages that already exist keep the level and category they were
		 * built with.
		 */
		@Override
		public Fragment getItem(int position) {	
			Map params = new HashMap(); 
			params.put("level", String.valueOf(level)); 
			params.put("lang", LANG_EN[position]);
			// Every list page requests 10 items at a time.
			params.put("pageSize", Integer.toString(10));
			Logger.verbose("实例化listFragment");
			// Uses the keyword of whichever tab was last resolved, not necessarily the one for
			// this position.
			String[] cateIDArray = getTopicIDAndParentTopicID(keywordID);
			params.put("cateID", cateIDArray[0]);
			params.put("cateParentID", cateIDArray[1]);
			
			ProgramListFragment lf = new ProgramListFragment(
					"http://programs.example/api/Mobile.ashx/?op=GetTopicsCateList&version=3", params);
			Logger.verbose("返回listFragment");
			return lf;
		}	
		
        @Override
        public int getCount() {
        	return LANG_EN.length;
        }
        
        @Override  
        public CharSequence getPageTitle(int position) {  
            return LANG_ALIAS[position];
        }
    }

	/**
	 * Restores standard navigation so the level spinner does not stay on the action bar for other
	 * screens.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowHomeEnabled(true);
	}

	/**
	 * Toggles the soft keyboard, which is open while the query is typed, opens the search results
	 * with the keywords, then collapses the search and order-list items when they are present in
	 * menu.
	 */
	final void beginSearchProgram(String keywords){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
		Intent intent = new Intent();
		intent.putExtra(EXTRA_KEY_KEYWORDS, keywords);
		intent.setClass(getActivity(), SearchResultProgramsListActivity.class);
		startActivity(intent);
		
		
		// Called right after startActivity so the slide-in animation applies to the search screen.
		getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		
		MenuItem item = menu.findItem(R.id.id_menu_search);
		if(item != null){
			item.collapseActionView();
		}
		
		item = menu.findItem(R.id.id_menu_order_list);
		if(item != null){
			item.collapseActionView();
		}
				
	}
	
	/**
	 * Per-language keyword choice stored in keywordTable; id is fed to getTopicIDAndParentTopicID.
	 */
	public class KeywordInfo{
		public int id = 0;
		public String language = null;
		public String keyword = null;
	}
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// index and lastTabIndex are updated first so onResume restores this page even if a
			// later step throws.
			try{
			    index = position;
                lastTabIndex = position;

				// Reads the keyword saved for the newly selected language; any other case resets
				// keyword to empty and keywordID to 0.
				String language = LANG_EN[mPager.getCurrentItem()];
				if(keywordTable.containsKey(language)){
					Object entity = keywordTable.get(language);
					if(entity != null && entity instanceof KeywordInfo){
						KeywordInfo keywordTemp = (KeywordInfo)entity;
					keyword = keywordTemp.keyword;
							keywordID = keywordTemp.id;
					}else{
						keyword = "";
						keywordID = 0;
					}
				
				}else{
					keyword = "";
					keywordID = 0;
				}
					String[] topicsArray = getTopicIDAndParentTopicID(keywordID);	
				
				Logger.verbose("被执行,position="+position);
				//实现滑动全屏切换
				setSlidingMenuTouchMode(position);
				CommunicationUtils.sendKeywordIDChangeBroadcast(getActivity(), 
						topicsArray[0],
						topicsArray[1]);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Only logs the scroll offsets; scrolling changes no state.
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			//滚动的时候返回位置
//			position 位置
//			positionOffset 百分比
//			positionOffsetPixels 偏移像素位置
			Logger.error("被执行,onPageScrolled,position="+position
					+",positionOffset="+positionOffset+",positionOffsetPixels="+positionOffsetPixels);
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			//@param state The new scroll state, one of SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING.
			Logger.info("被执行,onPageScrollStateChanged,state="+state);
		}
	};
	
	
	/**
	 * On the first tab the sliding menu can be swiped open from anywhere; on other tabs only from
	 * the margin, leaving horizontal swipes to the pager. It applies only when the host is
	 * MainActivity.
	 */
	final void setSlidingMenuTouchMode(int position){
		Logger.debug("被执行,position="+position);
		FragmentActivity mainFragmentActivity = getActivity(); 
		if(mainFragmentActivity instanceof MainActivity){
			MainActivity mainActivity  = (MainActivity)mainFragmentActivity;
			if(position == 0){
				Logger.debug("设置为全屏");
				// 1: full screen touch mode
				mainActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}else{
				// 0: margin touch mode
				mainActivity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				Logger.debug("设置为非全屏");
			}	
		}
		
	}
	
	/**
	 * Acts only when the tapped tab is already the current one; a tap on another tab just switches
	 * pages.
	 */
	@Override
	public void onClickCallback(View v,int onclickIndex,int currentIndex) {
		if(onclickIndex==currentIndex){
			TabPageArrowIndicator.TabView selectedItem = (TabPageArrowIndicator.TabView)v;
			selectedItem.setSelectArrowForTabView(true);

			KeywordInfo currentKeyword;
			String selectedLangKey = LANG_EN[onclickIndex];
			if(keywordTable.containsKey(selectedLangKey)){
				Object entity = keywordTable.get(selectedLangKey);
				if(entity != null && entity instanceof KeywordInfo){
					KeywordInfo keywordTemp = (KeywordInfo)entity;
					keyword = keywordTemp.keyword;
					keywordID = keywordTemp.id;
					currentKeyword = keywordTemp;
				}else{
					// With no stored keyword, the popup gets an empty KeywordInfo that carries the
					// tab's language key.
					currentKeyword = new KeywordInfo();
					currentKeyword.keyword = "";
					currentKeyword.id = 0;
					currentKeyword.language = selectedLangKey;
					keyword = "";
					keywordID = 0;
				}
			
			}else{
				currentKeyword = new KeywordInfo();
				currentKeyword.keyword = "";
				currentKeyword.id = 0;
				currentKeyword.language = selectedLangKey;
				keyword = "";
				keywordID = 0;
			}
			// A missing or unparsable entry leaves parentID at 0; the parse exception is
			// swallowed.
			int parentID = 0;
			try{
				if(parentKeywordTable.containsKey(selectedLangKey)){
					parentID = Integer.parseInt(
							parentKeywordTable.get(selectedLangKey)+"");
				}
			}catch(Exception e){}
			// The popup is anchored on the indicator and reports the chosen category through
			// handler.
			CateSelectPopWindow categorySelectPopWindow = new CateSelectPopWindow(getActivity(), 
					ProgramsCenterFragment.mIndicator, handler, LANG_EN[onclickIndex]);
			categorySelectPopWindow.setTabView(selectedItem);
			categorySelectPopWindow.setKeywordInfo(currentKeyword);
			categorySelectPopWindow.setParentId(parentID);
			categorySelectPopWindow.show();	
		}
	}
	
	/**
	 * Passed to each CateSelectPopWindow.
	 */
	public Handler handler = new KeywordHandler(this);
	
	
	/**
	 * Returns the topic id and parent topic id for a keyword id as strings, with "0" wherever the
	 * database has no value. The DbManager is created lazily. For example, TopicID 12 with a
	 * parent whose TopicID is 7 gives {"12","7"}.
	 */
	public String[] getTopicIDAndParentTopicID(int keywordId){
		if (dbManager == null){
			dbManager = new DbManager(this.getActivity());
		}
		
		String[] topicArray={"0","0"};

		Hashtable table = dbManager.getTopicMap(keywordId);
		if ( table != null) {
			 if (table.get("TopicID") != null){
				 topicArray[0] = table.get("TopicID") + "";
				 if(table.get("ParentID") != null){
					 int parentID = Integer.parseInt(table.get("ParentID") + "");
					 Hashtable parentTable = dbManager.getTopicMap(parentID);
					 if( parentTable != null){
						 String parentTopicID = StringAndDateUtils.nullToEmpty(parentTable.get("TopicID")+"");
						 topicArray[1]= parentTopicID;
						 // An empty parent topic id is normalised to "0".
						 if (parentTopicID.equals(""))
							 topicArray[1] =  "0";
					 }else{
						 topicArray[1] =  "0";
					 }
				 }else{
					 topicArray[1] =  "0";
				 }
			 }
		}
		
		// A topic with no parent moves into the parent slot, so {"12","0"} becomes {"0","12"} and
		// is sent as cateParentID.
		if( (!topicArray[0].equals("0")) && topicArray[1].equals("0")){
			 String temp = topicArray[0];
			 topicArray[0] = topicArray[1];
			 topicArray[1] = temp;
		}
		return topicArray;
	}
}
