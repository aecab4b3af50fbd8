/*
 * Shows the signed-in user's account settings as a single list and handles taps on its rows,
 * including binding or unbinding WeChat, Weibo and QQ accounts. initData builds a list of
 * MyAccountItem rows from the intent's visibility flags, the stored user info and three bind
 * flags, and MYAccountsAdapter renders that list with one layout per row kind. Asynchronous server
 * calls (token check, user-info sync, username-editability check, third-party bind query) and
 * callbacks from the account manager, the social login manager and JS events find rows by id,
 * change them in place, and call notifyDataSetChanged. Bind state lives in the isBindWeixin,
 * isBindWeiBo and isBindQQ fields, which initData and updateBindInfo both read.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountBIHelper;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.AccountUtils;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.IBindResultListener;
import com.quavivik.account.R;
import com.quavivik.account.SelectAvatarActivity;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.CheckResult;
import com.quavivik.account.api.model.ThirdPartUserInfo;
import com.quavivik.account.api.model.ThirdPartUserInfoListResult;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.social.QQLoginListener;
import com.quavivik.account.social.SocialLoginManager;
import com.quavivik.account.utils.AppUtils;
import com.quavivik.account.view.CommonDialog;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.http.callback.ApiCallback;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEventEmitManager;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.SocialSdk;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers with the account manager and the JS event manager in onCreate and unregisters from
 * both in onDestroy; the social login manager reports bind and unbind outcomes through the
 * IBindResultListener methods below.
 */
public class MyAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AccountManager.AccountObserver, IBindResultListener, JSEventEmitManager.JSEventEmitObserver {

    private static final String TAG = "MyAccountActivity";
    /**
     * Row ids stored in each MyAccountItem; ID_DEFAULT marks blank spacer rows and can appear
     * twice in the list, so getItemById(ID_DEFAULT) returns only the first one.
     */
    private static final int ID_DEFAULT = 0;
    private static final int ID_AVATAR = 1;
    private static final int ID_USER_NAME = 2;
    private static final int ID_SECURITY = 3;
    private static final int ID_BIND_PHONE = 4;
    private static final int ID_BIND_WX = 5;
    private static final int ID_BIND_SINA = 6;
    private static final int ID_BIND_QQ = 7;
    private static final int ID_LOGOUT = 8;
    /**
     * Read in onNewIntent, where each flag defaults to true when the extra is absent.
     */
    private static final String EXTRA_IS_AVATAR_VISIBLE = "extra_is_avatar_visible";
    private static final String EXTRA_IS_USER_NAME_VISIBLE = "extra_is_user_name_visible";
    private static final String EXTRA_IS_SECURE_SETTING_VISIBLE = "extra_is_secure_setting_visible";
    private static final String EXTRA_IS_LOGOUT_VISIBLE = "extra_is_logout_visible";
    /**
     * These two flags add no rows here; onItemClick passes them to the secure settings screen when
     * the security row is tapped.
     */
    public static final String EXTRA_IS_PAY_PASSWORD_VISIBLE = "extra_is_pay_password_visible";
    public static final String EXTRA_IS_REAL_NAME_VISIBLE = "extra_is_real_name_visible";
    private MYAccountsAdapter mAdapter;
    private ListView mListView;
    /**
     * Backing list for the adapter; initData clears and rebuilds it, and the refresh and callback
     * methods change its items in place and then notify the adapter.
     */
    private List<MyAccountItem> mAccountInfos = new ArrayList<MyAccountItem>();
    SocialLoginManager mSocialLoginManager;
    CommonDialog mDialog;
    /**
     * Set to true by a successful bind query or bind callback and to false by an unbind callback;
     * initData uses them for the first row text, and updateBindInfo copies them into the rows.
     */
    boolean isBindWeixin;
    boolean isBindWeiBo;
    boolean isBindQQ;
    /**
     * Gates the three social rows: until a bind query succeeds, tapping one of them re-requests
     * bind info instead of binding or unbinding.
     */
    boolean mIsBindInfoRefreshed;

    CommonDialog mLogoutDialog;
    private boolean mIsAvatarVisible = true;
    private boolean mIsUserNameVisible = true;
    private boolean mIsSecureSettingVisible = true;
    private boolean mIsLogoutVisible = true;
    private boolean mIsPayPasswordVisible = true;
    private boolean mIsRealNameVisible = true;

