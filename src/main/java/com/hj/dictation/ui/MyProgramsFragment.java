/*
 * Shows the user's subscribed programs in a pull-to-refresh grid, read from the local database
 * through DbManager under the favourites user id. The list reloads on a pull, on every resume,
 * when the login status changes, and when a subscription broadcast arrives; each reload ends in
 * showData, which fills the adapter, stops the refresh spinner and passes the program ids to the
 * application. The receivers are registered in onCreate and unregistered in onDestroy, while
 * dbManager only exists from onActivityCreated onward. JSON program data can also be shown through
 * getDataFromJson, which saves it on a background task, and the SlidingActivityBase methods do
 * nothing.
 */
package com.hj.dictation.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.adapter.ProgramGridAdapter;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.io.provider.SubOrUnsubProgram;
import com.hj.dictation.receiver.LoginStatusMonitor;
import com.hj.dictation.ui.widget.EmptyViews;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.UiUtils;
import com.quavivik.account.AccountManager;
import com.quavivik.common.util.NetworkUtils;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivityBase;

import java.util.ArrayList;

public class MyProgramsFragment extends BaseFragment implements View.OnClickListener,
    PullToRefreshBase.OnRefreshListener<GridView>, LoginStatusMonitor.LoginStatusListener,
    SlidingActivityBase {

  public static final String TAG = MyProgramsFragment.class.getSimpleName();
  private static String currentFragmentTAG;
  private DbManager dbManager;
  private Animation jump;
  PullToRefreshGridView mPullRefreshGridView;
  private LinearLayout mBBSEntryLinearLayout;
  private ImageView mBBSEntryImageView;
  private FrameLayout fl_needLoginView;
  /**
   * Each load replaces this list rather than refilling it, and the new list is handed to the
   * adapter through setItems.
   */
  ArrayList<Program> mDataList = new ArrayList<Program>();
  private int i;
  private GridView mGridView;
  private Fragment mContent;
  private BroadcastReceiver subReceiver;
  private LoginStatusMonitor loginReceiver;
  private SharedPreferences sp = null;
  ProgramGridAdapter mAdapter;

  /**
   * Both listeners are built at field initialisation and keep a reference to this fragment.
   */
  private AdapterView.OnItemClickListener onProClick = new ProgramClickListener(this);

  private AdapterView.OnItemLongClickListener onProLongClick = new ProgramLongClickListener(this);

  @Override
  public void onClick(View v) {

    // The ids in each case pair lead to the same sidebar entry, so both copies of the empty-state
    // buttons behave alike.
    switch (v.getId()) {
      case R.id.btn_empty_myPrograms_goProgramsCenter:
      case R.id.btn_empty_myPrograms_goProgramsCenter2:
        changeParentContentFragment(R.id.rb_sidebar_programs_center);
        break;
      case R.id.btn_empty_myPrograms_goSpecial:
      case R.id.btn_empty_myPrograms_goSpecial2:
        changeParentContentFragment(R.id.rb_sidebar_special);
        break;
      default:
        break;
    }
  }

  /**
   * Receives the subscription broadcasts. It shows the refresh spinner first; the reload then
   * stops it again through showData.
   */
  private class SubscribeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      mPullRefreshGridView.setRefreshing();
      displayContent();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    // The monitor reports changes back through loginStatusChanged on this fragment.
    loginReceiver = new LoginStatusMonitor(getActivity());
    loginReceiver.setListener(this);
    loginReceiver.register();

    // 主要用来更新订阅的课程
    subReceiver = new SubscribeReceiver();
    // Registered on the host activity, so onDestroy must unregister it from that same activity.
    getActivity().registerReceiver(subReceiver, CommunicationUtils.getSubscriptionIntentFilter());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_my_programs, null);

    mPullRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.ptr_myprograms_grid);
    mPullRefreshGridView.setShowIndicator(false);
    mPullRefreshGridView.setEmptyView(EmptyViews.createMyProgramsEmpty(getActivity(), this));
    mPullRefreshGridView.setOnRefreshListener(this);

    mBBSEntryLinearLayout = (LinearLayout) rootView.findViewById(R.id.bbs_entry_linearlayout);
    mBBSEntryImageView = (ImageView) rootView.findViewById(R.id.bbs_entry_imageview);

    // The flags (true, false) select the pull-down header labels, and (false, true) select the
    // pull-up footer labels.
    ILoadingLayout startLabels = mPullRefreshGridView.getLoadingLayoutProxy(true, false);
    startLabels.setPullLabel(getStr(R.string.pull_down_PullLabel));
    startLabels.setRefreshingLabel(getStr(R.string.pull_down_RefreshingLabel));
    startLabels.setReleaseLabel(getStr(R.string.pull_down_ReleaseLabel));

    ILoadingLayout endLabels = mPullRefreshGridView.getLoadingLayoutProxy(false, true);
    endLabels.setPullLabel(getStr(R.string.pull_up_PullLabel));
    endLabels.setRefreshingLabel(getStr(R.string.pull_up_RefreshingLabel));
    endLabels.setReleaseLabel(getStr(R.string.pull_up_ReleaseLabel));

    mGridView = mPullRefreshGridView.getRefreshableView();
    mGridView.setOnItemClickListener(onProClick);
    mGridView.setOnItemLongClickListener(onProLongClick);

    mBBSEntryLinearLayout.setOnClickListener(new BbsEntryClickListener(this));

    // Pads all four sides by 8dp, converted to pixels for the current screen.
    int normalPadding = UiUtils.dpToPx(getActivity(), 8.0F);
    mGridView.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
    mAdapter = new ProgramGridAdapter(getActivity());
    mGridView.setAdapter(mAdapter);

    fl_needLoginView = (FrameLayout) rootView.findViewById(R.id.fl_myprograms_needLoginView);
    Button btn_empty_myProgram_goProgramCenter =
        (Button) rootView.findViewById(R.id.btn_empty_myPrograms_goProgramsCenter2);
    if (btn_empty_myProgram_goProgramCenter != null) {
      btn_empty_myProgram_goProgramCenter.setOnClickListener(this);
    }
    Button btn_empty_myProgram_goSpecial =
        (Button) rootView.findViewById(R.id.btn_empty_myPrograms_goSpecial2);
    if (btn_empty_myProgram_goSpecial != null) {
      btn_empty_myProgram_goSpecial.setOnClickListener(this);
    }

    return rootView;
  }

  /**
   * Does nothing unless the host is a MainActivity.
   */
  final void goToBBS() {
    FragmentActivity activity = getActivity();
    if (activity != null && activity instanceof MainActivity) {
      ((MainActivity) activity).goToBBS();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Custom action bar content is turned on here, and onDetach turns it off again.
    ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionbar.setDisplayShowCustomEnabled(true);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionbar.setDisplayShowCustomEnabled(false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The preferences are looked up once and reused on later calls.
    if (sp == null) {
      sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }
    boolean is1stStartBBS =
        sp.getBoolean("IS1STSTARTBBS", true);

    boolean is1stInstall =
        sp.getBoolean("IS1INSTALL", true);
    // The install flag is checked first. First run: both flags are true, logo_animation_3 plays
    // and only IS1INSTALL is cleared. Second run: IS1STSTARTBBS is still true, so logo_animation_1
    // plays and that flag is cleared. From the third run on, neither animation plays.
    if (is1stInstall) {

      // 第一次安装时播放入口动画
      sp.edit().putBoolean("IS1INSTALL", false)
          .commit();

      AnimationSet jumpTwice = (AnimationSet) AnimationUtils.loadAnimation(
          getActivity(), R.anim.logo_animation_3);
      mBBSEntryImageView.startAnimation(jumpTwice);
    } else if (is1stStartBBS) {
      sp.edit().putBoolean("IS1STSTARTBBS", false)
          .commit();

      AnimationSet jumpOnce = (AnimationSet) AnimationUtils.loadAnimation(
          getActivity(), R.anim.logo_animation_1);
      mBBSEntryImageView.startAnimation(jumpOnce);
    }

    // dbManager must exist before the first load below. The spinner started here is stopped by
    // showData.
    dbManager = new DbManager(getActivity());
    mPullRefreshGridView.setRefreshing();
    displayContent();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs after onActivityCreated as well, so the first creation reads the database twice.
    displayContent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes both registrations made in onCreate.
    loginReceiver.unregister();
    getActivity().unregisterReceiver(subReceiver);
  }

  @Override
  public void onRefresh(PullToRefreshBase<GridView> refreshView) {

    // A pull only rereads the local database; it never contacts the network.
    getDataFromDatabase();
  }

  @Override
  public void loginStatusChanged() {
    Logger.verbose("登录状态改变");
    displayContent();
  }

  private void displayContent() {
    // Hides the need-login overlay and shows the grid on every call, whatever the login state.
    fl_needLoginView.setVisibility(View.INVISIBLE);
    mPullRefreshGridView.setVisibility(View.VISIBLE);
    getDataFromDatabase();
  }

  /**
   * 刷新
   */
  private void refreshData() {
    Context context = getActivity();
    if (NetworkUtils.isNetworkConnected(context)) {
      // With a delay of 0, the runnable runs on a later pass of this thread's looper rather than
      // inline.
      new Handler().postDelayed(new ProgramGridFragment(this), 0);
    } else {
      // Without a connection, the list falls back to the local database.
      getDataFromDatabase();
    }
  }

  @Override
  public Context getContext() {
    // Returns the application context instead of the host activity.
    return DictationApplication.getAppContext();
  }

  @SuppressWarnings("unused")
  private void delteOneDataFromDatabase(String programID) {
    // Deletes the entry stored under the "localUser" id.
    dbManager.removeFavoriteProgram("localUser", programID);
  }

  /**
   * Reads the favourites of the signed-in account, or of "localUser" when signed out, then hands
   * the result to showData, which also ends any running refresh animation.
   */
  final void getDataFromDatabase() {
    // When the id is empty, no query runs and showData gets the list just cleared here, so the
    // grid goes empty.
    if (mDataList != null) {
      mDataList.clear();
    }
    String userId = SubOrUnsubProgram.favoritesUserId();
    if (!TextUtils.isEmpty(userId)) {
      mDataList = dbManager.getFavoritePrograms(userId);
    } else {
      Log.e(MyProgramsFragment.TAG, "LoginUtils.getUserId() result is " + userId
          + "");
    }

    showData();
  }

  final void getDataFromJson(String json) {
    if (mDataList != null) {
      mDataList.clear();
    }
    // The parsed list replaces the cleared one. It is shown first and then written to the database
    // off the main thread.
    mDataList = JsonMaker.getProgramData(json);
    showData();
    updateMyPrograms(mDataList);
  }

  /**
   * Also ends any pull or programmatic refresh, so each load path must finish here.
   */
  private void showData() {
    mAdapter.setItems(mDataList);
    mPullRefreshGridView.onRefreshComplete();
    DictationApplication.getInstance().setProgramIds(mDataList);
  }

  /**
   * Writes a program list to the database on a background thread. Its Object result is always
   * null.
   */
  private class ProgramSaveTask extends AsyncTask<ArrayList<Program>, Void, Object> {

    @Override
    protected Object doInBackground(ArrayList<Program>... params) {
      return saveProgramsToDatabase(params);
    }

    /**
     * Only params[0] is used. A null or empty list skips the write, and programs are stored under
     * the account id converted to a string.
     */
    protected Void saveProgramsToDatabase(ArrayList<Program>... params) {
      ArrayList<Program> programs = params[0];
      if (null != programs && programs.size() > 0) {
        dbManager.replaceProgramsForUser(programs, "" + AccountManager.instance().getUserId());
      }

      return null;
    }
  }

  /**
   * Each call creates a new task, because an AsyncTask instance can execute only once.
   */
  private synchronized void updateMyPrograms(ArrayList<Program> programs) {
    ProgramSaveTask task = new ProgramSaveTask();
    task.execute(programs);
  }

  /**
   * Switches the main content only when hosted by MainActivity.
   */
  private void changeParentContentFragment(int itemId) {
    FragmentActivity activity = getActivity();
    if (activity != null && activity instanceof MainActivity) {
      ((MainActivity) getActivity()).changeFragment(itemId);
    }
  }

  /**
   * Needs an attached activity; the text is converted to a plain String.
   */
  protected String getStr(int id) {
    return getActivity().getText(id).toString();
  }

  /**
   * Opens a dialog whose only action is unsubscribing from the given program.
   */
  final void showItemLongClickDialog(Program program) {
    new ProgramDialog(program).showDialog();
  }

  /**
   * Holds the long-pressed program and the dialog, plus a reference to the outer fragment for use
   * by UnsubscribeClickListener.
   */
  class ProgramDialog {

    final MyProgramsFragment fragment = MyProgramsFragment.this;

    Program program = null;
    AlertDialog dialog = null;

    public ProgramDialog(Program program) {
      this.program = program;
    }

    public void showDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      LayoutInflater factory = (LayoutInflater) getActivity()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The inflated button is relabelled as the unsubscribe action.
      View view = factory.inflate(R.layout.inflate_dialog_button, null);
      Button unsubscribe = (Button) view.findViewById(R.id.cancelBT);
      unsubscribe.setText(R.string.unsub_program);
      unsubscribe.setOnClickListener(new UnsubscribeClickListener(this));
      // The custom view is set after create() and before show().
      dialog = builder.create();

      dialog.setView(view);
      dialog.show();
    }
  }

  /**
   * Every SlidingActivityBase method is an empty stub here.
   */
  @Override
  public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {

  }

  @Override
  public void setBehindContentView(View view) {
  }

  @Override
  public void setBehindContentView(int layoutResID) {
  }

  /**
   * Any caller using this interface gets null back, not a menu.
   */
  @Override
  public SlidingMenu getSlidingMenu() {
    return null;
  }

  @Override
  public void toggle() {
  }

  @Override
  public void showContent() {
  }

  @Override
  public void showMenu() {
  }

  @Override
  public void showSecondaryMenu() {
  }

  @Override
  public void setSlidingActionBarEnabled(boolean b) {
  }
}
