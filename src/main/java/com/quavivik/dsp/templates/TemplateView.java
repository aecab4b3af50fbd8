/*
 * Hosts an ad rendered from a template. load fetches ad data for a slot id, and TemplateParser
 * turns the result into a child view; if server data fails to render, a locally cached template is
 * tried instead. Rendering waits for the first measure pass. A message that arrives on handler
 * before onMeasure is held in pendingWhat and pendingResponse, and onMeasure replays it once the
 * width is known. Message 0 carries server data and message 1 asks for the cached template, and
 * both report to StateListener as render start or failure. A shown render replaces all children
 * and reports an impression when the bindings carry item stats.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.quavivik.basejournal.model.JournalParams;
import com.quavivik.common.util.LogUtil;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.action.PrefsStore;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.entity.AdResultWrapper;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.ad.entity.DspAdLinks;
import com.quavivik.dsp.journal.DSPJournalManager;
import com.quavivik.dsp.journal.model.DspRecord;
import com.quavivik.dsp.journal.model.Size;
import com.quavivik.dsp.templates.util.ViewListenerManager;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.listener.OnCloseListener;
import com.quavivik.restvolley.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板视图组件的实现类
 * 负责创建视图，以及执行相关的回调
 */
public class TemplateView extends DSPBaseView implements OnCloseListener {
    /**
     * 等待渲染的广告服务器数据
     */
    private DspAdEntity pendingResponse;
    /**
     * 保存模板视图的广告位id
     */
    private String dspId;

    /**
     * 当前视图的大小
     */
    private TemplateSize size = new TemplateSize(0, 0);


    /**
     * 点击事件监听器
     */
    private ClickListener clickListener;

    /**
     * 视图状态监听器
     */
    StateListener stateListener;

    /**
     * 关闭按钮监听
     */
    CloseListener closeListener;

    /**
     * 渲染结果监听器
     */
    private RenderListener renderedListener;

    /**
     * 判断是否可渲染
     */
    RenderGuard renderGuard;

    /**
     * 已经测量次数
     */
    private int renderCount = 0;
    /**
     * 异步消息队列Handler
     */
    Handler handler;
    /**
     * @see RenderHandler#handleMessage
     * 等待处理的消息what
     */
    private int pendingWhat = -1;


