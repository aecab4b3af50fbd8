/*
 * Shows one Program from the intent with a subscribe toggle. The starting state comes from the
 * local subscription store or the application's program set. A logged-in user's change goes to the
 * server through SubOrUnsubProgram and a response handler, while a logged-out change is applied
 * locally at once. The activity also acts as ActionModeController for the list page's multi-select
 * mode.
 */
package com.hj.dictation.ui.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.actionmode.ActionModeController;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.provider.SubOrUnsubProgram;
import com.hj.dictation.ui.BaseFragmentActivity;
import com.hj.dictation.ui.DictationListFragment;
import com.hj.dictation.ui.ProgramSummaryFragment;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.SortPrefs;
import com.quavivik.account.AccountManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

/**
 * 节目详情：节目封面、名称与订阅按钮，下方两页——节目的听力列表（可排序、批量下载）和节目介绍。
 * 登录后订阅走服务器，未登录时订阅保存在本地（与专题、订阅中心一致）。
 */
public class ProgramDetailActivity extends BaseFragmentActivity implements ActionModeController, View.OnClickListener {

	/**
	 * Read from the intent under FILTER_ITEM_DETAIL; it must be present, because onCreate uses its
	 * fields straight away.
	 */
	Program item;
	DbManager dbManager;
	/**
	 * Drives the button's label and colour and decides which branch onClick takes.
	 */
	boolean isAlreadySub;
	int subStatus;
	int subNum;

	private Button subButton;
	private ProgressBar subProgress;
	private ActionMode actionMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_program_detail);
		item = (Program) getIntent().getSerializableExtra(AppConfig.FILTER_ITEM_DETAIL);
		dbManager = new DbManager(this);
		setTitle(item.Name);

		ImageView cover = (ImageView) findViewById(R.id.iv_programDetail_cover);
		DictationApplication.getImageLoader().displayImage(item.Logo, cover);
		((TextView) findViewById(R.id.tv_programDetail_title)).setText(item.Name);
		subButton = (Button) findViewById(R.id.btn_programDetail_sub);
		subProgress = (ProgressBar) findViewById(R.id.pb_programDetail_subing);
		subButton.setOnClickListener(this);
		// Either source is enough to count the program as subscribed.
		isAlreadySub = SubOrUnsubProgram.localIsSubProgram(this, item.ID) || DictationApplication.getInstance().containsProgram(item.ID);
		updateSubButton();

		ViewPager pager = (ViewPager) findViewById(R.id.vp_programDetail_content);
		pager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));
		((TabPageIndicator) findViewById(R.id.tpi_programDetail_indicator)).setViewPager(pager);
	}

	/**
	 * 节目的听力列表的请求参数，排序取上次为这个节目选的顺序
	 */
	Map<String, String> buildListParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("topicId", item.ID);
		// isASC is sent as "true" when the saved sort flag for this program ID is on, and "false"
		// otherwise.
		params.put("isASC", SortPrefs.isSortEnabled(this, item.ID) ? "true" : "false");
		params.put("pageSize", Integer.toString(AppConfig.PAGE_SIZE));
		return params;
	}

	void updateSubButton() {
		// Subscribed shows the unsubscribe label on grey; not subscribed shows subscribe on blue.
		subButton.setText(isAlreadySub ? R.string.unsub_program : R.string.sub_program);
		subButton.setBackgroundResource(isAlreadySub ? R.drawable.xml_grey_button_bg : R.drawable.xml_blue_button_bg);
	}

	/**
	 * The button is disabled while the spinner shows, so it cannot be pressed during a pending
	 * request.
	 */
	void showLoading(boolean show) {
		subProgress.setVisibility(show ? View.VISIBLE : View.GONE);
		subButton.setEnabled(!show);
	}

	@Override
	public void onClick(View v) {
		// When logged in, the request goes to the server and nothing is flipped here; any state
		// change is left to the response handler.
		if (AccountManager.instance().isLogin()) {
			if (isAlreadySub) {
				unSubscribeOnServer();
			} else {
				SubOrUnsubProgram.subProgram(this, item.ID, new ProgramSubscribeNewHandler(this));
			}
		} else {
			if (isAlreadySub) {
				SubOrUnsubProgram.localUnSubProgram(this, item);
			} else {
				SubOrUnsubProgram.localSubProgram(this, item);
			}
			// When logged out, the local change is applied and the flag flipped immediately; the
			// broadcast then lets other screens refresh their subscription lists.
			isAlreadySub = !isAlreadySub;
			updateSubButton();
			CommunicationUtils.sendSubscriptionBroadcast(this);
		}
	}

	/**
	 * Package-visible and overridable, so MyProgramDetailActivity can supply its own response
	 * handler.
	 */
	void unSubscribeOnServer() {
		SubOrUnsubProgram.unSubProgram(this, item.ID, new ProgramSubscribeHandler(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			// The left-to-right slide reverses the right-to-left slide used to open detail
			// screens.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public ActionMode getActionMode() {
		// Returns the mode last stored by setActionMode.
		return actionMode;
	}

	@Override
	public void setActionMode(ActionMode actionMode) {
		this.actionMode = actionMode;
	}

	@Override
	public ActionMode openActionMode(ActionMode.Callback callback) {
		// Starts the list's multi-select mode through the support action bar.
		return startSupportActionMode(callback);
	}

	@Override
	public void multipeModeChanged(boolean isMultipleMode) {
	}

	/**
	 * Fixed two-page adapter. FragmentPagerAdapter calls getItem only when it has no fragment for
	 * a position yet, so the list parameters are read when the page is first created.
	 */
	class DetailPagerAdapter extends FragmentPagerAdapter {
		DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				// Position 0 builds the list with this activity as controller; the two true flags
				// are passed through as given.
				DictationListFragment list = DictationListFragment.newInstance(AppConfig.URL_LISTEN_ARTICLE_LIST, buildListParams(), ProgramDetailActivity.this, true, true);
				// 排序的选择按节目保存，下次打开时按它排
				list.setSortListener(new LanguageSettingHelper());
				return list;
			}
			// Every other position, in practice 1, shows the summary.
			return ProgramSummaryFragment.newInstance(item);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getString(position == 0 ? R.string.program_detail_list : R.string.program_detail_summary);
		}
	}
}
