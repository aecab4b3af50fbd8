/*
 * Builds Android view trees from a JSON layout (TemplateData) and JSON bindings
 * (TemplateBindings). parseMap and parseData turn strings into these maps with Gson type tokens.
 * createView starts the recursive createElement at the root. Types known to ContainerFactory
 * become containers: when visible, their children repeat the first sub-layout once per bound item;
 * otherwise each listed sub-layout is built once. Other types become elements from ElementFactory,
 * whose values are looked up by their "key" property. bindClickListener attaches a ClickListener
 * wherever a component's "click" property resolves to a non-empty url.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.action.AdClickHandler;
import com.quavivik.dsp.ad.entity.DspAdEntity;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.templates.containers.ContainerFactory;
import com.quavivik.dsp.templates.elements.ElementFactory;
import com.quavivik.dsp.templates.util.StyleApplier;
import com.quavivik.dsp.templates.util.ViewListenerManager;
import com.quavivik.restvolley.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * 模板解析工具
 * </p>
 *
 */

public class TemplateParser {
    /**
     * Per-item key whose map carries the stats sent with click records and set as the bi_bind tag.
     */
    static final String GROUP_KEY = "g0";
    /**
     * Read by ClickListener to take the order from the bindings.
     */
    public static final String ORDER_KEY = "order";

    private static final String TAG = "TemplateParser";
    private static final String ELEMENT_KEY = "element";
    private static final String CLICK_KEY = "click";
    /**
     * Used when the click value has no "^" prefix.
     */
    private static final int DEFAULT_ACTION = 1;

    /**
     * A null or empty string yields a new empty TemplateData instead of calling Gson.
     */
    static TemplateData parseMap(String templateData) {
        TemplateData map = new TemplateData();
        if (!TextUtils.isEmpty(templateData)) {
            map = JsonUtils.fromJson(templateData, new MapTypeToken().getType());
        }
        return map;
    }

    /**
     * Same rule as parseMap: empty input gives an empty TemplateBindings.
     */
    static TemplateBindings parseData(String bindData) {
        TemplateBindings dataMap = new TemplateBindings();
        if (!TextUtils.isEmpty(bindData)) {
            dataMap = JsonUtils.fromJson(bindData, new DataTypeToken().getType());
        }
        return dataMap;
    }

    static View createView(Context context, TemplateData map, TemplateBindings dataMap, DspAdEntity.DspAdData.DspAd model
            , TemplateSize parentSize, TemplateView.ClickListener listener, boolean isCache, ViewListenerManager.Callback callback, String tag) {
        View view = null;
        // Empty bindings produce no view at all. The root is built with no parent view and at
        // position 0.
        if (null != map && null != dataMap && !dataMap.isEmpty()) {
            TemplateComponent component = createElement(context, null, parentSize, map, dataMap, model, listener, 0, isCache, callback, tag);
            // The root's click is bound after the whole tree exists, using row 0 of the items.
            bindClick(context, component, dataMap, model, listener, isCache);
            view = component != null ? component.createView() : null;
        }

        return view;
    }

    /**
     * Adds one child per non-null entry of the bindings' "items", all built from the same layout
     * map. index counts only non-null entries, so it can fall behind i; i is the position
     * used for data lookup and click binding.
     */
    private static void bindItems(Context context, TemplateBindings dataMap, DspAdEntity.DspAdData.DspAd model
            , TemplateView.ClickListener listener, boolean isCache, ViewListenerManager.Callback callback,
                                  String tag, TemplateContainer container, TemplateData map) {
        int index = 0;
        LinkedTreeMap item = null;
        ArrayList<LinkedTreeMap> items = ((ArrayList<LinkedTreeMap>) dataMap.get("items"));
        for (int i = 0, len = items.size(); i < len; i++) {
            item = items.get(i);
            if (null == item) continue;

            // Each child gets i as its position, so with more than one item, child i reads its
            // element data from items[i].
            TemplateComponent component = createElement(context, container.createView(), container.getSize(),
                    map, dataMap, model, listener, i, isCache, callback, tag);
            container.addChild(component);
            // needAType true makes ClickListener take resource id and order from the stats map.
            bindClickListener(context, component, dataMap, model, i, listener, isCache, true);
            index++;
        }
    }