    public TemplateView(@NonNull Context context) {
        this(context, null);
    }

    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the declared layout_width and layout_height as raw strings and converts them with
     * AdClickHandler.parseDimension. The handler is created first, so onMeasure and load find it
     * set.
     */
    public TemplateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new RenderHandler();
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.layout_width, android.R.attr.layout_height});
        String widthStr = a.getString(0);
        String heightStr = a.getString(1);
        a.recycle();
        size = createSize(widthStr, heightStr);
        LogUtil.info("init: width:" + widthStr + ",height:" + heightStr);
    }

    private TemplateSize createSize(String widthStr, String heightStr) {
        int width = AdClickHandler.parseDimension(widthStr, getContext());
        int height = AdClickHandler.parseDimension(heightStr, getContext());
        return new TemplateSize(width, height);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure pass after construction or after load updates the width and
        // replays a held message. Later passes change nothing, so a later width change does not
        // reach size.
        if (this.renderCount < 1) {
            // The width comes from the measure spec size, for example 720 for an exact 720px spec;
            // the height keeps the value parsed from layout_height.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            size.setWidth(width);
            size.setHeight(size.getHeight());
            DSPLog.info("onMeasure=>:width=" + size.getWidth() + ",height=" + size.getHeight());
            this.renderCount++;
            // A message that arrived before this pass left pendingWhat at 0 or 1. It is resent
            // with the held response and is accepted now because renderCount is 1. Example: server
            // data arrives first and is kept, then this resends it as message 0 and renderAd runs.
            if (this.pendingWhat >= 0) {
                Message msg = this.handler.obtainMessage();
                msg.what = this.pendingWhat;
                msg.obj = this.pendingResponse;
                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * 加载接口
     * dsp_id变化时发起请求，并且触发视图状态回调，否则不做处理
     */
    public void load(String dspId, StateListener listener) {
        // Calling again with the same id, including null twice, does nothing, so the listener is
        // not replaced either.
        if (!TextUtils.equals(dspId, this.dspId)) {
            this.dspId = dspId;
            // Resetting renderCount makes RenderHandler hold incoming messages until the layout
            // requested next has been measured.
            this.renderCount = 0;
            this.stateListener = listener;
            this.requestLayout();
            requestAd(this.dspId);
        }
    }

    /**
     * 消息0表示渲染服务器返回的数据
     * 消息1表示渲染本地缓存
     */
    private class RenderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Queued messages with the same what are removed, so the current message wins over any
            // queued duplicates.
            removeMessages(message.what);
            //保存等待被处理的消息what
            pendingWhat = message.what;

            if (message.what == 0) {
                if (TemplateView.this.renderCount < 1) {
                    //如果View没有被回调过onMeasure方法，也就是说没有收到视图初始化事件
                    //保持消息，等待视图初始化事件
                    DSPLog.info("renderServerData delay, dsp id=" + dspId);
                    TemplateView.this.pendingResponse = (DspAdEntity) message.obj;
                } else {
                    TemplateView.this.pendingResponse = null;
                    // A payload that is not a DspAdEntity is dropped without any state callback.
                    if (message.obj != null && message.obj instanceof DspAdEntity) {
                        DSPLog.info("renderServerData start, dsp id=" + dspId);
                        TemplateView.this.renderAd((DspAdEntity) message.obj);
                    }
                    pendingWhat = -1;
                }
            } else if (message.what == 1 && TemplateView.this.renderCount >= 1) {
                onRenderFinished();
                pendingWhat = -1;
            }
        }
    }

    public void loadDefault(String dspId) {
        load(dspId, null);
    }

    public String getDspId() {
        return this.dspId;
    }

    /**
     * 请求服务器下载数据
     */
    private void requestAd(String dspId) {
        // load goes straight to the server; the cache is used only after a server render fails or
        // when message 1 arrives.
        fetchFromServer(dspId);
    }

    /**
     * 渲染本地的MergeTemplate
     */
    private boolean renderFromCache(String dspId) {
        // The cache is rendered only if AdClickHandler returns a template for this id, and render
        // is then told isCached is true.
        DspAdEntity tempCache = AdClickHandler.loadMergeTemplate(getContext(), dspId);
        return tempCache != null && render(tempCache, true);
    }


    /**
     * 渲染本地缓存，并回调视图状态
     */
    private void onRenderFinished() {
        // Reports onRenderStart when the cached template was shown and onRenderFail otherwise,
        // including when no cache exists or the render guard refuses.
        boolean renderFromCache = renderFromCache(this.dspId);
        if (this.stateListener != null) {
            if (renderFromCache) {
                this.stateListener.onRenderStart();
            } else {
                this.stateListener.onRenderFail();
            }
        }
    }

    /**
     * 渲染服务器数据
     * 如果渲染失败，改为渲染本地缓存
     */
    private void renderAd(DspAdEntity dspAdEntity) {
        // Server data that fails to render for any reason falls back to the cache, so a set
        // listener gets exactly one of start or fail for each message.
        if (render(dspAdEntity, false)) {
            if (this.stateListener != null) {
                this.stateListener.onRenderStart();
            }
        } else {
            onRenderFinished();
        }
    }

    /**
     * 创建模板数据结构，并且渲染创建视图
     */
    private boolean render(DspAdEntity data, boolean isCached) {
        // Returns true only when the template string and the creative JSON are both non-empty,
        // parsing yields bindings, a view is created and the render guard, if set, allows it. Any
        // exception along this path yields false.
        if (data != null && data.getData() != null) {
            String map = data.getData().getTemplate();
            String data2 = JsonUtils.toJson(data.getData().getCreative());
            LogUtil.info("render, isCached:" + isCached);
            try {
                if (!TextUtils.isEmpty(map) && !TextUtils.isEmpty(data2)) {
                    TemplateData map1 = TemplateParser.parseMap(map);
                    TemplateBindings bindings = TemplateParser.parseData(data2);
                    if (bindings != null) {
                        // This view's hash code is the id that links the TemplateReadyCallback,
                        // the parser and ViewListenerManager for this render.
                        String callbackId = String.valueOf(hashCode());
                        View view = TemplateParser.createView(getContext(), map1, bindings, data.getData().getAd(), size, this.clickListener, isCached, new TemplateReadyCallback(this, callbackId), callbackId);
                        // The rendered listener is told before the view and guard checks, so it
                        // can hear of a render that is then not shown.
                        if (renderedListener != null) {
                            renderedListener.onRendered(new RenderResult(data, isCached));
                        }
                        ViewListenerManager.getInstance().markLoaded(callbackId);
                        if (view != null) {
                            // The guard is asked after the view is built but before it replaces
                            // the current children, so a refusal leaves what is already on screen.
                            if (renderGuard != null && !renderGuard.canRender()) {
                                return false;
                            }
                            // Only one child is kept: the old template view is removed before the
                            // new one is added.
                            removeAllViews();
                            addView(view);
                            reportImpressions(bindings, data.getData().getAd(), isCached);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void reportImpressions(TemplateBindings bindings, DspAdEntity.DspAdData.DspAd journal, boolean isCached) {
        // Each non-null entry under ITEMS is expected to be a map whose g0 entry becomes
        // AdElementStats through a JSON round trip. Other shapes throw, and render catches the
        // exception.
        List<AdResultWrapper.AdResultItem.AdElementStats> stats = new ArrayList<AdResultWrapper.AdResultItem.AdElementStats>();

        ArrayList<Object> items = (ArrayList<Object>) bindings.get(TemplateAttrs.ITEMS);
        if (items != null) {
            for (Object item : items) {
                if (item != null) {
                    //noinspection unchecked
                    stats.add(JsonUtils.fromJson(JsonUtils.toJson((LinkedTreeMap) ((LinkedTreeMap) item).get("g0")), AdResultWrapper.AdResultItem.AdElementStats.class));
                }
            }
        }
        // Nothing is reported without ad data or without at least one stats entry.
        if (journal != null && stats.size() > 0) {
            String sid = String.valueOf(journal.getSid());
            // The saved request text is looked up under request plus the sid, and is empty if none
            // was saved.
            String request = PrefsStore.getString("request" + sid, "");
            DspRecord.Builder builder = new DspRecord.Builder(getContext(), journal.getSid(), request, journal.isIsDefault(), journal.getAType());
            // Negative dimensions are reported as zero, for example a width of -1 becomes 0.
            builder.setSize(new Size(size.getWidth() < 0 ? 0 : size.getWidth(), size.getHeight() < 0 ? 0 : size.getHeight()));
            List<DspRecord.AdInfo> infos = new ArrayList<DspRecord.AdInfo>();
            for (int i = 0; i < stats.size(); i++) {
                DspRecord.AdInfo adInfo = new DspRecord.AdInfo();
                AdResultWrapper.AdResultItem.AdElementStats stat = stats.get(i);
                adInfo.setCAID(stat.getViewCount());
                adInfo.setSTID(stat.getClickCount());
                adInfo.setResourceId(stat.getConversionCount());
                adInfo.setCID(stat.getShareCount());
                adInfo.setCost(stat.getReportDate());
                adInfo.setStrategyType(stat.getScore());
                adInfo.setContentId(stat.getWeight2());
                adInfo.setOrder(stat.getWeight3());
                adInfo.setTemplateId(stat.getWeight4());
                infos.add(adInfo);
            }
            builder.setAdInfoList(infos);
            JournalParams ext = new JournalParams();
            // The extra JSON records whether this impression came from the cache.
            ext.put("cache", isCached);
            builder.setExtJsonData(ext);
            DSPJournalManager.getInstance().showEvent(getContext(), builder.build());
        }
    }

    /**
     * 渲染结果
     */
    public static class RenderResult {
        private boolean cached;
        private String creativeId;

        /**
         * creativeId comes from the first entry of the ad info list and stays null when the data,
         * the ad or the list entries are missing.
         */
        public RenderResult(DspAdEntity result, boolean isCached) {
            this.cached = isCached;
            if (result != null && result.getData() != null && result.getData().getAd() != null && result.getData().getAd().getAdInfoList().size() > 0) {
                this.creativeId = String.valueOf(result.getData().getAd().getAdInfoList().get(0).getCreativeId());
            }
        }

        public boolean isCached() {
            return cached;
        }

        public String getCreativeId2() {
            return creativeId;
        }
    }

    @Override
    public void onClose() {
        // Closing re-runs setStateListener with the current listener, which fetches the ad again
        // when a slot id is set.
        TemplateView.this.setStateListener(this.stateListener);
    }

    @Deprecated
    public interface ClickListener {
        void onClick(int pv, String type);
    }

    public interface CheckableClickListener extends ClickListener {
        boolean isClickable();
    }

    public ClickListener getClickListener() {
        return this.clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface StateListener {
        void onRenderStart();

        void onRenderFail();
    }

    public void setStateListener(StateListener listener) {
        // With no slot id yet, the listener is ignored. Otherwise it is stored and a new server
        // fetch starts, unlike load, which skips an unchanged id.
        if (!TextUtils.isEmpty(this.dspId)) {
            this.stateListener = listener;
            TemplateView.this.fetchFromServer(this.dspId);
        }
    }

    public CloseListener getCloseListener() {
        return this.closeListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void onClose();
    }


    /**
     * 视图创建后回调渲染结果
     */
    public interface RenderListener {
        public void onRendered(TemplateView.RenderResult result);
    }

    /**
     * 判断TemplateView是否可渲染
     */
    public interface RenderGuard {
        public boolean canRender();
    }

    /**
     * 获取判断TemplateView是否可渲染的回调
     */
    public RenderGuard getRenderGuard() {
        return renderGuard;
    }

    /**
     * 设置判断TemplateView是否可渲染的回调
     */
    public void setRenderGuard(RenderGuard renderGuard) {
        // Consulted only in render, after a view is created; null lets every render through.
        this.renderGuard = renderGuard;
    }

    /**
     * 设置渲染结果监听器
     */
    public void setRenderedListener(RenderListener renderedListener) {
        this.renderedListener = renderedListener;
    }

    /**
     * 从服务器下载广告数据
     */
    private void fetchFromServer(String dspId) {
        // The request carries the slot id, the custom parameter DSPSdk gives for it and the
        // current size text, such as 720*300. The response goes to a TemplateLoadCallback built
        // with this view.
        final DspAdLinks links = AdClickHandler.buildRequest(getContext(), dspId, DSPSdk.getCustomParam(dspId), size.toString(), false);
        AdApi.fetchAds(getContext(), links, new TemplateLoadCallback(this));
    }
}