    /**
     * Event name compared in onJSEmitEvent; a JS event with this name triggers a fresh user-info
     * sync.
     */
    public static final String MOBILE_CHANGE_SUCCESS = "mobileChangeSuccess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_account);
        setActionEnable(false);
        mSocialLoginManager = new SocialLoginManager(this);
        // Reads the visibility extras and builds the row list before the server requests below,
        // whose callbacks look rows up by id; if the adapter does not exist yet, onNewIntent only
        // fills the list.
        onNewIntent(getIntent());
        AccountManager.instance().registerAccountObserver(this);

        // The adapter's getView calls displayImage for the avatar row, so the shared loader gets a
        // default configuration here unless other code has already initialized it.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
            ImageLoader.getInstance().init(config);
        }

        // All three calls are asynchronous; each callback updates rows already in mAccountInfos
        // and then refreshes the list.
        checkModifyNameEnable();
        checkTokenInValid();
        syncUserInfo();

        // Matched by the unregister call in onDestroy.
        JSEventEmitManager.getInstance().registerJSEmitEventObserver(this);

    }

    /**
     * After the account manager finishes syncing, refreshUserInfo copies the new avatar, username
     * and phone into their rows.
     */
    private void syncUserInfo() {
        AccountManager.instance().syncUserInfo(new AccountManager.OnSyncFinishedListener() {

            @Override
            public void onSyncFinished(UserInfo userInfo) {
                refreshUserInfo();
            }
        });
    }

    /**
     * On an invalid token the user gets a toast, the local account is logged out, the login screen
     * opens, and this screen closes; a valid token changes nothing.
     */
    private void checkTokenInValid() {
        AccountManager.instance().checkTokenValidation(this, new AccountManager.CheckTokenValidationCallback() {

            @Override
            public void onCheckFinished(boolean isValid) {
                if (!isValid) {
                    ToastUtils.showToast(MyAccountActivity.this,
                            MyAccountActivity.this.getString(R.string.account_info_invalid_please_login_again));
                    AccountManager.instance().logout(MyAccountActivity.this);
                    HJAccountSDK.startLogin(MyAccountActivity.this);
                    MyAccountActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each flag decides whether initData adds its row; for example, starting with
        // EXTRA_IS_LOGOUT_VISIBLE false leaves out the logout row.
        mIsAvatarVisible = intent.getBooleanExtra(EXTRA_IS_AVATAR_VISIBLE, true);
        mIsUserNameVisible = intent.getBooleanExtra(EXTRA_IS_USER_NAME_VISIBLE, true);
        mIsSecureSettingVisible = intent.getBooleanExtra(EXTRA_IS_SECURE_SETTING_VISIBLE, true);
        mIsLogoutVisible = intent.getBooleanExtra(EXTRA_IS_LOGOUT_VISIBLE, true);
        mIsPayPasswordVisible = intent.getBooleanExtra(EXTRA_IS_PAY_PASSWORD_VISIBLE, true);
        mIsRealNameVisible = intent.getBooleanExtra(EXTRA_IS_REAL_NAME_VISIBLE, true);
        // Rebuilding the list also starts a new bind query; notifying here makes an already
        // attached list show the new rows.
        initData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyAccountActivity.class));
    }

    /**
     * Leaves the pay-password and real-name extras unset, so onNewIntent reads both as true.
     */
    public static void start(Context context, boolean avatarVisible, boolean userNameVisible,
            boolean secureSettingVisible, boolean logoutVisible) {
        context.startActivity(new Intent(context, MyAccountActivity.class)
                .putExtra(EXTRA_IS_AVATAR_VISIBLE, avatarVisible)
                .putExtra(EXTRA_IS_USER_NAME_VISIBLE, userNameVisible)
                .putExtra(EXTRA_IS_SECURE_SETTING_VISIBLE, secureSettingVisible)
                .putExtra(EXTRA_IS_LOGOUT_VISIBLE, logoutVisible));
    }

    /**
     * Same as the four-flag variant, plus the two flags that onItemClick forwards to the secure
     * settings screen.
     */
    public static void start(Context context, boolean avatarVisible, boolean userNameVisible,
                             boolean secureSettingVisible, boolean logoutVisible, boolean payPassword, boolean realName) {
        context.startActivity(new Intent(context, MyAccountActivity.class)
                .putExtra(EXTRA_IS_AVATAR_VISIBLE, avatarVisible)
                .putExtra(EXTRA_IS_USER_NAME_VISIBLE, userNameVisible)
                .putExtra(EXTRA_IS_SECURE_SETTING_VISIBLE, secureSettingVisible)
                .putExtra(EXTRA_IS_LOGOUT_VISIBLE, logoutVisible)
                .putExtra(EXTRA_IS_PAY_PASSWORD_VISIBLE,payPassword)
                .putExtra(EXTRA_IS_REAL_NAME_VISIBLE,realName));
    }

    @Override
    protected int onLoadContentViewResId() {
        return R.layout.my_account_activity;
    }

    @Override
    protected void onInitView() {

        initView();
    }

    /**
     * The list gets its adapter and this activity as item click listener; rows come from
     * mAccountInfos, which onNewIntent may already have filled.
     */
    private void initView() {
        mDialog = new CommonDialog(this);
        mAdapter = new MYAccountsAdapter();
        mListView = (ListView) findViewById(R.id.my_account_listview);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    /**
     * Renders mAccountInfos with four view types so that recycled views are only reused for rows
     * of the same kind.
     */
    class MYAccountsAdapter extends BaseAdapter {
        private static final int ITEM_TYPE_COUNT = 4;
        private static final int ITEM_TYPE_TEXT = 0;
        private static final int ITEM_TYPE_AVATAR = 1;
        private static final int ITEM_TYPE_DUMP = 2;
        private static final int ITEM_TYPE_LOGOUT = 3;

        private MYAccountsAdapter() {
        }

        @Override
        public int getCount() {
            return mAccountInfos.size();
        }

        @Override
        public MyAccountItem getItem(int position) {
            return mAccountInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mAccountInfos.get(position).id;
        }

        @Override
        public int getViewTypeCount() {
            return ITEM_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {

            // Maps a row id to a layout kind; for example, the spacer row at position 0 has
            // ID_DEFAULT and gets ITEM_TYPE_DUMP, while ID_LOGOUT gets the button layout.
            int itemViewType = ITEM_TYPE_TEXT;
            int id = getItem(position).id;
            switch (id) {
                case ID_DEFAULT:
                    itemViewType = ITEM_TYPE_DUMP;
                    break;
                case ID_AVATAR:
                // Ids outside the listed cases share the avatar layout.
                default:
                    itemViewType = ITEM_TYPE_AVATAR;
                    break;
                case ID_USER_NAME:
                case ID_SECURITY:
                case ID_BIND_PHONE:
                case ID_BIND_WX:
                case ID_BIND_SINA:
                case ID_BIND_QQ:
                    itemViewType = ITEM_TYPE_TEXT;
                    break;
                case ID_LOGOUT:
                    itemViewType = ITEM_TYPE_LOGOUT;
                    break;
            }
            return itemViewType;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view and holder are created only when there is nothing to recycle;
            // getViewTypeCount and getItemViewType ensure a recycled view already has the holder
            // for this row's kind.
            View view = convertView;
            if (view == null) {
                int itemViewType = getItemViewType(position);
                if (itemViewType == ITEM_TYPE_AVATAR) {
                    view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.my_account_list_avatar_item,
                            null, false);
                    AvatarHolder holder = new AvatarHolder();
                    holder.avatar = (ImageView) view.findViewById(R.id.my_account_list_item_avatar);
                    holder.title = (TextView) view.findViewById(R.id.my_account_list_item_title);
                    view.setTag(holder);
                } else if (itemViewType == ITEM_TYPE_TEXT) {
                    view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.my_account_list_text_item,
                            null, false);
                    TextHolder textHolder = new TextHolder();
                    textHolder.title = (TextView) view.findViewById(R.id.my_account_list_item_title);
                    textHolder.des = (TextView) view.findViewById(R.id.my_account_list_item_des);
                    textHolder.icon = (ImageView) view.findViewById(R.id.my_account_list_item_arrow);
                    view.setTag(textHolder);
                } else if (itemViewType == ITEM_TYPE_LOGOUT) {
                    view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.myaccount_list_logout_item,
                            null, false);
                    LogoutHolder holder = new LogoutHolder();
                    holder.logoutButton = (Button) view.findViewById(R.id.logout_bt);
                    view.setTag(holder);
                } else {
                    view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.my_account_list_dump_item,
                            null, false);
                    DumpHolder textHolder = new DumpHolder();
                    view.setTag(textHolder);
                }
            }
            MyAccountItem item = getItem(position);
            // The holder's class, not the row id, decides how the view is filled.
            Object object = view.getTag();
            if (object instanceof AvatarHolder) {
                AvatarHolder holder = (AvatarHolder) object;
                holder.title.setTextColor(AccountTheme.mainNormalColor);
                holder.title.setText(item.getTitle());
                // The image URL comes from the current user info on every bind, not from the row's
                // icon field.
                ImageLoader.getInstance().displayImage(AccountManager.instance().getUserInfo().getAvatar(),
                        holder.avatar);
            } else if (object instanceof TextHolder) {
                TextHolder holder = (TextHolder) object;
                holder.title.setTextColor(AccountTheme.mainNormalColor);
                holder.title.setText(item.getTitle());

                if (item instanceof BindableAccountItem) {
                    // Bound social or phone rows show their status in the highlight color; other
                    // text rows and unbound ones use the thin color.
                    holder.des.setTextColor(((BindableAccountItem) item).isBound() ? AccountTheme.mainHighlightColor : AccountTheme.mainThinColor);
                } else {
                    holder.des.setTextColor(AccountTheme.mainThinColor);
                }

                holder.des.setText(item.getDes());
                // The arrow shows only on enabled rows; for the phone row that means no number is
                // bound yet.
                holder.icon.setVisibility(item.isEnable() ? View.VISIBLE : View.GONE);
            } else if (object instanceof LogoutHolder) {
                LogoutHolder holder = (LogoutHolder) object;
                holder.logoutButton.setBackgroundResource(AccountTheme.warningButtonBgId);
                // The listener is set again on each bind because the logout view can be recycled.
                holder.logoutButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        logoutEvent();
                    }
                });
            }  else if (object instanceof DumpHolder) {
            }

            return view;
        }

    }

    /**
     * View holders kept as the row view's tag, one class per layout kind.
     */
    class TextHolder {
        ImageView icon;
        TextView title;
        TextView des;
    }

    class DumpHolder {
    }

    class AvatarHolder {
        ImageView avatar;
        TextView title;
    }

    class LogoutHolder {
        Button logoutButton;
    }

    @Override
    protected void onApplyTheme() {
        super.onApplyTheme();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are dispatched by id; spacer and logout rows fall through every branch and do
        // nothing here, since logout is handled by its button.
        MyAccountItem item = mAdapter.getItem(position);
        if (item.getId() == ID_AVATAR) {
            // The dialog cannot be dismissed by back or outside touch, so every path to avatar
            // selection goes through its bind listener.
            RegisterPhoneDialog dialog = new RegisterPhoneDialog(this);
            dialog.setCancelable(false);
            dialog.addContentView().setDialogTitle(getString(R.string.dialog_register_phone_title))
                    .setDialogDescription(getString(R.string.dialog_register_phone_description))
                    .setCompleteText(getString(R.string.dialog_register_phone_bind_phone))
                    .setBindListener(new RegisterPhoneDialog.OnBindListener() {

                        @Override
                        public void onDissmiss(int op) {
                            // Avatar selection opens for any dismiss op other than FAILED, CANCELED
                            // or IGNORED_NEED_SIGNIN.
                            if (op != RegisterPhoneDialog.FAILED && op != RegisterPhoneDialog.IGNORED_NEED_SIGNIN && op != RegisterPhoneDialog.CANCELED) {
                                SelectAvatarActivity.start(MyAccountActivity.this);
                            }
                        }
                    }).show();
        } else if (item.getId() == ID_USER_NAME) {
            // isEnable for the username row starts false in initData and becomes true only if
            // checkModifyNameEnable gets a valid result.
            if (item.isEnable) {
                RegisterPhoneDialog dialog = new RegisterPhoneDialog(this);
                dialog.setCancelable(false);
                dialog.addContentView().setDialogTitle(getString(R.string.dialog_register_phone_title))
                        .setDialogDescription(getString(R.string.dialog_register_phone_description))
                        .setCompleteText(getString(R.string.dialog_register_phone_bind_phone))
                        .setBindListener(new RegisterPhoneDialog.OnBindListener() {

                            @Override
                            public void onDissmiss(int op) {
                                if (op != RegisterPhoneDialog.FAILED && op != RegisterPhoneDialog.IGNORED_NEED_SIGNIN && op != RegisterPhoneDialog.CANCELED) {
                                    ModifyHJUserNameActivity.start(MyAccountActivity.this,
                                            AccountManager.instance().getUserName());
                                    AccountBIHelper.getInstance()
                                            .buildEvent(MyAccountActivity.this, "account_modify_username").commit();

                                }
                            }
                        }).show();

            } else {
                ToastUtils.showToast(this, getString(R.string.msg_username_unmodifable));
            }
        } else if (item.getId() == ID_SECURITY) {
            // The two flags come from the pay-password and real-name extras read in onNewIntent.
            HJAccountSDK.getInstance().startSecureSettingActivity(this, mIsPayPasswordVisible, mIsRealNameVisible);
            AccountBIHelper.getInstance().buildEvent(this, "security_setting_click").commit();
        } else if (item.getId() == ID_BIND_PHONE) {
            handleMobileClick();
        } else if (item.getId() == ID_BIND_WX) {
            // Shows a toast and repeats the bind query if no query has succeeded yet; the user
            // must tap again once the query succeeds.
            if (!mIsBindInfoRefreshed) {
                ToastUtils.showToast(this, R.string.regetting_bind_info);
                requestThirdPartyBindInfo();
            } else {
                handleWeixinClick();
            }
        } else if (item.getId() == ID_BIND_SINA) {
            if (!mIsBindInfoRefreshed) {
                ToastUtils.showToast(this, R.string.regetting_bind_info);
                requestThirdPartyBindInfo();
            } else {
                handleWeiBoClick();
            }
        } else if (item.getId() == ID_BIND_QQ) {
            if (!mIsBindInfoRefreshed) {
                ToastUtils.showToast(this, R.string.regetting_bind_info);
                requestThirdPartyBindInfo();
            } else {
                handleQQClick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and sets the WeChat entry activity's listener
        // to null.
        AccountManager.instance().unRegisterAccountObserver(this);
        BaseWXEntryActivity.setListener(null);
        JSEventEmitManager.getInstance().unRegisterJSEmitEventObserver(this);
    }

    /**
     * Gives the unbind dialog its platform icon; any id other than the three social rows yields 0.
     */
    private int getThirdPartyIconResId(int id) {
        int iconResId = 0;
        switch (id) {

            case ID_BIND_QQ:
                iconResId = R.drawable.pic_qq;
                break;
            case ID_BIND_SINA:
                iconResId = R.drawable.pic_weibo;
                break;
            case ID_BIND_WX:
                iconResId = R.drawable.pic_wechat;
                break;
            default:
                iconResId = 0;
                break;
        }

        return iconResId;
    }

    /**
     * Asks for confirmation in a newly created dialog; only the confirm button logs out, sets
     * RESULT_OK for the caller and closes this screen.
     */
    final void logoutEvent() {

        AccountBIHelper.getInstance().buildEvent(this, "security_setting_click").commit();

        mLogoutDialog = new CommonDialog(this);
        mLogoutDialog.setTitle(R.string.logout_current_account);
        mLogoutDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                AccountBIHelper.getInstance().buildEvent(MyAccountActivity.this, "certification_click").commit();
            }
        });
        mLogoutDialog.setRightButton(R.string.confirm_logout, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLogoutDialog.dismiss();
                AccountBIHelper.getInstance().buildEvent(MyAccountActivity.this, "paypw_click").commit();
                // Logout comes before finish so that the result is set after the account is
                // cleared.
                AccountManager.instance().logout(MyAccountActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });

        mLogoutDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of BindPhoneActivity
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Request code 101 is the one handleMobileClick uses for BindPhoneActivity; on success
            // the phone row shows the masked number from the updated user info.
            MyAccountItem item = getItemById(ID_BIND_PHONE);
            if (item != null) {
                item.setDes(AccountUtils.convertToSecretPhoneNum(AccountManager.instance().getUserInfo().getMobile()));
                mAdapter.notifyDataSetChanged();
            }
        }

        // Every result is also passed to the Weibo SSO handler, if the social login manager holds
        // one, so it can finish a Weibo authorization.
        SsoHandler ssoHandler = mSocialLoginManager.getSsoHandler();
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // QQ login result
        if (requestCode == 10100 && resultCode == 10101) {
            // QQ results are handled with a listener that wraps the social login manager's own
            // login listener.
            SocialSdk.getQQHandler(this).handleLoginData(data, new QQLoginListener(this, mSocialLoginManager
                    .getOnSocialLoginListener()));
        }
    }

    /**
     * A plain row model: id picks the layout and click action, title and des fill the text views,
     * and isEnable controls the arrow and, for the username row, whether editing is offered.
     */
    class MyAccountItem {
        private int id;
        private String title;
        private String des;
        private String icon;
        private boolean isEnable;

        public MyAccountItem(int id, String title, String des, String icon, boolean isEnable) {
            this.id = id;
            this.title = title;
            this.des = des;
            this.isEnable = isEnable;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIsEnable(boolean isEnable) {
            this.isEnable = isEnable;
        }
    }

    /**
     * Row for phone and social accounts, whose isBound flag only changes the status text color.
     */
    private class BindableAccountItem extends MyAccountItem {

        private boolean isBound;

        public BindableAccountItem(int id, String title, String des, String icon, boolean isEnable, boolean isBound) {
            super(id, title, des, icon, isEnable);
            this.isBound = isBound;
        }

        public void setIsBound(boolean isBound) {
            this.isBound = isBound;
        }

        public boolean isBound() {
            return isBound;
        }
    }

    private void checkModifyNameEnable() {
        // The server decides whether the username may be changed; on success the username row's
        // enabled flag takes that answer and refreshUserInfo redraws the list.
        AccountAPI.checkModifyUserNameEnable(AccountManager.instance().getUserToken(), new ApiCallback<CheckResult>() {

            @Override
            public void onRequestSuccess(CheckResult t, int httpStatusCode) {
                MyAccountItem item = getItemById(ID_USER_NAME);
                if (item != null) {
                    item.setIsEnable(t.isValid());
                }
                refreshUserInfo();
            }

            @Override
            public boolean onRequestFail(CheckResult t, int httpStatusCode) {
                // A failed check leaves the username row's enabled flag as initData set it, which
                // is false.
                return true;
            }
        });
    }

    /**
     * Linear search returning the first row with that id, or null when the row was left out by a
     * visibility flag or missing app.
     */
    final MyAccountItem getItemById(int id) {
        MyAccountItem item = null;
        for (MyAccountItem myAccountItem : mAccountInfos) {
            if (myAccountItem.id == id) {
                item = myAccountItem;
                break;
            }
        }
        return item;
    }

    private void initData() {
        // The bind query runs asynchronously, so its callback reads rows from the list rebuilt
        // below.
        requestThirdPartyBindInfo();
        mAccountInfos.clear();
        // Leading spacer row, always first.
        mAccountInfos.add(new MyAccountItem(ID_DEFAULT, null, null, null, false));
        if (mIsAvatarVisible) {
            mAccountInfos.add(new MyAccountItem(ID_AVATAR, getString(R.string.my_account_label_avatar), "",
                    AccountManager.instance().getUserInfo().getAvatar(), true));
        }
        if (mIsUserNameVisible) {
            mAccountInfos.add(new MyAccountItem(ID_USER_NAME, getString(R.string.my_account_label_username),
                    AccountManager.instance().getUserName(), null, false));
        }
        if (mIsSecureSettingVisible) {
            mAccountInfos.add(new MyAccountItem(ID_SECURITY, getString(R.string.my_account_secure_setting), "", null,
                    true));
            // With the leading spacer and the security row already added the size is at least 2,
            // so a second spacer follows the security row.
            if (mAccountInfos.size() > 1) {
                mAccountInfos.add(new MyAccountItem(ID_DEFAULT, null, null, null, false));
            }
        }

        String phoneNum = AccountManager.instance().getUserInfo().getMobile();
        String phone = AccountUtils.convertToSecretPhoneNum(phoneNum);
        // An empty or null mobile number makes the phone row enabled and unbound, with the "not
        // bound" text; a number makes it disabled and bound, showing the masked form.
        boolean enable = TextUtils.isEmpty(phoneNum);
        if (enable) {
            phone = getString(R.string.notBinding);
        }
        mAccountInfos.add(new BindableAccountItem(ID_BIND_PHONE, getString(R.string.my_account_label_phone), phone, null, enable,
                !enable));

        // WeChat and Weibo rows are added only when their apps are installed, found by these
        // package names; the QQ row below is always added.
        if (AppUtils.checkAppExists(this, "com.tencent.mm")) {
            // The text uses the current flag values, which stay false until a bind query or bind
            // callback sets them.
            mAccountInfos.add(new BindableAccountItem(ID_BIND_WX, getString(R.string.my_account_label_wx),
                    isBindWeixin ? getString(R.string.binding) : getString(R.string.notBinding), null, true,
                    isBindWeixin));
        }

        if (AppUtils.checkAppExists(this, "com.sina.weibo")) {
            mAccountInfos.add(new BindableAccountItem(ID_BIND_SINA, getString(R.string.my_account_label_sina),
                    isBindWeiBo ? getString(R.string.binding) : getString(R.string.notBinding), null, true,
                    isBindWeiBo));
        }

        mAccountInfos.add(new BindableAccountItem(ID_BIND_QQ, getString(R.string.my_account_label_qq), isBindQQ ? getString(R.string.binding) : getString(R.string.notBinding),
                null, true, isBindQQ));

        if (mIsLogoutVisible) {
            // Logout row with no text; the adapter gives it a button layout.
            mAccountInfos.add(new MyAccountItem(ID_LOGOUT, null, null, null, true));
        }

    }

    private void requestThirdPartyBindInfo() {
        AccountAPI.getThirdParties(AccountManager.instance().getUserToken(),
                new ApiCallback<ThirdPartUserInfoListResult>() {

                    @Override
                    public void onRequestSuccess(ThirdPartUserInfoListResult t, int httpStatusCode) {
                        mIsBindInfoRefreshed = true;
                        // Flags are only set to true here; for example, a response listing QQ and
                        // WeChat sets isBindQQ and isBindWeixin and leaves isBindWeiBo as it was.
                        for (ThirdPartUserInfo thirdPartUserInfo : t.getThirdPartUserInfo()) {
                            if (thirdPartUserInfo.getThirdParty() == SocialPlatform.PLATFORM_QQ.getValue()) {
                                isBindQQ = true;
                            } else if (thirdPartUserInfo.getThirdParty() == SocialPlatform.PLATFORM_SINA.getValue()) {
                                isBindWeiBo = true;

                            } else if (thirdPartUserInfo.getThirdParty() == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                                isBindWeixin = true;
                            }
                        }
                        // Copies the flags into whichever social rows are present and redraws the
                        // list.
                        updateBindInfo();
                    }

                    @Override
                    public boolean onRequestFail(ThirdPartUserInfoListResult t, int httpStatusCode) {
                        ToastUtils.showToast(MyAccountActivity.this, R.string.get_bind_info_fialed);
                        // Marks bind info as stale so the next tap on a social row asks again.
                        mIsBindInfoRefreshed = false;
                        return true;
                    }
                });
    }

    final void updateBindInfo() {
        // Each cast holds because initData creates these three ids only as BindableAccountItem; a
        // row missing because its app is absent gives null and is skipped.
        BindableAccountItem item = (BindableAccountItem) getItemById(ID_BIND_WX);
        if (item != null) {
            item.setDes(getString(isBindWeixin ? R.string.binding : R.string.notBinding));
            item.setIsBound(isBindWeixin);
        }
        item = (BindableAccountItem) getItemById(ID_BIND_SINA);
        if (item != null) {
            item.setDes(getString(isBindWeiBo ? R.string.binding : R.string.notBinding));
            item.setIsBound(isBindWeiBo);
        }
        item = (BindableAccountItem) getItemById(ID_BIND_QQ);
        if (item != null) {
            item.setDes(getString(isBindQQ ? R.string.binding : R.string.notBinding));
            item.setIsBound(isBindQQ);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Pulls the current avatar, username and phone from the account manager into their rows; used
     * after syncs, logins and account changes.
     */
    final void refreshUserInfo() {
        MyAccountItem item = getItemById(ID_AVATAR);
        if (item != null) {
            item.setIcon(AccountManager.instance().getUserInfo().getAvatar());
        }
        item = getItemById(ID_USER_NAME);
        if (item != null) {
            item.setDes(AccountManager.instance().getUserName());
        }
        item = getItemById(ID_BIND_PHONE);
        if (item != null) {
            String phoneNum = AccountManager.instance().getUserInfo().getMobile();
            String secretPhoneNum = AccountUtils.convertToSecretPhoneNum(phoneNum);
            // With no number the row shows the bind prompt string, which differs from the "not
            // bound" text initData uses.
            if (TextUtils.isEmpty(secretPhoneNum)) {
                secretPhoneNum = getString(R.string.bind_phone_num);
            }
            item.setDes(secretPhoneNum);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only an unbound phone starts BindPhoneActivity, with request code 101 handled in
     * onActivityResult; tapping a bound phone row does nothing.
     */
    private void handleMobileClick() {
        String phone = AccountManager.instance().getUserInfo().getMobile();
        boolean isBound = !TextUtils.isEmpty(phone);
        if (!isBound) {
            startActivityForResult(new Intent(this, BindPhoneActivity.class), 101);
            AccountBIHelper.getInstance().buildEvent(this, "account_mobile_bind").commit();
        }
    }

    private void handleWeixinClick() {
        // A bound account leads to the unbind confirmation and an unbound one starts a bind; the
        // Weibo and QQ handlers below follow the same pattern.
        if (isBindWeixin) {
            unbindThird(ID_BIND_WX);
        } else {
            bind(SocialPlatform.PLATFORM_WEIXIN.getValue());
        }
    }

    private void handleWeiBoClick() {
        if (isBindWeiBo) {
            unbindThird(ID_BIND_SINA);
        } else {
            bind(SocialPlatform.PLATFORM_SINA.getValue());
        }
    }

    private void handleQQClick() {
        if (isBindQQ) {
            unbindThird(ID_BIND_QQ);
        } else {
            bind(SocialPlatform.PLATFORM_QQ.getValue());
        }
    }

    /**
     * Starts a social login for the platform value and registers this activity to receive the bind
     * result through onBindSuccess or onBindFail.
     */
    private void bind(int id) {
        if (NetworkUtils.isNetworkConnected(this)) {
            boolean result = mSocialLoginManager.login(this, SocialPlatform.valueOf(id));
            mSocialLoginManager.setIBindResultListener(this);
            // A false login result shows a toast only for WeChat; for Weibo and QQ it is silent.
            if (!result && id == SocialPlatform.PLATFORM_WEIXIN.getValue()) {
                ToastUtils.showToast(this, R.string.no_webchat);
            }
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.networkIsUnavailable));
        }
    }

    /**
     * Reuses the one shared mDialog, replacing its title, icon and both button listeners on each
     * call; for example, id ID_BIND_QQ gives the confirm-unbind text followed by the QQ row title
     * and the QQ icon.
     */
    private void unbindThird(final int id) {
        if (NetworkUtils.isNetworkConnected(this)) {
            MyAccountItem itemById = getItemById(id);
            String titleStr = itemById != null ? itemById.getTitle() : "";
            mDialog.setTitle(getString(R.string.confirm_unbind) + titleStr);
            mDialog.setImageViewResource(getThirdPartyIconResId(id));
            mDialog.setLeftButton(R.string.cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setRightButton(R.string.confirm_unbind, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mDialog.dismiss();
                    // Turns the row id back into a platform; an id outside the three social rows
                    // stays PLATFORM_NULL.
                    SocialPlatform socialPlatform = SocialPlatform.PLATFORM_NULL;
                    if (id == ID_BIND_QQ) {
                        socialPlatform = SocialPlatform.PLATFORM_QQ;
                    } else if (id == ID_BIND_SINA) {
                        socialPlatform = SocialPlatform.PLATFORM_SINA;
                    } else if (id == ID_BIND_WX) {
                        socialPlatform = SocialPlatform.PLATFORM_WEIXIN;
                    }
                    // The network is checked again at confirm time because the dialog may stay
                    // open for a while after the first check.
                    if (NetworkUtils.isNetworkConnected(MyAccountActivity.this)) {
                        mSocialLoginManager.setIBindResultListener(MyAccountActivity.this);
                        mSocialLoginManager.unBind(MyAccountActivity.this, socialPlatform.getValue());
                    } else {
                        ToastUtils.showToast(MyAccountActivity.this,
                                getResources().getString(R.string.networkIsUnavailable));
                    }
                }
            });
            mDialog.show();
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.networkIsUnavailable));
        }

    }

    @Override
    public void onUnbindSuccess(int paltForm) {
        // The platform value reported by the social login manager clears the matching flag, and
        // updateBindInfo redraws that row as unbound; unknown platforms change nothing.
        switch (SocialPlatform.valueOf(paltForm)) {
            case PLATFORM_WEIXIN:
                isBindWeixin = false;
                break;
            case PLATFORM_SINA:
                isBindWeiBo = false;
                break;
            case PLATFORM_QQ:
                isBindQQ = false;
                break;

            default:
                break;
        }
        updateBindInfo();
    }

    @Override
    public void onUnbindFail(int paltForm) {
    }

    @Override
    public void onBindSuccess(int paltForm) {
        // Sets the matching flag, so the row turns to the bound text and highlight color through
        // updateBindInfo.
        switch (SocialPlatform.valueOf(paltForm)) {
            case PLATFORM_WEIXIN:
                isBindWeixin = true;
                break;
            case PLATFORM_SINA:
                isBindWeiBo = true;
                break;
            case PLATFORM_QQ:
                isBindQQ = true;
                break;

            default:
                break;
        }
        updateBindInfo();
    }

    @Override
    public void onBindFail(int paltForm) {
        // Flags stay unchanged, so the row still offers binding on the next tap.
        ToastUtils.showToast(this, R.string.bindfail_tryagain);
    }

    @Override
    public void onLogin(UserInfo userInfo) {
        // A new login can change the user's info and bindings, so both the rows and the bind flags
        // are fetched again.
        refreshUserInfo();
        requestThirdPartyBindInfo();
    }

    @Override
    public void onLogout() {
        // The screen only makes sense with a signed-in account, so any logout closes it.
        finish();
    }

    @Override
    public void onModifyAccount(UserInfo userInfo) {
        // An account change may also change whether the username may be edited, so that check runs
        // again.
        refreshUserInfo();
        checkModifyNameEnable();
    }

    @Override
    public void onJSEmitEvent(EventEmitResult result, String action, JSCallback callback) {
        // Events with other names, or with a null result, are ignored.
        if (result != null && TextUtils.equals(result.getEventName(), MOBILE_CHANGE_SUCCESS)) {
            syncUserInfo();
        }
    }

}
