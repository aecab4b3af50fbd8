/*
 * Shows a screen of special program groups read from the bundled "json" asset, with an optional
 * native ad placed between the first and second groups. onActivityCreated schedules the load after
 * 500 ms. LoadDataTask then fills specialList off the main thread, and UiHandler messages switch
 * the loading panel and build the cells through notifyAdapter. The ad is requested from
 * onCreateView when AppConfig.sAutoPlay is set, and kept in nativeExpressADView once loaded.
 * Tapping a cell opens its program detail, and tapping its subscribe button records the
 * subscription locally and greys the button.
 */
package com.hj.dictation.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.model.SpecialProgram;
import com.hj.dictation.io.provider.JsonMaker;
import com.hj.dictation.io.provider.SubOrUnsubProgram;
import com.hj.dictation.ui.phone.ProgramDetailActivity;
import com.hj.dictation.ui.widget.ProgramCellView;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.StringAndDateUtils;
import com.hj.dictation.util.UiUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.slidingmenu.lib.SlidingMenu;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialFragment extends BaseFragment implements OnClickListener, OnLongClickListener ,NativeExpressAD.NativeExpressADListener{
    
    public final static String TAG = SpecialFragment.class.getSimpleName();
    
    private static final class MessageCodes {
        public static final int MSG_SHOW_LOADING = 1;
        public static final int MSG_DATA_LOADED = 2;
    }
    
    /**
     * Holds the fragment only weakly, so queued messages do not keep a closed fragment in memory;
     * messages that arrive after it is collected are dropped.
     */
    protected static class UiHandler extends Handler {
        
        WeakReference<SpecialFragment> fragmentRef;
        
        UiHandler(SpecialFragment fragment) {
            super();
            fragmentRef = new WeakReference<SpecialFragment>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg) {
            SpecialFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MessageCodes.MSG_SHOW_LOADING:
                        fragment.showLoadingView(true);
                        break;
                    
                    case MessageCodes.MSG_DATA_LOADED:
                        fragment.showLoadingView(false);
                        // specialList is read here on the main thread, after doInBackground has
                        // assigned it, because this message is only sent from onPostExecute.
                        fragment.notifyAdapter(fragment.specialList);
                        break;
                    
                    default:
                        break;
                }
            }
        }
    }
    
    private ArrayList<SpecialProgram> specialList;
    private RelativeLayout rl_loading;
    private ScrollView sv_container;
    /**
     * These fields hold the views of the most recently tapped subscribe cell; revertCellStatus
     * works on them, so it must only run after subProgram has set them.
     */
    private Button btn_special_subButton;
    private int subNum;
    private int subStatus;
    private ProgressBar pb_special_subing;
    private LinearLayout ll_special_cell;
    private NativeExpressAD nativeExpressAD;
    /**
     * Stays null until an ad loads; notifyAdapter checks it before inserting.
     */
    private NativeExpressADView nativeExpressADView;
    
    /**
     * 用于切换内容的容器
     */
    private LinearLayout ll_container;
    
    private UiHandler uiHandler = new UiHandler(this);
    
    public SpecialFragment() {
        super();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_special, null);
        ll_container = (LinearLayout) layout.findViewById(R.id.ll_specialfragment_contain);
        rl_loading = (RelativeLayout) layout.findViewById(R.id.rl_special_loading);
        sv_container = (ScrollView) layout.findViewById(R.id.sv_special_container);
        FragmentActivity activity = getActivity();
        // Under MainActivity, the sliding menu is set to open only from touches at the screen
        // edge.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }
        // The ad request starts here, before the data load is scheduled; if no ad has loaded by
        // the time notifyAdapter runs, the cells are built without it.
        if(AppConfig.sAutoPlay){
            refreshAd();
        }
        return layout;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Handler().postDelayed(new SpecialLoadRunnable(this), 500L);
    }
    
    /**
     * The loading panel and the content scroll view are always shown one at a time, never both.
     */
    private void showLoadingView(boolean bShow) {
        if (bShow) {
            rl_loading.setVisibility(View.VISIBLE);
            sv_container.setVisibility(View.GONE);
        } else {
            rl_loading.setVisibility(View.GONE);
            sv_container.setVisibility(View.VISIBLE);
            
        }
    }

    
    /**
     * Runs on the LoadDataTask background thread.
     */
    private void refreshData() {
        
        // Starting from an empty list means notifyAdapter never receives null. If the fragment is
        // detached, the asset cannot be read, or its text is blank, the screen simply shows no
        // cells.
        specialList = new ArrayList<SpecialProgram>();
        
        String jsonData = null;
        
        try {
            InputStream is = null;
            // getResources needs an attached fragment; when not added, is stays null and reading
            // is skipped.
            if (isAdded()) {
                is = getResources().getAssets().open("json");
            }
            if (is != null) {
                jsonData = FileUtil.readStreamToString(is);
            }
        } catch (IOException e) {
            Logger.debug(e.toString());
        }
        if (!StringAndDateUtils.isBlank(jsonData)) {
            specialList = JsonMaker.getProgramForSpecial(jsonData);
        }
    }
    
    /**
     * Appends one ProgramCellView per SpecialProgram to ll_container in list order, with this
     * fragment as click and long-click listener for each.
     */
    private void notifyAdapter(ArrayList<SpecialProgram> specialList) {
        for (SpecialProgram sp : specialList) {
            ProgramCellView pcv = new ProgramCellView(getActivity(),sp.title, sp.content, this, this);
            // The ad goes just before the entry at index 1, that is, between the first and second
            // cells; a list with fewer than two entries gets no ad.
            if(AppConfig.sAutoPlay&&specialList.indexOf(sp)==1){
                if (nativeExpressADView != null) {
                    // The 14 dp left and right padding adds up to the 28 subtracted from the ad
                    // width in refreshAd.
                    int padding = UiUtils.dpToPx(getContext(),14);
                    nativeExpressADView.setPadding(padding,padding,padding,0);
                    ll_container.addView(nativeExpressADView);
                } else{
                    Log.e("AD_GDT_NATIVE","画面描画时nativeExpressADView未加载");
                }
            }
            ll_container.addView(pcv.createView());
        }
    }
    
    // 长按动作
    @Override
    public boolean onLongClick(View v) {
        // Only logs the program name; returning true consumes the long press so onClick does not
        // also run for it.
        Program program = (Program) v.getTag(R.id.tag_program);
        Logger.verbose("" + (program == null ? "null" : program.Name));
        return true;
    }
    
    /**
     * Subscribe buttons are told apart by id; any other clicked view is treated as a cell and
     * opens its program.
     */
    @Override
    public void onClick(View v) {
        // 单击事件
        if (v.getId() == R.id.btn_specialcell_subProgram) {
            subProgram(v);
            
        }else{
            // The detail screen receives the Program from the keyed tag R.id.tag_program, under
            // the "item_detail" extra.
            Program p = (Program) v.getTag(R.id.tag_program);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("item_detail", p);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), ProgramDetailActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }
    
    /**
     * 订阅节目
     * @param view
     */
    private void subProgram(View view){
        
        // The button and its cell's views are stored in fields so that revertCellStatus can
        // restore them.
        btn_special_subButton = (Button) view;
        btn_special_subButton.setVisibility(View.INVISIBLE);
        
        RelativeLayout rl_rentancell = (RelativeLayout) view.getParent();
        pb_special_subing = (ProgressBar) rl_rentancell.findViewById(R.id.pb_specialcell_subing);
        pb_special_subing.setVisibility(View.VISIBLE);
        
        // The cell layout is found two levels above the button's parent, so this cast holds only
        // while the cell layout keeps that nesting.
        ll_special_cell = (LinearLayout) rl_rentancell.getParent().getParent();
        ll_special_cell.setClickable(false);
        
        // The button's unkeyed tag holds the Program, a slot separate from the R.id.tag_program
        // tag read in onClick. The busy state is reverted straight after the local subscription,
        // then the button is disabled, so a program can be subscribed only once from this screen.
        SubOrUnsubProgram.localSubProgram(getActivity(), (Program) view.getTag());
        revertCellStatus();
        // The ID goes into the application-wide programIds collection.
        DictationApplication.getInstance().programIds.add(((Program) btn_special_subButton.getTag()).ID);
        btn_special_subButton.setBackgroundResource(R.drawable.xml_grey_button_bg);
        btn_special_subButton.setEnabled(false);
        btn_special_subButton.setText(R.string.already_sub_program);
    }
    
    private void requestFailure() {
        revertCellStatus();
    }
    
    private void requestSuccess(String content) {
        revertCellStatus();
        try {
            JSONObject json = new JSONObject(content);
            subNum = json.getInt("data");
            subStatus = json.getInt("ret");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (subStatus == 0) {
            // 订阅成功
            DictationApplication.getInstance().programIds.add(((Program) btn_special_subButton.getTag()).ID);
            btn_special_subButton.setBackgroundResource(R.drawable.xml_grey_button_bg);
            btn_special_subButton.setEnabled(false);
            btn_special_subButton.setText(R.string.already_sub_program);
        } else if (subStatus == -100) {
            UiUtils.showLongToast(getActivity(), "订阅不能超过" + subNum + "条");
        } else {
            UiUtils.showLongToast(getActivity(), "订阅失败");
        }
    }
    
    /**
     * Undoes the busy state set by subProgram: shows the button again, hides the spinner and makes
     * the cell clickable.
     */
    private void revertCellStatus() {
        btn_special_subButton.setVisibility(View.VISIBLE);
        pb_special_subing.setVisibility(View.INVISIBLE);
        ll_special_cell.setClickable(true);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when cells already exist, so before the first load finishes there is
        // nothing to redo. removeAllViews also detaches the ad view, letting notifyAdapter add it
        // again without it still having a parent.
        if(ll_container.getChildCount()>0){
            ll_container.removeAllViews();
            notifyAdapter(specialList);
        }
    }
    
    /**
     * Sends MSG_SHOW_LOADING before running, fills specialList in the background, then sends
     * MSG_DATA_LOADED afterwards.
     */
    class LoadDataTask extends AsyncTask<Void, Void, String> {
        
        @Override
        protected String doInBackground(Void... v) {
            return refreshDataInBackground(v);
        }
        
        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }
        
        @Override
        protected void onPreExecute() {
            uiHandler.sendEmptyMessage(MessageCodes.MSG_SHOW_LOADING);
        }
        
        /**
         * The result is ignored, since refreshData has already left its data in specialList.
         */
        protected void handleResult(String result) {
            uiHandler.sendEmptyMessage(MessageCodes.MSG_DATA_LOADED);
        }
        
        protected String refreshDataInBackground(Void... v) {
            // Lowers this worker thread's priority so reading the asset competes less with the UI.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            refreshData();
            return null;
        }
    }

    /**
     * Asks for one native express ad with auto height and a width equal to the screen width in dp
     * minus 28. For example, a 360 dp wide screen gives a 332 dp ad. This fragment receives every
     * ad callback.
     */
    public void refreshAd(){
        nativeExpressAD = new NativeExpressAD(getContext(),new ADSize(
                UiUtils.pxToDp(getContext(),UiUtils.getScreenWidth(getActivity()))-28,ADSize.AUTO_HEIGHT),
                "YOUR_GDT_APP_ID", "YOUR_GDT_PLACEMENT_ID", SpecialFragment.this);
        //单次请求单条广告
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void onNoAD(AdError adError) {
        // On failure, nativeExpressADView keeps whatever it held; if that is null, notifyAdapter
        // logs instead of inserting an ad.
        Log.i(
                "AD_GDT_NATIVE",
                String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("AD_GDT_NATIVE", "onADLoaded: " + list.size());
        // 释放前一个NativeExpressADView的资源
        if (nativeExpressADView != null) {
            // The earlier ad view is destroyed before its field is overwritten, so its resources
            // are not left held.
            nativeExpressADView.destroy();
        }

        // Takes the first entry, since loadAD(1) requested a single ad.
        nativeExpressADView = list.get(0);

        // 调用render方法后sdk才会开始渲染广告
        nativeExpressADView.render();
    }

    /**
     * This and the remaining callbacks only log; notifyAdapter inserts the ad view whether or not
     * rendering succeeded.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onADCloseOverlay");
    }
}
