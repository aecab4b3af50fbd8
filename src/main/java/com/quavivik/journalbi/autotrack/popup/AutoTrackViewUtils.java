/*
 * Identifies clicked views and acts on the clicks. A view's path is built from its activity class,
 * a fragment tag on its ancestors and an indexed chain of ancestors, and the path's MD5 serves as
 * its id. onViewClick logs a click when the config tracks everything or lists that id. When
 * selection mode is enabled, it then highlights the view and opens a dialog with the view's
 * details. Views marked by markSkipSelect are still tracked but do not open the dialog.
 */
package com.quavivik.journalbi.autotrack.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavivik.autotrackbi.R;
import com.quavivik.bisdk.api.b.DataMap;
import com.quavivik.bisdk.api.b.LogType;
import com.quavivik.journal.center.core.CryptoUtils;
import com.quavivik.journalbi.autotrack.AutoTrackConfigHolder;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackConfigResult;
import com.quavivik.journalbi.autotrack.api.model.AutoTrackTrackEvent;
import com.quavivik.journalbi.autotrack.data.ViewPath;
import com.quavivik.journalbi.autotrack.journal.AutoTrackJournal;
import com.quavivik.journalbi.autotrack.journal.model.AutoTrackJournalData;
import com.quavivik.journalbi.autotrack.ui.AutoTrackSelectDialog;
import com.quavivik.journalbi.journal.f.DeviceInfo2;
import com.quavivik.restvolley.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoTrackViewUtils
{
	/**
	 * Tag key under which an ancestor view holds its fragment name; getFragmentName accepts only
	 * non-empty String values from it.
	 */
	public static final int FRAGMENT_TAG_KEY = 0xff000001;

	private static final String LOG_TAG	= "AutoTraceUtil";
	private static final String ACTIVITY_NAME_KEY = "activityName";
	private static final String FRAGMENT_NAME_KEY = "fragmentName";
	private static final String VIEW_ID_KEY = "viewId";
	private static final String ID_KEY = "id";
	private static final String CLICK_ACTION = "click";
	private static final String EVENT_ID = "4000001";
	private static final String EVENT_TYPE = "4000";

	/**
	 * appendViewPath collects segments leaf first, so the loop runs backwards:
	 * ["Button[1]","LinearLayout[0]"] becomes "LinearLayout[0]/Button[1]". A view with no View
	 * parent yields "".
	 */
	private static String buildViewPath(View pView)
	{
		List<String> viewPathList = new ArrayList<>();
		appendViewPath(pView, viewPathList);
		String viewIdentify = "";
		int listSize = viewPathList.size();
		for (int i = listSize - 1; i >= 0; i--)
		{
			viewIdentify += viewPathList.get(i);
			if (i > 0)
			{
				viewIdentify += "/";
			}
		}
		Log.d(LOG_TAG, "generateViewId: " + viewIdentify);
		return viewIdentify;
	}
	
	/**
	 * Returns only the page part: the activity class name, with "/HomeFragment" appended when a
	 * fragment tag such as "HomeFragment" is found. The indexed path is not included.
	 */
	public static String generateViewId(View pView)
	{
		String pageName = getActivityName(pView);
		String fragmentName = getFragmentName(pView);
		if (!TextUtils.isEmpty(fragmentName))
		{
			pageName = pageName + "/" + fragmentName;
		}
		return pageName;
	}
	
	private static String getActivityName(View pView)
	{
		String activityName = "";
		Context context = pView.getContext();
		// Resolves the Activity either directly or through one ContextWrapper layer; any other
		// context gives "".
		if (context instanceof Activity)
		{
			activityName = context.getClass().getName();
		}
		else if (context instanceof ContextWrapper)
		{
			Activity activity = getActivity((ContextWrapper) context);
			if (activity != null)
			{
				activityName = activity.getClass().getName();
			}
		}
		Log.d(LOG_TAG, "getActivityName: " + activityName);
		return activityName;
	}
	
	private static String getFragmentName(View view)
	{
		String fragmentName = "";
		View targetView = view;
		// Walks every ancestor up to the top View and keeps the last non-empty tag it meets, so
		// with nested fragments the outermost tagged ancestor wins. The clicked view's own tag is
		// never read.
		do
		{
			if (targetView.getParent() instanceof View)
			{
				targetView = (View) targetView.getParent();
				Object tag = targetView.getTag(FRAGMENT_TAG_KEY);
				if (tag instanceof String && !TextUtils.isEmpty(((String) tag)))
				{
					fragmentName = (String) tag;
				}
				continue;
			}
			break;
		}
		while (true);
		Log.d(LOG_TAG, "getFragmentName: " + fragmentName);
		return fragmentName;
	}

	private static Activity getActivity(ContextWrapper context)
	{
		return context.getBaseContext() instanceof Activity ? (Activity) context.getBaseContext() : null;
	}
	
	/**
	 * Adds a "SimpleName[index]" segment for this view when its parent is a ViewGroup, then
	 * recurses into the parent. The topmost view, whose parent is not a View, adds nothing and
	 * ends the recursion.
	 */
	private static void appendViewPath(View view, List<String> viewPathList)
	{
		int index = 0;
		if (view.getParent() instanceof View)
		{
			if (view.getParent() instanceof ViewGroup)
			{
				ViewGroup vg = (ViewGroup) view.getParent();
				if (vg instanceof ViewPager)
				{
					ViewPager viewPager = (ViewPager) vg;
					// Takes the current page modulo the child count, so item 5 with 3 children
					// gives index 2.
					index = viewPager.getCurrentItem() % vg.getChildCount();
				}
				else if (vg instanceof ListView)
				{
					// For adapter-backed containers the index is the item's adapter position, not
					// its child slot.
					index = ((ListView) vg).getPositionForView(view);
				}
				else if (vg instanceof GridView)
				{
					index = ((GridView) vg).getPositionForView(view);
				}
				else if (vg instanceof Spinner)
				{
					index = ((Spinner) vg).getPositionForView(view);
				}
				else if (vg instanceof RecyclerView)
				{
					index = ((RecyclerView) vg).getChildAdapterPosition(view);
				}
				else
				{
					// Other containers count only earlier siblings with the same simple class
					// name, so in [TextView, Button, TextView, Button] the last Button gets index
					// 1.
					int childIndex = vg.indexOfChild(view);
					for (int i = 0; i < childIndex; i++)
					{
						String sibClassName = vg.getChildAt(i).getClass().getSimpleName();
						String viewClassName = view.getClass().getSimpleName();
						if (TextUtils.equals(sibClassName, viewClassName))
						{
							index++;
						}
					}
				}
				viewPathList.add(view.getClass().getSimpleName() + "[" + index + "]");
			}
			appendViewPath((View) view.getParent(), viewPathList);
		}
		else
		{
			return;
		}
	}
	
	/**
	 * A ViewGroup contributes its children's texts depth first; a view that is neither a TextView
	 * nor a ViewGroup gives an empty list.
	 */
	public static ArrayList<String> getViewText(View pView)
	{
		ArrayList<String> textList = new ArrayList<>();
		if (pView instanceof Button)
		{
			textList.add(((Button) pView).getText().toString());
		}
		else if (pView instanceof TextView)
		{
			textList.add(((TextView) pView).getText().toString());
		}
		else if (pView instanceof ViewGroup)
		{
			textList.addAll(getChildTexts(((ViewGroup) pView)));
		}
		return textList;
	}
	
	public static ViewPath getViewPathInfo(View pClickView)
	{
		return new ViewPath(getActivityName(pClickView), getFragmentName(pClickView), buildViewPath(pClickView));
	}
	
	private static ArrayList<String> getChildTexts(ViewGroup pParent)
	{
		ArrayList<String> textList = new ArrayList<>();
		for (int i = 0; i < pParent.getChildCount(); i++)
		{
			textList.addAll(getViewText(pParent.getChildAt(i)));
		}
		return textList;
	}
	
	/**
	 * Sets the Boolean tag that onViewClick reads to skip the selection overlay for this view;
	 * tracking is unaffected.
	 */
	public static void markSkipSelect(View pView)
	{
		pView.setTag(R.id.skip_select_mode, true);
	}
	
	/**
	 * Tracking runs first and does not affect the result. Returns true only when the overlay is
	 * shown; it returns false when selection is disabled, the view has no View parent, or the view
	 * is marked to skip.
	 */
	public static boolean onViewClick(View pView)
	{
		boolean result = true;
		ViewPath viewPath = getViewPathInfo(pView);
		ArrayList<String> coValueList = getViewText(pView);

		AutoTrackConfigResult autoTrackConfigList = AutoTrackConfigHolder.getConfig();
		if (autoTrackConfigList != null)
		{
			boolean isAllTrack = autoTrackConfigList.getAutoTrackConfigData().getAutoTrackConfigInfo().isAllTrack();
			ArrayList<AutoTrackTrackEvent> trackTrackEvents = autoTrackConfigList.getAutoTrackConfigData().getAutoTrackConfigInfo().getAutoTrackTrackEvents();
			// The id matched against configured events is the MD5 of ViewPath.toString(), the same
			// value trackClick sends as "id" and the dialog lists first.
			if (isAllTrack || AutoTrackTrackEvent.hasViewID(trackTrackEvents, CryptoUtils.Md5Utils.md5(viewPath.toString())))
			{
				trackClick(pView, viewPath, coValueList);
			}
		}

		Object skipSelectFlag = pView.getTag(R.id.skip_select_mode);
		boolean skipSelect = skipSelectFlag != null && (boolean) skipSelectFlag;

		if (AutoTrackConfigHolder.isEnabled() && pView.getParent() instanceof View && !skipSelect)
		{
			showSelectOverlay(pView, viewPath, coValueList);
		}
		else
		{
			AutoTrackLog.logDebug("adOnClick: " + viewPath.toString());
			result = false;
		}
		return result;
	}

	/**
	 * Builds the journal record for one click and hands it to AutoTrackJournal. The view id map
	 * carries activity, fragment, indexed path and MD5 id, and the content holds the gathered
	 * texts. The fixed click action, event id and event type mark it as an auto-tracked click.
	 */
	private static void trackClick(View view, ViewPath viewPath,
			ArrayList<String> coValueList) {
		AutoTrackJournalData data = new AutoTrackJournalData();
		HashMap<String, String> map = new HashMap<>();
		map.put(ACTIVITY_NAME_KEY, viewPath.getActivityName());
        map.put(FRAGMENT_NAME_KEY, viewPath.getFragmentName());
        map.put(VIEW_ID_KEY, viewPath.getViewId());
		map.put(ID_KEY, CryptoUtils.Md5Utils.md5(viewPath.toString()));
        data.setViewID(map);
        data.setContent(coValueList);
        data.setAction(CLICK_ACTION);
        data.setType(view.getClass().getSimpleName());
        data.setExtendPropertys(null);
				
		//para from BI 
		data.setLogType(LogType.EVENT);
        data.setActivityName(viewPath.getActivityName());
        data.setEventID(EVENT_ID);
        data.setEventType(EVENT_TYPE);
        data.setEventLabel("");
        data.setEventTriggerCount("");
        data.setEventData(new DataMap());
		data.setAppKey(DeviceInfo2.getAppKey(view.getContext()));
		data.setExtraData(new DataMap());
		
		//record BI log
		AutoTrackJournal.getInstance().onClick(view.getContext(), data);
	}
	
	/**
	 * Adds a coloured frame the size of the clicked view to the top ancestor, then opens the
	 * selection dialog. Both listeners get the root and the frame, so the frame is removed whether
	 * an item is chosen or the dialog is dismissed.
	 */
	private static void showSelectOverlay(View pView, ViewPath viewPath, ArrayList<String> coValueList)
	{
		View parentRoot = (View) pView.getParent();
		// Climbs from the parent to the highest ancestor that is still a View; that ancestor
		// receives the frame.
		do
		{
			if (parentRoot.getParent() instanceof View)
			{
				parentRoot = (View) parentRoot.getParent();
				continue;
			}
			break;
		}
		while (parentRoot.getParent() != null && parentRoot.getParent() instanceof View);

		int[] location = new int[2];
		pView.getLocationOnScreen(location);
		final FrameLayout bgFrame = new FrameLayout(pView.getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pView.getWidth(), pView.getHeight());
		// Places the frame by left and top margins equal to the view's screen position, so a view
		// at (40, 300) gets margins 40 and 300.
		layoutParams.setMargins(location[0], location[1], 0, 0);
		bgFrame.setBackgroundColor(pView.getContext().getResources().getColor(R.color.auto_track_select_bg_color));
		((ViewGroup) parentRoot).addView(bgFrame, layoutParams);

		// 生成待选项列表
		ArrayList<AutoTrackValueItem> valueList = new ArrayList<>();
		valueList.add(new AutoTrackValueItem(pView.getContext().getString(R.string.auto_track_id), CryptoUtils.Md5Utils.md5(viewPath.toString())));

		valueList.add(new AutoTrackValueItem(pView.getContext().getString(R.string.auto_track_component_name), pView.getClass().getSimpleName()));
		valueList.add(new AutoTrackValueItem(pView.getContext().getString(R.string.auto_track_page_name), TextUtils.isEmpty(viewPath.getFragmentName()) ? viewPath.getActivityName() : viewPath.getActivityName() + "/" + viewPath.getFragmentName()));
		valueList.add(new AutoTrackValueItem(pView.getContext().getString(R.string.auto_track_view_path), viewPath.toString()));
		valueList.add(new AutoTrackValueItem(pView.getContext().getString(R.string.auto_track_view_text), JsonUtils.toJson(coValueList)));

		AutoTrackSelectDialog autoTrackSelectDialog = new AutoTrackSelectDialog(pView.getContext(), valueList);
		autoTrackSelectDialog.setSelectListener(new ViewRemovalAction(parentRoot, bgFrame));
		autoTrackSelectDialog.setOnDismissListener(new DismissRemovalListener(parentRoot, bgFrame));
		autoTrackSelectDialog.show();
	}
}
