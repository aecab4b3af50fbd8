/*
 * Lists programs as rows with logo, difficulty icons, summary and a subscribe button, and can show
 * one native express ad in the list. A null entry in items marks an ad slot: getView returns the
 * loaded ad view there, or an empty TextView when ads are off or none has loaded yet. For real
 * programs, updateSubscribeState and bindSubscribeAction both ask
 * DictationApplication.containsProgram, so the label, background and click handling agree; a tap
 * calls SubOrUnsubProgram.localSubProgram and redraws the list. The ad is requested in the
 * constructor only when AppConfig.sAutoPlay is set, and onADLoaded stores and renders the first ad
 * view returned.
 */
package com.hj.dictation.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hj.dictation.AppConfig;
import com.hj.dictation.DictationApplication;
import com.hj.dictation.R;
import com.hj.dictation.database.DbManager;
import com.hj.dictation.io.model.Program;
import com.hj.dictation.io.provider.SubOrUnsubProgram;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.UiUtils;
import com.hj.dictation.util.image.ImageLoader;
import com.quavivik.account.AccountManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramsAdapter extends ListBaseAdapter<Program> implements NativeExpressAD.NativeExpressADListener {

    /**
     * Application-wide image loader used to fill each row's cover.
     */
    private ImageLoader imageLoader;
    /**
     * Ad loader created in loadAd, with this adapter as its listener.
     */
    private NativeExpressAD nativeAd;
    /**
     * Latest loaded ad view; it stays null until onADLoaded runs, and while null every ad slot
     * renders as a blank TextView.
     */
    private NativeExpressADView adView;
    /**
     * Set from the "data" key of a subscribe response; shown as the subscription cap when the
     * response code is -100.
     */
    private int dataCount;
    /**
     * Set from the "ret" key of a subscribe response and checked right after parsing.
     */
    private int retCode;
    /**
     * Same activity as the inherited field, used for strings, toasts, the database and
     * subscription calls.
     */
    private Activity activity2 = null;

    public ProgramsAdapter(Activity activity) {
        super(activity);
        activity2 = activity;
        imageLoader = DictationApplication.getImageLoader() ;
        // Ads are requested only under this flag, and getView checks the same flag before
        // returning the ad view.
        if(AppConfig.sAutoPlay) {
            loadAd();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Program program = items.get(position);

        // A null item is an ad placeholder, not a program, so it returns before any holder or tag
        // logic runs.
        if (program == null) {
            if (AppConfig.sAutoPlay && adView != null) {
                // 14 dp converted to pixels for the screen density, e.g. 28 px at density 2.0;
                // loadAd subtracts the same margin twice from the ad width.
                int padding = UiUtils.dpToPx(activity, 14.0F);
                adView.setPadding(padding, padding, padding, padding);
                return adView;
            }

            // Blank filler so the slot shows nothing when ads are off or not loaded yet.
            return new TextView(activity);
        }

        // A recycled view from an ad slot or the blank TextView has no holder tag, so a fresh row
        // is inflated instead of casting it to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.program_row_new, null);
            viewHolder = new ViewHolder();

            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_programrow_cver);
            viewHolder.orderButton = (RelativeLayout) convertView.findViewById(R.id.btn_programrow_order);
            viewHolder.subText = (TextView) convertView.findViewById(R.id.tv_programrow_sub);
            viewHolder.levelIcon1 = (ImageView) convertView.findViewById(R.id.iv_diff_level_1);
            viewHolder.levelIcon2 = (ImageView) convertView.findViewById(R.id.iv_diff_level_2);
            viewHolder.levelIcon3 = (ImageView) convertView.findViewById(R.id.iv_diff_level_3);
            viewHolder.levelIcon4 = (ImageView) convertView.findViewById(R.id.iv_diff_level_4);
            viewHolder.levelIcon5 = (ImageView) convertView.findViewById(R.id.iv_diff_level_5);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_programrow_title);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.tv_programrow_detail);
            viewHolder.subProgramLayout = (RelativeLayout) convertView.findViewById(R.id.pb_programDetail_subProgram);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(program.Logo, viewHolder.cover);
        setLevelImages(viewHolder, program.ListenLevel);
        viewHolder.title.setText(program.Name);
        viewHolder.detail.setText(program.Summary);

        convertView.setTag(R.id.tag_program, program);

        // State and listener are set on every bind because a recycled row still shows the previous
        // program's label, background and listener.
        updateSubscribeState(viewHolder, program.ID);
        bindSubscribeAction(viewHolder, program);

        return convertView;
    }

    /** 绑定订阅事件 **/
    private void bindSubscribeAction(final ViewHolder viewHolder, final Program program) {
        // Clearing the listener on subscribed rows matters because a recycled row may still hold
        // another program's SubProgramListener.
        if (!DictationApplication.getInstance().containsProgram(program.ID)) {
            // 只有未订阅的节目，要进行setOnClickListener
            viewHolder.orderButton.setOnClickListener(new SubProgramListener(viewHolder, program));
        } else {
            // 否则，不响应点击
            viewHolder.orderButton.setOnClickListener(null);
        }
    }

    /** 更新订阅/退订状态 */
    private void updateSubscribeState(final ViewHolder viewHolder, String programId) {
        // Subscribed programs get the short already-subscribed label on grey; all others get the
        // subscribe label on blue.
        if (DictationApplication.getInstance().containsProgram(programId)) {
            // 该节目已经订阅
            viewHolder.subText.setText(activity2.getString(R.string.already_sub_program_short));
            viewHolder.orderButton.setBackgroundResource(R.drawable.xml_grey_button_selected_bg);
        } else {
            viewHolder.subText.setText(activity2.getString(R.string.sub_program));
            viewHolder.orderButton.setBackgroundResource(R.drawable.xml_blue_button_selected_bg);
        }
    }

    private void setLevelImages(final ViewHolder viewHolder, String level) {
        // Defaults to level 1: a null, empty or non-numeric string keeps 1, and any parsed number
        // other than 2 to 5 also lands in the last branch.
        int iLevel = 1;
        if (level != null && !level.equals("")) {
            try {
                iLevel = Integer.parseInt(level);
            } catch (Exception e) {}
        }
        // Icons fill upward from icon 1: level N turns icons 1..N blue and the rest grey, e.g. "3"
        // gives icons 1-3 blue and 4-5 grey. Every branch sets all five icons so a recycled row
        // never keeps old colors.
        if (iLevel == 5) {
            viewHolder.levelIcon5.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon4.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon3.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon2.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon1.setImageResource(R.drawable.pic_level_blue);
        } else if (iLevel == 4) {
            viewHolder.levelIcon5.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon4.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon3.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon2.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon1.setImageResource(R.drawable.pic_level_blue);
        }  else if (iLevel == 3) {
            viewHolder.levelIcon5.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon4.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon3.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon2.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon1.setImageResource(R.drawable.pic_level_blue);
        }   else if (iLevel == 2) {
            viewHolder.levelIcon5.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon4.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon3.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon2.setImageResource(R.drawable.pic_level_blue);
            viewHolder.levelIcon1.setImageResource(R.drawable.pic_level_blue);
        }  else {
            viewHolder.levelIcon5.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon4.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon3.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon2.setImageResource(R.drawable.pic_level_grey);
            viewHolder.levelIcon1.setImageResource(R.drawable.pic_level_blue);
        }
    }

    /**
     * When no list exists yet, the passed list itself becomes the backing list, so later appends
     * also change the caller's list; otherwise the new programs are added at the end in order.
     */
    public void appendPrograms(ArrayList<Program> newItems) {
        if (this.items == null) {
            this.items = newItems;
        } else {
            for (Program program : newItems) {
                this.items.add(program);
            }
        }

        notifyDataSetChanged();
    }

    /** 切换订阅按钮与订阅进度的显示 */
    private void setSubscribingState(ViewHolder viewHolder, boolean isSubscribing) {
        // The button and the progress layout are always switched together, so one of them shows at
        // a time.
        if (isSubscribing) {
            viewHolder.orderButton.setVisibility(View.GONE);
            viewHolder.subProgramLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orderButton.setVisibility(View.VISIBLE);
            viewHolder.subProgramLayout.setVisibility(View.GONE);
        }
    }

    /** 点击事件的监听器 */
    class SubProgramListener implements View.OnClickListener {
        private ViewHolder viewHolder = null;
        private Program program = null;

        public SubProgramListener(ViewHolder viewHolder, Program program) {
            this.viewHolder = viewHolder;
            this.program = program;
        }

        @Override
        public void onClick(View v) {
            // Subscribes locally, then redraws the whole list so updateSubscribeState and
            // bindSubscribeAction pick up the new state on the next bind.
            SubOrUnsubProgram.localSubProgram(activity2, this.program);
            notifyDataSetChanged();

        }

    }

    // ========================= 网络 ===========================

    class SubscribeResponseHandler extends AsyncHttpResponseHandler {
        private ViewHolder viewHolder = null;
        private Program program = null;

        /**
         * Keeps the row's holder and program so the callbacks can switch that row's progress state
         * and save that program.
         */
        public SubscribeResponseHandler(ViewHolder viewHolder, Program program) {
            this.viewHolder = viewHolder;
            this.program = program;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            // Any failure is reported as a network problem, whatever the status code.
            UiUtils.showLongToast(activity2, R.string.no_network);
        }

        @Override
        public void onFinish() {
            // The HTTP library calls onFinish after success or failure, so the button comes back
            // and the subscription broadcast goes out in both cases.
            super.onFinish();

            // 恢复订阅按钮
            setSubscribingState(viewHolder, false);

            CommunicationUtils.sendSubscriptionBroadcast(activity2);
        }

        @Override
        public void onStart() {
            super.onStart();

            // Shows the progress layout in place of the button while the request runs.
            setSubscribingState(viewHolder, true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            JSONObject jsonObjectTmp;
            try {
                // The body is parsed as JSON with integer "data" and "ret"; ret 0 saves the
                // subscription, -100 shows a message built with data as the cap, and any other
                // code shows a generic failure toast.
                jsonObjectTmp = new JSONObject(new String(responseBody));
                dataCount = jsonObjectTmp.getInt("data");
                retCode = jsonObjectTmp.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (retCode == 0) {

                DbManager dm = new DbManager(activity2);
                // The ID is added to the application's in-memory collection first, so
                // containsProgram reports it at once on the redraw below.
                DictationApplication.getInstance().programIds.add(program.ID);
                // Saved under the current user ID, turned into a string by concatenation.
                dm.saveProgramToUser(program, AccountManager.instance().getUserId() + "");
            } else if (retCode == -100) {
                setSubscribingState(viewHolder, false);
                UiUtils.showLongToast(activity2, "订阅不能超过" + dataCount + "条");
            } else {
                setSubscribingState(viewHolder, false);
                UiUtils.showLongToast(activity2, "订阅失败");
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Views of one program row, looked up once when the row is inflated and kept in its plain tag.
     */
    static class ViewHolder {
        RelativeLayout orderButton;

        RelativeLayout subProgramLayout;

        TextView subText;

        ImageView levelIcon1;
        ImageView levelIcon2;
        ImageView levelIcon3;
        ImageView levelIcon4;
        ImageView levelIcon5;

        ImageView cover;

        TextView title;

        TextView detail;

    }

    /**
     * 加载广点通自定义样式广告
     */
    public void loadAd() {
        // Ad width in dp is the screen width less 28 dp, matching the 14 dp padding on each side
        // set in getView; e.g. 1080 px at density 3.0 gives 360 - 28 = 332 dp.
        final int adWidth = UiUtils.pxToDp(activity, UiUtils.getScreenWidth(activity)) - 28;
        ADSize adSize = new ADSize(adWidth, ADSize.AUTO_HEIGHT);

        // This adapter receives every load, render and click callback for the ad.
        nativeAd = new NativeExpressAD(activity, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);    // 传入宽和高

        // Asks for one ad; the result comes back through onADLoaded or onNoAD.
        nativeAd.loadAD(1);                             // 加载广告
    }

    @Override
    public void onNoAD(AdError error) {
        // A failed load changes no state, so ad slots keep showing the earlier ad or a blank
        // TextView.
        Log.i("AD_GDT_NATIVE", String.format("onADError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("AD_GDT_NATIVE", "onADLoaded: " + list.size());

        // Any earlier ad view is destroyed before it is replaced; only the first view of the list
        // is kept, matching the single ad requested.
        if (adView != null) {
            adView.destroy();
        }
        adView = list.get(0);

        // This callback does not call notifyDataSetChanged, so the ad appears when an ad slot is
        // next bound.
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // Render results are only logged; adView stays set even after a failed render.
        Log.i("AD_GDT_NATIVE", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onRenderSuccess");
    }

    /**
     * This callback and the ones below only log and change no adapter state.
     */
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

    /**
     * Like the others above, only logs the event.
     */
    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("AD_GDT_NATIVE", "onADCloseOverlay");
    }


}
