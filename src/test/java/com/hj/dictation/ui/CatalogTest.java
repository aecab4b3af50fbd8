/*
 * Robolectric tests of the program catalogue, the latest items, a program's page with subscribing,
 * my programs and search. They drive MainActivity's sidebar fragments, ProgramDetailActivity and
 * SearchResultProgramsListActivity against the local server's data, and call the base class's
 * settle after each action. The static helpers are reused by other tests. rows reads names or
 * titles from a screen's content list. catalogueRows and filterCatalogueToVoa poll until the
 * expected page has replaced the earlier one. catalogueRowsAfterGoingOffline removes the network
 * and starts the app again.
 */
package com.hj.dictation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.DictationDetail;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.ui.phone.ProgramDetailActivity;
import com.hj.dictation.ui.phone.SearchResultProgramsListActivity;
import com.hj.dictation.ui.phone.SettingActivity;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.LanguagePrefs;
import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The catalogue, latest items, a program page and subscribing, my programs, search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends ScreensTestBase {

    /** The names (programs) or titles (items) that a list shows, from the server stand-in. */
    static List<String> rows(View root) {
        // findViewById returns the first id_content_list under root, so a pager holding several
        // lists yields the first one found.
        ListView list = (ListView) root.findViewById(R.id.id_content_list);
        Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            // Items of any other type are skipped, so counts include only programs and dictation
            // items.
            if (o instanceof Program) {
                out.add(((Program) o).Name);
            } else if (o instanceof DictationDetail) {
                out.add(((DictationDetail) o).cTitle);
            }
        }
        return out;
    }

    @Test
    public void catalogueListsProgramsOfALanguageAndLevel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        main.changeFragment(R.id.rb_sidebar_programs_center);
        settle(4);
        View page = main.findViewById(R.id.fl_aboveview);
        List<String> all = rows(page);
        // Passing the rows as the message shows their contents when the count is wrong.
        assertEquals(all.toString(), 10, all.size());
        assertTrue(all.contains("VOA Special English"));
        // a full page of ten; pulling up at the list's end loads page 2, whose two programs end the paging
        PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(android.R.id.list);
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // Selecting near the end scrolls the list to its bottom, so the upward drag below is a
        // pull from the end rather than a scroll.
        ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 2);
        settle(1);
        // A synthetic drag: down at y=300, then moves upward in 50 px steps to y=50, which is 250
        // px of pull from the end.
        for (int y = 300; y >= 50; y -= 50) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 50, 0));
        settle(4);
        all = rows(page);
        assertEquals(all.toString(), 12, all.size());
        assertTrue(all.contains("BBC The English We Speak"));
        // Page 2 held fewer than ten programs, so the list stops offering a pull from the end and
        // keeps only the pull from the start.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

        // The level change reloads the catalogue, and its page replaces the 12 rows shown before.
        CommunicationUtils.sendLevelChangeBroadcast(main, 2);
        settle(4);
        List<String> level2 = rows(page);
        assertEquals(level2.toString(), 2, level2.size());
        assertTrue(level2.contains("British Tea Time"));
    }

    @Test
    public void latestItemsOfTheFirstLanguage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        main.changeFragment(R.id.rb_sidebar_hotlist);
        settle(4);
        List<String> items = rows(main.findViewById(R.id.fl_aboveview));
        assertEquals(items.toString(), 10, items.size());
    }

    @Test
    public void programPageListsItsItemsAndSubscribesLocally() throws Exception {
        // Uses the stored program with id 101 if the database already has it, and otherwise builds
        // one by hand with the same id.
        Program voa = new DbManager(org.robolectric.RuntimeEnvironment.getApplication()).getProgramById("101");
        if (voa == null) {
            voa = new Program();
            voa.ID = "101";
            voa.Name = "VOA Special English";
            voa.Summary = "Slow news";
        }
        Intent intent = new Intent().putExtra("item_detail", voa);
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        settle(4);
        List<String> items = rows(detail.findViewById(R.id.vp_programDetail_content));
        assertEquals(items.toString(), 6, items.size());

        detail.findViewById(R.id.btn_programDetail_sub).performClick();
        // Signed out, subscriptions are kept under "localUser"; exactly one row with id 101 shows
        // the click stored it there.
        List<Program> mine = new DbManager(detail).getFavoritePrograms("localUser");
        assertEquals(1, mine.size());
        assertEquals("101", mine.get(0).ID);

        // my programs shows it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        main.changeFragment(R.id.rb_sidebar_my_programs);
        settle(2);
        assertTrue(texts(main.findViewById(R.id.fl_aboveview)).contains("VOA Special English"));
    }

    @Test
    public void searchShowsMatchesOrTheEmptyView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        main.changeFragment(R.id.rb_sidebar_programs_center);
        settle(2);
        // The search view lives in the options menu, so it is reached through Robolectric's record
        // of that menu; passing true submits the query.
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.id_menu_search).getActionView();
        search.setQuery("VOA", true);
        // Submitting starts the results activity instead of filtering in place, and that activity
        // is built from the recorded intent.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultProgramsListActivity.class.getName(), asked.getComponent().getClassName());
        Activity found = Robolectric.buildActivity(SearchResultProgramsListActivity.class, asked).setup().get();
        settle(3);
        List<String> names = rows(found.findViewById(R.id.fl_fragment_host));
        assertEquals(names.toString(), 2, names.size());

        // Started directly with a keyword extra that matches nothing, to check the empty-result
        // text.
        Activity none = Robolectric.buildActivity(SearchResultProgramsListActivity.class,
                new Intent().putExtra(ProgramsCenterFragment.EXTRA_KEY_KEYWORDS, "zzzz")).setup().get();
        settle(3);
        assertEquals(0, rows(none.findViewById(R.id.fl_fragment_host)).size());
        assertTrue(texts(none.findViewById(R.id.fl_fragment_host)).contains(none.getString(R.string.empty_search_result)));
    }

    @Test
    public void offlineCatalogueFallsBackToTheCachedPage() throws Exception {
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        online.changeFragment(R.id.rb_sidebar_programs_center);
        settle(4);
        assertEquals(10, catalogueRows(online).size());

        assertEquals(10, catalogueRowsAfterGoingOffline(online).size());
    }

    /** Takes the network away, starts the app again and opens the catalogue: the rows it shows. */
    static List<String> catalogueRowsAfterGoingOffline(MainActivity online) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as no connection when the next activity
        // starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1);
        offline.changeFragment(R.id.rb_sidebar_programs_center);
        settle(4);
        return catalogueRows(offline);
    }

    /** The catalogue's rows once its first page is in (waits up to ten more seconds for it). */
    static List<String> catalogueRows(MainActivity main) throws InterruptedException {
        // Up to 10 more settle(1) rounds until the first page is in; if it is still empty, the
        // empty list is returned.
        for (int i = 0; i < 10 && rows(main.findViewById(R.id.fl_aboveview)).isEmpty(); i++) {
            settle(1);
        }
        return rows(main.findViewById(R.id.fl_aboveview));
    }

    @Test
    public void sortingAProgramReversesItsItemsAndIsKept() throws Exception {
        Program voa = new Program();
        voa.ID = "101";
        voa.Name = "VOA Special English";
        Intent intent = new Intent().putExtra("item_detail", voa);
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        settle(4);
        // The first order is kept so that, after the sort item reverses the list, reversing it
        // back must match.
        List<String> first = rows(detail.findViewById(R.id.vp_programDetail_content));
        shadowOf(detail).clickMenuItem(R.id.id_menu_sort);
        settle(4);
        List<String> sorted = rows(detail.findViewById(R.id.vp_programDetail_content));
        Collections.reverse(sorted);
        assertEquals(first, sorted);

        // A fresh activity for the same program still shows the reversed order, so the sort choice
        // outlives the activity.
        ProgramDetailActivity again = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        settle(4);
        List<String> kept = rows(again.findViewById(R.id.vp_programDetail_content));
        Collections.reverse(kept);
        assertEquals(first, kept);
    }

    @Test
    public void programSummaryShowsAfterTheActivityIsRestoredFromItsSavedState() throws Exception {
        Program voa = new Program();
        voa.ID = "101";
        voa.Name = "VOA Special English";
        voa.Summary = "Slow news";
        Intent intent = new Intent().putExtra("item_detail", voa);
        Bundle saved = new Bundle();
        // State is saved from one activity and a second is built from that bundle, which exercises
        // the restore path instead of a fresh start.
        Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().saveInstanceState(saved);
        ProgramDetailActivity restored = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup(saved).get();
        ((ViewPager) restored.findViewById(R.id.vp_programDetail_content)).setCurrentItem(1);
        settle(1);
        TextView summary = (TextView) restored.findViewById(R.id.tv_program_summary);
        assertNotNull(summary);
        assertEquals("Slow news", summary.getText().toString().trim());
    }

    static void clickRow(ListView list, int position) {
        // Passes a real row view from the adapter so the item listener gets one; id and position
        // are the same.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the catalogue, chooses 新闻 > VOA from the current tab's filter and gives the rows shown. */
    static List<String> filterCatalogueToVoa(MainActivity main) throws InterruptedException {
        main.changeFragment(R.id.rb_sidebar_programs_center);
        settle(4);
        // the whole catalogue's first page must be in before filtering, and the filtered page after
        List<String> whole = catalogueRows(main);
        // The indicator's first child holds the tabs; clicking tab 0, the current one, opens the
        // filter popup.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tpi_programsCenter_indicator)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // left: 全部, 新闻, 日常口语; right after 新闻: 全部, VOA, BBC
        clickRow((ListView) popup.findViewById(R.id.listview_left), 1);
        clickRow((ListView) popup.findViewById(R.id.listview_right), 1);
        settle(4);
        // Polls up to 10 more rounds while the rows still equal the unfiltered page.
        for (int i = 0; i < 10 && rows(main.findViewById(R.id.fl_aboveview)).equals(whole); i++) {
            settle(1);
        }
        return rows(main.findViewById(R.id.fl_aboveview));
    }

    @Test
    public void tappingTheCurrentTabFiltersByCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        List<String> voa = filterCatalogueToVoa(main);
        assertEquals(voa.toString(), 2, voa.size());
        assertTrue(voa.contains("VOA Standard English"));
    }

    @Test
    public void offlineCatalogueAfterACategoryShowsTheWholePage() throws Exception {
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        assertEquals(2, filterCatalogueToVoa(online).size());

        // the category's page is kept under its own key, so offline the whole catalogue's page stays
        List<String> all = catalogueRowsAfterGoingOffline(online);
        assertEquals(all.toString(), 10, all.size());
    }

    @Test
    public void catalogueTabsFollowTheLanguageSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Enables every language, so the last one has a tab that can be checked and then removed.
        for (String key : app.getResources().getStringArray(R.array.language_key)) {
            LanguagePrefs.setLanguageEnabled(app, key, true);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(1);
        controller.get().changeFragment(R.id.rb_sidebar_programs_center);
        settle(2);
        String[] names = app.getResources().getStringArray(R.array.language);
        String last = names[names.length - 1];
        assertTrue(texts(controller.get().findViewById(R.id.tpi_programsCenter_indicator)).toString().contains(last));

        // Settings: the last language unticked, then back to the catalogue
        controller.pause();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Every language was enabled above, so a click on the last row unticks it.
        choices.performItemClick(choices.getAdapter().getView(names.length - 1, null, choices), names.length - 1, 0);
        dialog.dismiss();
        settle(0);
        controller.resume();
        settle(2);
        String tabs = texts(controller.get().findViewById(R.id.tpi_programsCenter_indicator)).toString();
        assertFalse(tabs, tabs.contains(last));
        assertTrue(tabs, tabs.contains(names[0]));
    }

    @Test
    public void signedInSubscriptionShowsInMyProgramsAndUnsubscribesThere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs in user 1002, so the subscriptions belong to that account and not to "localUser".
        AccountManager.instance().loginQuavivik(app, new Gson().fromJson("{\"user_id\":1002,\"user_name\":\"mia\"}", UserInfo.class));
        Program tea = new Program();
        tea.ID = "105";
        tea.Name = "British Tea Time";
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class,
                new Intent().putExtra("item_detail", tea)).setup().get();
        settle(2);
        detail.findViewById(R.id.btn_programDetail_sub).performClick();
        settle(2);

        // the first featured cell (VOA Special English) subscribed too; on the next bind it shows 已订阅
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        // Subscribes the first featured cell; switching to my programs and back rebinds the
        // featured screen, so its button shows the subscribed label.
        main.findViewById(R.id.btn_specialcell_subProgram).performClick();
        main.changeFragment(R.id.rb_sidebar_my_programs);
        main.changeFragment(R.id.rb_sidebar_special);
        settle(1);
        assertEquals(main.getString(R.string.already_sub_program), ((Button) main.findViewById(R.id.btn_specialcell_subProgram)).getText().toString());
        main.changeFragment(R.id.rb_sidebar_my_programs);
        settle(2);
        View page = main.findViewById(R.id.fl_aboveview);
        assertTrue(texts(page).containsAll(Arrays.asList("British Tea Time", "VOA Special English")));
        // long press, then unsubscribe in its dialog, one program after the other
        GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.ptr_myprograms_grid)).getRefreshableView();
        // Each pass long-presses position 0 and clicks cancelBT in the dialog; once one program is
        // removed, the other moves to position 0, so two passes remove both.
        for (int i = 0; i < 2; i++) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.cancelBT).performClick();
            settle(1);
        }
        assertFalse(texts(page).contains("British Tea Time") || texts(page).contains("VOA Special English"));
        // Signs out, so the signed-in state does not carry into other tests.
        AccountManager.instance().logout(app);
    }
}
