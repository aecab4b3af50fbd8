/*
 * Shows the account's security settings as a list of up to three rows (login password, pay
 * password, real-name verification) and sends each tap to a phone-binding dialog or to a web page.
 * The base class's onInitView leads to initView, which reads the intent extras and builds rows
 * from the flags cached in SecureManager. It then binds the adapter and asks the server for fresh
 * flags. A server reply, a success event emitted by a web page, or a SecureManager listener
 * callback can each change a row's mEnabled flag, and refresh then redraws the list. Both
 * observers are registered in onCreate and removed in onDestroy.
 */
package com.quavivik.account.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.SecurityResult;
import com.quavivik.account.app.register.ISecureStatusListener;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.html5.ServiceJSEvent;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.WebActivityConfig;
import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.framework.env.AppEnvironment;
import com.quavivik.http.callback.ApiCallback;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;

import java.util.ArrayList;
import java.util.List;

public class SecureSettingActivity extends BaseActivity implements
        AdapterView.OnItemClickListener ,ISecureStatusListener,JSEventEmitManager.JSEventEmitObserver{

    /**
     * Rows in display order: onItemClick indexes this list by the tapped position, so the order of
     * adds in initListData is the order on screen.
     */
    private ArrayList<SecureSettingItem> mData = new ArrayList<SecureSettingItem>();
    private SecureAdapter mAdapter;

    /**
     * Production page addresses; getUrl inserts an environment prefix into the host before any of
     * them is opened.
     */
    public static final String MODIFY_IDENTITY_VERIFY_URL = "https://my.account.example/account/m/#!/identity";
    public static final String MODIFY_PAY_URL = "https://my.account.example/account/m/#!/mobile/pay-update";
    public static final String BIND_IDENTITY_VERIFY_URL = "https://my.account.example/account/m/#!/mobile/verify";
    public static final String BIND_PAY_URL = "https://my.account.example/account/m/#!/mobile/pay-bind";

    /**
     * Its length (8) is where getUrl splits a URL to insert the environment prefix.
     */
    public static final String HTTPS = "https://";
    public static final String QA = "qa";
    public static final String YZ = "yz";

    /**
     * Event names compared in onJSEmitEvent; either one triggers a re-fetch of the security flags.
     */
    public static final String PAY_PWD_CHANGE_SUCCESS = "payPwdChangeSuccess";
    public static final String AUTH_IDENTITY_CHANGE_SUCCESS = "authIdentityChangeSuccess";

    /**
     * Row identifiers tested in onItemClick to pick the action and in onBindItemView to pick the
     * status wording.
     */
    public static final int ID_LOGIN = 0;
    public static final int ID_PAY = 1;
    public static final int ID_REAL_NAME = 2;

    /**
     * Kept so that asynchronous callbacks can update a row in place; mPayItem and mRealNameItem
     * stay null when their row is hidden, and every updater checks for that.
     */
    SecureSettingItem mPasswordItem;
    SecureSettingItem mPayItem;
    SecureSettingItem mRealNameItem;

    /**
     * Default to visible; handleIntentData overwrites both before the rows are built.
     */
    private boolean mIsPayPasswordVisible = true;
    private boolean mIsRealNameVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_account_secure_setting);
        setActionEnable(false);
        // Registering here must stay paired with the unregister calls in onDestroy, or the
        // activity keeps receiving callbacks after it is gone.
        JSEventEmitManager.getInstance().registerJSEmitEventObserver(this);
        SecureManager.INSTANCE.registerListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to the screen so that flags changed while another screen was
        // open are shown; refresh does nothing if the adapter does not exist yet.
        refresh();
    }

    /**
     * The extra keys written here must match the ones read in handleIntentData; a caller that
     * omits them gets both optional rows.
     */
    public static void start(Context context, boolean isPayPasswordVisible,
                             boolean mIsRealNameVisible){
        Intent intent = new Intent(context, SecureSettingActivity.class)
                .putExtra("extra_is_pay_password_visible", isPayPasswordVisible)
                .putExtra("extra_is_real_name_visible", mIsRealNameVisible);
        // A BaseActivity context opens the screen through its cascade method; any other context
        // uses a plain startActivity.
        if(context instanceof BaseActivity){
            ((BaseActivity)context).startCascadeActivity(intent);
        }else{
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(this);
        SecureManager.INSTANCE.unRegisterListener(this);
    }

    /**
     * An absent extra reads as true, so the pay and real-name rows are shown unless a caller turns
     * them off.
     */
    private void handleIntentData() {
        if(getIntent() != null) {
            this.mIsPayPasswordVisible = getIntent().getBooleanExtra("extra_is_pay_password_visible", true);
            this.mIsRealNameVisible = getIntent().getBooleanExtra("extra_is_real_name_visible", true);
        }
    }

    public String getUrl(String url){
        if(!TextUtils.isEmpty(url) && url.length() > HTTPS.length()){
            AppEnvironment env = AccountRunTime.instance().getEnvironment();

            switch (env){
                case ENV_ALPHA :
                    url = url.substring(0, HTTPS.length())
                            + QA
                            + url.substring(HTTPS.length(), url.length());
                    break;

                case ENV_BETA:
                    url = url.substring(0, HTTPS.length())
                            + YZ
                            + url.substring(HTTPS.length(), url.length());
                    break;

                default:
                    break;
            }
        }

        return url;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guard only; mData is assigned at construction and is never set to null in this class.
        if (this.mData == null) {
            return;
        }
        Object o = this.mData.get(position);
        if (o == null || !(o instanceof SecureSettingItem)) {
            return;
        }
        SecureSettingItem item = (SecureSettingItem) o;

        int itemID = item.mID;
        // One builder result serves every web branch below, and it hides the share action on the
        // opened page.
        WebActivityConfig config = new WebActivityConfig.WebActivityConfigBuilder()
            .setShareVisible(false)
            .build();
        // Changing the login password goes through the phone-binding dialog first;
        // ModifyPasswordActivity opens only from the dialog's dismiss callback.
        if (itemID == ID_LOGIN) {
            // 修改登录密码
            RegisterPhoneDialog mRegisterPhoneDialog = new RegisterPhoneDialog(SecureSettingActivity.this);
            mRegisterPhoneDialog.setCancelable(false);
            mRegisterPhoneDialog
                    .addContentView()
                    .setDialogTitle(getString(R.string.dialog_register_phone_title_with_changepsd))
                    .setDialogDescription(getString(R.string.dialog_register_phone_description))
                    .setCompleteText(getString(R.string.dialog_register_phone_bind_phone))
                    .setBindListener(new RegisterPhoneDialog.OnBindListener() {

                        @Override
                        public void onDissmiss(int statusCode) {
                            // Dismissal with FAILED, CANCELED or IGNORED_NEED_SIGNIN ends here. Any
                            // other status opens the password screen.
                            if(statusCode == RegisterPhoneDialog.FAILED) {
                                return;
                            }
                            if (statusCode == RegisterPhoneDialog.IGNORED_NEED_SIGNIN) {
                                return;
                            }

                            if(statusCode == RegisterPhoneDialog.CANCELED) {
                                return;
                            }



                            SecureSettingActivity.this.startCascadeActivity(new Intent(
                                    SecureSettingActivity.this, ModifyPasswordActivity.class));
                        }
                    }).show();

        } else if (itemID == ID_PAY) {
            // A row that is already set opens the modify page; an unset row opens the bind page
            // instead.
            if (item.mEnabled) {
                BrowserManager.getInstance().open(this, getUrl(MODIFY_PAY_URL), new ServiceJSEvent(), config);
            } else {
                BrowserManager.getInstance().open(this, getUrl(BIND_PAY_URL), new ServiceJSEvent(), config);
            }
        } else if (itemID == ID_REAL_NAME) {
            if (item.mEnabled) {
                BrowserManager.getInstance().open(this, getUrl(MODIFY_IDENTITY_VERIFY_URL), new ServiceJSEvent(), config);
            } else {
                BrowserManager.getInstance().open(this, getUrl(BIND_IDENTITY_VERIFY_URL), new ServiceJSEvent(), config);
            }
        }
        // Logged for every recognized or unrecognized tap, before the dialog or web page has any
        // outcome.
        AccountBIHelper.getInstance().buildEvent(this, item.mBIKey).commit();
    }

    /**
     * Web pages opened with ServiceJSEvent can emit events; only the two success names cause a
     * reload, and all other events are ignored.
     */
    @Override
    public void onJSEmitEvent(EventEmitResult result, String originUrl, JSCallback callback) {
        if (result != null) {
            String eventName = result.getEventName();
            if (TextUtils.equals(eventName, PAY_PWD_CHANGE_SUCCESS)
                    || TextUtils.equals(eventName, AUTH_IDENTITY_CHANGE_SUCCESS)) {
                requestFinanceStatus();
            }
        }
    }


    /**
     * Fetches the server's security flags and copies each one into its row and into
     * SecureManager's cache. A flag for a hidden row (null field) is not written to the cache at
     * all.
     */
    private void requestFinanceStatus() {
        AccountAPI.requestUserSecurityInfo(new ApiCallback<SecurityResult>() {
            @Override
            public void onRequestSuccess(SecurityResult result, int httpStatus) {
                super.onRequestSuccess(result, httpStatus);
                // A null result or null user info leaves every row and the cache as they were.
                if (result != null && result.getSecurityUserInfo() != null) {
                    SecurityResult.SecurityUserInfo info = result.getSecurityUserInfo();

                    if(SecureSettingActivity.this.mPasswordItem != null){
                        SecureSettingActivity.this.mPasswordItem.mEnabled = info.isChangedPassword();
                        SecureManager.INSTANCE.setChangedPassword(info.isChangedPassword());
                    }

                    if(SecureSettingActivity.this.mPayItem != null) {
                        SecureSettingActivity.this.mPayItem.mEnabled = info.isSetPayPassword();
                        SecureManager.INSTANCE.setSetPayPassword(info.isSetPayPassword());
                    }

                    if(SecureSettingActivity.this.mRealNameItem != null) {
                        SecureSettingActivity.this.mRealNameItem.mEnabled = info.isRealNameAuth();
                        SecureManager.INSTANCE.setRealNameAuth(info.isRealNameAuth());
                    }

                    // Runs after all three assignments, so one redraw shows every updated status.
                    refresh();
                }
            }

            @Override
            public boolean onRequestFail(SecurityResult result, int httpStatus) {
                // On failure the rows keep the values cached in SecureManager when the screen was
                // built.
                return super.onRequestFail(result, httpStatus);
            }
        });
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.activity_secure_setting;
    }

    @Override
    protected void onInitView() {
        initView();
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
    }

    private void initView() {
        // Must run before initListData, because the visibility flags decide which rows are
        // created.
        handleIntentData();
        initListData();

        ListView listView = (ListView) findViewById(R.id.secure_setting_list_view);
        // The adapter is created after the list is filled and is handed that same list, so later
        // changes to items show after notifyDataSetChanged.
        this.mAdapter = new SecureAdapter(this, this.mData);
        listView.setAdapter(this.mAdapter);
        listView.setOnItemClickListener(this);
        // Issued after the adapter exists, so that the refresh in the reply has something to
        // redraw.
        requestFinanceStatus();
    }

    /**
     * Starting states come from SecureManager's cache, so rows appear right away and are corrected
     * when requestFinanceStatus replies. The last argument of each item is the analytics key
     * logged on tap.
     */
    private void initListData() {
        mPasswordItem = new SecureSettingItem(ID_LOGIN, getString(R.string.login_password),
                SecureManager.INSTANCE.isChangedPassword(), "account_password");
        this.mData.add(mPasswordItem);

        if(this.mIsPayPasswordVisible) {
            mPayItem = new SecureSettingItem(ID_PAY, getString(R.string.pay_password),
                    SecureManager.INSTANCE.isSetPayPassword(), "paypw_click");
            this.mData.add(mPayItem);
        }

        if(this.mIsRealNameVisible) {
            mRealNameItem = new SecureSettingItem(ID_REAL_NAME,
                    getString(R.string.real_name_authentication),
                    SecureManager.INSTANCE.isRealNameAuth(), "certification_click");
            this.mData.add(mRealNameItem);
        }

    }

    /**
     * The null check covers calls that arrive before initView has created the adapter, such as a
     * listener callback.
     */
    final void refresh(){
        if(this.mAdapter != null){
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One row: mID picks the tap action and wording, mEnabled is the set/authorized status, and
     * mBIKey names the analytics event.
     */
    public class SecureSettingItem {
        public SecureSettingItem(int id, String title, boolean enable, String biKey) {
            this.mID = id;
            this.mTitle = title;
            this.mEnabled = enable;
            this.mBIKey = biKey;
        }

        int mID;
        String mTitle;
        boolean mEnabled;
        String mBIKey;
    }

    public class SecureAdapter extends BaseListAdapter<SecureSettingItem> {

        SecureAdapter(Context context, List<SecureSettingItem> data) {
            super(context, data);
        }

        @Override
        protected View onNewItemView(LayoutInflater layoutInflater, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // Inflated without a parent so the list can attach the view itself; the ViewHolder tag
            // lets onBindItemView skip repeated lookups.
            View v = layoutInflater.inflate(R.layout.my_account_list_text_item, null, false);
            holder.title = (TextView) v.findViewById(R.id.my_account_list_item_title);
            holder.des = (TextView) v.findViewById(R.id.my_account_list_item_des);
            holder.icon = (ImageView) v.findViewById(R.id.my_account_list_item_arrow);
            v.setTag(holder);
            return v;
        }

        @Override
        protected void onBindItemView(View view, SecureSettingItem itemData, int position,
                                      ViewGroup parent) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.title.setText(itemData.mTitle);
            // Four possible texts. Example: a real-name row with mEnabled true shows "authorized"
            // and with false shows "unauthorized". A password row shows "already set" or "not set"
            // in the same way.
            holder.des.setText(itemData.mEnabled ? itemData.mID == SecureSettingActivity.ID_REAL_NAME
                    ? getString(R.string.authorized) : getString(R.string.already_setted)
                    : itemData.mID == SecureSettingActivity.ID_REAL_NAME
                    ? getString(R.string.unauthorized) : getString(R.string.not_setted));
            holder.title.setTextColor(AccountTheme.mainNormalColor);
            holder.des.setTextColor(AccountTheme.mainHighlightColor);
        }

    }

    class ViewHolder {
        TextView title;
        TextView des;
        ImageView icon;
    }

    @Override
    public void onPasswordChanged(boolean set) {

        // XOR is true only when the shown flag differs from the reported one. Example: mEnabled
        // false and set true gives true, so the row is updated. The new value is read back from
        // SecureManager rather than taken from the parameter.
        if(this.mPasswordItem != null && this.mPasswordItem.mEnabled ^ set){
            this.mPasswordItem.mEnabled = SecureManager.INSTANCE.isChangedPassword();
            refresh();
        }
    }

    @Override
    public void onPayPasswordChanged(boolean set) {
        // Same change-only check as onPasswordChanged, applied to the pay row; nothing happens
        // when that row is hidden.
        if(this.mPayItem != null && this.mPayItem.mEnabled ^ set){
            this.mPayItem.mEnabled = SecureManager.INSTANCE.isSetPayPassword();
            refresh();
        }
    }

    @Override
    public void onRealNameAuthChanged(boolean auth) {
        // Same change-only check for the real-name row, using SecureManager's cached value as the
        // new status.
        if(this.mRealNameItem != null && this.mRealNameItem.mEnabled ^ auth){
            this.mRealNameItem.mEnabled = SecureManager.INSTANCE.isRealNameAuth();
            refresh();
        }
    }
}
