/*
 * Drives the slide-out sidebar. Every menu radio button routes its click to onClick, which asks
 * the hosting MainActivity to switch fragments, but only while the sliding menu is showing. A
 * header area shows either the signed-in user name with a logout button, or a register-or-login
 * prompt. The header is refreshed from AccountManager on each resume. Logout and register/login
 * clicks go to separate listener classes that are handed this fragment.
 */
package com.hj.dictation.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hj.dictation.R;
import com.hj.dictation.util.StatisticsHelper;
import com.quavivik.account.AccountManager;

public class SidebarMenuFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SidebarMenuFragment.class.getSimpleName();
    /**
     * Every id here must exist in fragment_sidebar_menu as a RadioButton, because onCreateView
     * casts each lookup and calls setOnClickListener on it; a missing id or another view type
     * fails during onCreateView.
     */
    private int[] menuItemIds = new int[] {
            R.id.rb_sidebar_history,
            R.id.rb_sidebar_local_media,
            R.id.rb_sidebar_goto_bbs,
            R.id.rb_sidebar_my_programs,
            R.id.rb_sidebar_programs_center,
            R.id.rb_sidebar_special,
            R.id.rb_sidebar_feedback,
            R.id.rb_sidebar_hotlist,
            R.id.rb_sidebar_moreapp,
            R.id.rb_sidebar_setting
    };
    private Button logoutButton;
    private Button registerButton;
    private LinearLayout regOrLogoutLayout;
    private TextView usernameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_sidebar_menu, null);
        for(int i : menuItemIds) {
            ((RadioButton)fragmentView.findViewById(i)).setOnClickListener(this);
        }
        logoutButton = (Button) fragmentView.findViewById(R.id.btn_slidebar_logout);
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        regOrLogoutLayout = (LinearLayout) fragmentView.findViewById(R.id.ll_slidebar_regOrLogout);
        usernameText = (TextView) fragmentView.findViewById(R.id.tv_slidebar_regOrLoginOrUsername);
        regOrLogoutLayout.setOnClickListener(new RegisterOrLoginClickListener(this));
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment instance survives configuration changes, while onCreateView still rebuilds
        // the views and rebinds the fields below.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets the header follow account changes made while this
        // fragment was paused.
        updateLoginState();
        StatisticsHelper.onPageStart(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsHelper.onPageEnd(getActivity(), TAG);
    }

    public void updateLoginState() {
        // This public method may be called before onCreateView has bound the views, so it does
        // nothing until all three exist.
        if(logoutButton == null || regOrLogoutLayout == null || usernameText == null) {
            return;
        }

        if(AccountManager.instance().isLogin()) {
            // While signed in, the header stops taking clicks, so the register/login listener
            // cannot fire; signing out makes it clickable again.
            regOrLogoutLayout.setClickable(false);
            usernameText.setText(AccountManager.instance().getUserName());
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            regOrLogoutLayout.setClickable(true);
            usernameText.setText(getActivity().getText(R.string.register_or_login));
            logoutButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = getActivity();
        if(activity == null && view == null) {
            return;
        }

        // Only a MainActivity host can switch content. The clicked radio button's view id is
        // passed through as the target, and clicks are ignored while the menu is not showing.
        if(activity instanceof MainActivity) {
            if(((MainActivity) activity).getSlidingMenu().isMenuShowing()){
                ((MainActivity) getActivity()).changeFragment(view.getId());
            }
        }
    }
}