    private static TemplateComponent createElement(Context context, View parentView, TemplateSize parentSize, TemplateData map,
                                                   TemplateBindings dataMap, DspAdEntity.DspAdData.DspAd model, TemplateView.ClickListener listener,
                                                   int animIndex, boolean isCache, ViewListenerManager.Callback callback, String tag) {
        TemplateComponent component = null;
        // The type string decides the path: if ContainerFactory returns null, the same type and
        // params go to ElementFactory.
        String type = (String) map.get("type");
        TemplateProperties params = buildParams(map);
        TemplateContainer container = ContainerFactory.create(context, type, params);
        if (null != container) {
            ArrayList<LinkedTreeMap<String, Object>> itemData =
                    (ArrayList<LinkedTreeMap<String, Object>>) map.get("items");
            container.setParentSize(parentSize);
            if (null != itemData) {
                // This first child count comes from the layout's sub-layouts. The visible branch
                // replaces it with the number of bound items.
                container.setChildCount(itemData.size());
            }
            container.setView(parentView);
            container.setCallback(tag, callback);
            // prepare runs before isVisible is checked; parent size is set again after it.
            container.prepare();
            container.setParentSize(parentSize);
            if (container.isVisible()) {
                // The container view carries the whole bindings under data_bind.
                container.createView().setTag(R.id.data_bind, dataMap);
                ArrayList<LinkedTreeMap<String, Object>> items =
                        (ArrayList<LinkedTreeMap<String, Object>>) dataMap.get("items");
                // The count is reset to the bound items and prepare runs a second time with that
                // count.
                container.setChildCount(items.size());
                container.prepare();
                component = container;
                bindClickAt(context, component, dataMap, model, animIndex, listener, isCache);
                ArrayList<LinkedTreeMap<String, Object>> subLayouts = (ArrayList<LinkedTreeMap<String, Object>>) map.get("items");
                if (null != subLayouts && !subLayouts.isEmpty()) {
                    // Only the first sub-layout is used, as the template for every bound item.
                    LinkedTreeMap<String, Object> subMap = subLayouts.get(0);
                    TemplateData sub = new TemplateData(subMap);
                    bindItems(context, dataMap, model, listener, isCache, callback
                            , tag, container, sub);
                    // A ForeverSlide with exactly two items is filled twice, giving four children
                    // in the order items 0, 1, 0, 1.
                    if (items.size() == 2 && component instanceof ForeverSlide) {
                        bindItems(context, dataMap, model, listener, isCache, callback, tag, container, sub);
                    }
                }
                if (null != container.createView()) {
                    container.createView().setTag(R.id.template_tag, tag);
                }
            } else {
                // Hidden branch: each listed sub-layout is built once, all at the same position.
                LinkedTreeMap dataTag = new LinkedTreeMap();
                ArrayList<LinkedTreeMap> dataItems =
                        (ArrayList<LinkedTreeMap>) dataMap.get("items");
                if (dataItems != null && dataItems.size() > 0) {
                    // With more than one item, the row at animIndex is used; with one, row 0. For
                    // example, 3 items at position 2 give row 2, while 1 item at position 2 gives
                    // row 0. dataTag stays an empty map when there are no items.
                    LinkedTreeMap data = dataItems.get(dataItems.size() > 1 ? animIndex : 0);
                    dataTag = ((LinkedTreeMap) data.get("g0"));
                }
                component = container;
                bindClickAt(context, component, dataMap, model, animIndex, listener, isCache);
                if (null != itemData && !itemData.isEmpty()) {
                    for (LinkedTreeMap<String, Object> subMap : itemData) {
                        TemplateComponent sub = createElement(context, container.createView(), container.getSize(),
                                new TemplateData(subMap), dataMap, model, listener, animIndex, isCache, callback, tag);
                        container.addChild(sub);
                        // Both tags are set again on each pass with the same values.
                        container.createView().setTag(R.id.bi_bind, dataTag);
                        container.createView().setTag(R.id.template_tag, tag);
                    }
                }
            }
        } else {
            component = ElementFactory.create(context, type, params);
            if (null != component) {
                component.setParentSize(parentSize);
                ArrayList<LinkedTreeMap<String, Object>> dataItems =
                        (ArrayList<LinkedTreeMap<String, Object>>) dataMap.get("items");
                LinkedTreeMap data = new LinkedTreeMap();
                if (dataItems != null && dataItems.size() > 0) {
                    // Same row choice as above, then that row's "element" map.
                    data = dataItems.get(dataItems.size() > 1 ? animIndex : 0);
                    data = (LinkedTreeMap) data.get(ELEMENT_KEY);
                }
                // Only elements with a view and non-empty element data get a value, a parent view,
                // properties and a click binding. All elements still get the callback and prepare.
                if (component.createView() != null
                        && data != null && data.size() > 0) {
                    String formatKey = params.getString("key");
                    Object value = null;
                    // The value is looked up in the row's element data first, then in the bindings
                    // top level. For example, key "title" missing from the row but present at the
                    // top level as "Hi" gives "Hi". No "key" property leaves the value null.
                    if (null != formatKey) {
                        value = data.get(formatKey);
                        if (value == null) {
                            value = dataMap.get(formatKey);
                        }
                    }
                    component.createView().setTag(R.id.data_bind, value);
                    component.createView().setTag(R.id.template_tag, tag);
                    DSPLog.info("add tag:" + component.createView().getClass().getName() + "-" + value);
                    component.setView(parentView);
                    component.setProperties(params);
                    bindClickListener(context, component, dataMap, model, animIndex, listener, isCache, false);
                }
                component.setCallback(tag, callback);
                component.prepare();

            }
        }

        return component;
    }

