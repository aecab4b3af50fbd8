/*
 * Base for one node of a rendered template. It holds the node's attribute strings, its Android
 * view and layout params, its preset and parent sizes, a visibility flag and an optional
 * completion callback. Subclasses build the view in createView and fill it in bindData. prepare
 * runs bindData first and only then fires the callback, so the callback sees data that is already
 * bound.
 */
package com.quavivik.dsp.templates;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.dsp.templates.util.ViewListenerManager;

/**
 * 模板组件的基类
 * 提供对view和layoutParams的封装
 */
public abstract class TemplateComponent {

    /**
     * 组件的模板结构属性
     */
    private TemplateProperties properties = new TemplateProperties();

    /**
     * 原生对象view
     */
    private View view;

    /**
     * 预设的宽高
     */
    private TemplateSize size;


    /**
     * 布局宽高参数
     */
    private ViewGroup.LayoutParams layoutParams;

    /**
     * 父布局的宽高
     */
    private TemplateSize parentSize;

    /**
     * 回调类
     */
    private ViewListenerManager.Callback callback;


    /**
     * 是否可见
     */
    private boolean visible = false;

    public ViewListenerManager.Callback getCallback() {
        return callback;
    }

    /**
     * Stores the callback for notifyCallback and also registers it with the shared
     * ViewListenerManager under key.
     */
    public void setCallback(String key, ViewListenerManager.Callback callback) {
        this.callback = callback;
        ViewListenerManager.getInstance().addListener(key, callback);
    }

    /**
     * 设定这个组件的所有属性
     */
    public void setProperties(TemplateProperties properties) {
        // A null argument keeps the current set, so properties is never null.
        if (properties != null) {
            this.properties = properties;
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * visible starts false, and only this setter changes it.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void putProperty(String key, String value) {
        // Null or empty keys are dropped here, and TemplateProperties.putString checks them again.
        if (!TextUtils.isEmpty(key)) {
            this.properties.putString(key, value);
        }
    }
    /**
     * 获得组件的原生视图对象
     */
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * 获得组件的全部属性
     */
    public TemplateProperties getProperties() {
        return properties;
    }

    public void prepare() {
        bindData();
        notifyCallback();
    }

    /**
     * 获取组件的父view的尺寸
     */
    public TemplateSize getParentSize() {
        // Backed by parentSize. It is null until setParentSize is called.
        return parentSize;
    }

    public void setParentSize(TemplateSize parentSize) {
        this.parentSize = parentSize;
    }

    /**
     * 组件预期的高度
     */
    public abstract int getHeight();

    /**
     * 组件预设的尺寸
     */
    public TemplateSize getSize() {
        // Backed by size. It is null until setSize is called.
        return size;
    }

    public void setSize(TemplateSize size) {
        this.size = size;
    }

    /**
     * 必须被override的方法，创建组件本身的原生view对象
     */
    public abstract View createView();

    /**
     * 必须被override的方法，将原生view对象和data数据绑定
     */
    protected abstract void bindData();

    /**
     * Does nothing until setCallback has stored a non-null callback; onComplete runs on the
     * calling thread.
     */
    public void notifyCallback() {
        if (getCallback() != null) {
            getCallback().onComplete();
        }
    }
}
