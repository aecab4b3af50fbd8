/*
 * Loads the list of interests with a signed get_reg_focus GET request and passes this activity to
 * GetInterestsCallback. The ids, names, checked flags and selected count live in private fields,
 * and the static accessors expose them to code holding the activity. setupGridFor builds the grid
 * once the ids and names are set. Confirm joins the names of the checked items and posts them with
 * the user id in a signed update_user_focus request; skip and back only finish.
 */
package com.quavivik.loginmodule;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import o.AppInfo2;
import o.ApiConfig;
import o.GetInterestsCallback;
import o.HttpHelper;
import o.InterestAdapter;
import o.InterestItemClickListener;
import o.LoginUtils;
import o.R2;
import o.UpdateInterestsCallback;

/**
 * 注册成功后，选取兴趣的页面
 */
public class RegisterSelectInterestActivity extends BaseActivity implements View.OnClickListener {

    private Button skipButton, confirmButton;
    private ImageButton backButton;
    private GridView interestGrid;
    private ArrayList<HashMap<Integer, String>> interestItems;
    private String[] interestIds, interestNames;
    /**
     * Matches interestNames by index: checkedStates[i] marks interestNames[i] as picked, so both
     * arrays must have the same length.
     */
    private boolean[] checkedStates;
    /**
     * Changed only through the static increment and decrement accessors.
     */
    private int selectedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.base_register_select_interest);

        // 绑定视图
        bindViews();

        // 设置监听器
        setListeners();

        // 获取数据
        fetchInterests();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        skipButton = (Button) findViewById(R2.id.btnRegisterSelectInterestSkip);
        confirmButton = (Button) findViewById(R2.id.btnRegisterSelectInterestConfirm);
        backButton = (ImageButton) findViewById(R2.id.ivBack);
        interestGrid = (GridView) findViewById(R2.id.registerInterestGridView);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        skipButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void fetchInterests() {
        // An empty array, so neither the signature nor the URL carries extra parameters.
        String[] urlParams = new String[0];
        String sign = LoginUtils.getSign(getApplicationContext(), "get_reg_focus", urlParams);
        String url = LoginUtils.getUrl(getApplicationContext(), "get_reg_focus", sign, urlParams);
        Log.i("url", url);
        HttpHelper.get(url, new GetInterestsCallback(this));
    }

    private void setupGrid() {
        // interestIds and interestNames must already be set, because the adapter is built from
        // those arrays when this runs.
        InterestAdapter adapter = new InterestAdapter(getApplicationContext(), interestIds, interestNames);
        interestGrid.setAdapter(adapter);
        // Color 0 is fully transparent, so tapping a grid item shows no default selector
        // highlight.
        interestGrid.setSelector(new ColorDrawable(0));
        interestGrid.setOnItemClickListener(new InterestItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R2.id.btnRegisterSelectInterestSkip)
            finish();
        if (v.getId() == R2.id.btnRegisterSelectInterestConfirm)
            submitInterests();
        if (v.getId() == R2.id.ivBack)
            finish();
    }

    /**
     * 提交兴趣选择
     */
    private void submitInterests() {
        // The user id is read from the "User" preferences, and the literal "userid" is used when
        // none is stored.
        String userId = getSharedPreferences("User", 0).getString("userid", "userid");
        String userInterest = "";
        // Without checked flags nothing is sent, and the tap does nothing.
        if (checkedStates == null)
            return;
        // Builds a comma list of the checked names. Flags {true, false, true} over names
        // {"A","B","C"} give "A,C,", and the trim below turns it into "A,C".
        for (int i = 0; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                userInterest += interestNames[i] + ",";
            }
        }
        // With nothing checked, the string stays empty and is sent as an empty value.
        if (userInterest.length() > 1)
            userInterest = userInterest.substring(0, userInterest.length() - 1);

        // The joined names are sent under the fid key. The signature covers only userid and fid,
        // and act and appid are added unsigned.
        String[] urlParams = {"userid=" + userId, "fid=" + userInterest};
        String sign = LoginUtils.getSign(getApplicationContext(), "update_user_focus", urlParams);
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("fid", userInterest);
        params.put("sign", sign);
        params.put("act", "update_user_focus");
        params.put("appid", AppInfo2.getAppId(this));
        HttpHelper.post(ApiConfig.API_URL + "?act=update_user_focus&sign=" + sign + "&appid=" + AppInfo2.getAppId(this), params, new UpdateInterestsCallback(this));
    }

    /**
     * This is a post-increment, so it returns the count before the change: from 0 it returns 0 and
     * leaves 1. The decrement below works the same way downward.
     */
    public static int incrementSelectedCount(RegisterSelectInterestActivity activity) {
        return activity.selectedCount++;
    }

    public static int decrementSelectedCount(RegisterSelectInterestActivity activity) {
        return activity.selectedCount--;
    }

    public static String[] getInterestIds(RegisterSelectInterestActivity activity) {
        return activity.interestIds;
    }

    /**
     * The setters return the stored array, so a caller can assign it and use it in one step.
     */
    public static String[] setInterestIds(RegisterSelectInterestActivity activity, String[] fids) {
        activity.interestIds = fids;
        return activity.interestIds;
    }

    public static boolean[] setCheckedStates(RegisterSelectInterestActivity activity, boolean[] states) {
        activity.checkedStates = states;
        return activity.checkedStates;
    }

    public static String[] getInterestNames(RegisterSelectInterestActivity activity) {
        return activity.interestNames;
    }

    public static String[] setInterestNames(RegisterSelectInterestActivity activity, String[] fnames) {
        activity.interestNames = fnames;
        return activity.interestNames;
    }

    public static boolean[] getCheckedStates(RegisterSelectInterestActivity activity) {
        return activity.checkedStates;
    }

    /**
     * Lets code that holds the activity build the grid after the ids and names have been stored.
     */
    public static void setupGridFor(RegisterSelectInterestActivity activity) {
        activity.setupGrid();
    }

    public static int getSelectedCount(RegisterSelectInterestActivity activity) {
        return activity.selectedCount;
    }
}