    @NonNull
    private static TemplateProperties buildParams(TemplateData map) {
        TemplateProperties params = new TemplateProperties();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!entry.getKey().equals("items")) {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    private static void bindClick(Context context, TemplateComponent component, TemplateBindings dataMap,
                                  DspAdEntity.DspAdData.DspAd model, TemplateView.ClickListener listener, boolean isCache) {
        bindClickListener(context, component, dataMap, model, 0, listener, isCache, false);
    }

    private static void bindClickAt(Context context, TemplateComponent component, TemplateBindings dataMap,
                                    DspAdEntity.DspAdData.DspAd model, int position,
                                    TemplateView.ClickListener listener, boolean isCache) {
        bindClickListener(context, component, dataMap, model, position, listener, isCache, false);
    }

    /**
     * The "click" property names the field holding the url. The url is looked up in
     * items[position]'s element map, and if that is empty, in the bindings top level. position is
     * used directly as the row index, so it must be below the items size when items exist.
     */
    private static void bindClickListener(Context context, TemplateComponent component,
                                          TemplateBindings dataMap, DspAdEntity.DspAdData.DspAd model,
                                          int position, TemplateView.ClickListener listener,
                                          boolean isCache, boolean needAType) {
        if (component == null || component.createView() == null) {
            return;
        }
        TemplateProperties params = component.getProperties();
        String key = params.getString(CLICK_KEY);
        if (!TextUtils.isEmpty(key)) {

            ArrayList<LinkedTreeMap<String, Object>> dataItems =
                    (ArrayList<LinkedTreeMap<String, Object>>) dataMap.get("items");
            LinkedTreeMap data = new LinkedTreeMap();
            LinkedTreeMap extra = new LinkedTreeMap();
            if (dataItems != null && dataItems.size() > 0) {
                data = dataItems.get(position);
                data = (LinkedTreeMap) data.get(ELEMENT_KEY);
                // The row's "g0" map becomes the stats source for the click record.
                extra = (LinkedTreeMap) dataItems.get(position).get(GROUP_KEY);
            }

            String url = data != null ? AdClickHandler.stringOf(data.get(key)) : null;
            if (TextUtils.isEmpty(url)) {
                // The top-level fallback is cast to String, so it must be a string or absent.
                url = (String) dataMap.get(key);
            }
            // the value may be "action^url"
            int action = DEFAULT_ACTION;
            if (!TextUtils.isEmpty(url)) {
                // For example, "2^page" gives action toInt("2") and url "page". "page^" splits to
                // one part because split drops trailing empty strings, so the url becomes empty
                // and no listener is attached.
                if (url.contains("^")) {
                    String[] item = url.split("\\^");
                    if (item.length >= 2) {
                        action = StyleApplier.toInt(item[0]);
                        url = item[1];
                    } else {
                        url = "";
                        action = DEFAULT_ACTION;
                    }
                } else {
                    action = DEFAULT_ACTION;
                }
            }

            // When the url is empty, no setOnClickListener call is made, so any listener already
            // on the view stays.
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(url)) {
                    // The click key is passed as the tag, which becomes the click sign in the
                    // journal.
                    component.createView().setOnClickListener(new ClickListener(component, url, listener,
                            position, model, context, action, extra, dataMap,
                            needAType, key, isCache));
                }
            }
        }
    }

}
