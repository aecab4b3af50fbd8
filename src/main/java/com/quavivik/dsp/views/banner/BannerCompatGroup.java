/*
 * Banner base whose page count and size handling come from a BannerGroupBinder built on this view.
 * It keeps one lazily created BannerSizeListener registered with ImageLoadNotifier.getInstance(),
 * adding it at construction and on each attach and removing it on detach. Subclasses supply the
 * group count, tag and views.
 */
package com.quavivik.dsp.views.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.quavivik.dsp.templates.elements.ImageLoadNotifier;

import java.util.List;

public abstract class BannerCompatGroup extends AbsBannerView {

    /**
     * Created on first use by getElementListener; read it through that method rather than
     * directly.
     */
    ImageLoadNotifier.ImageLoadCallback elementListener;

    public BannerCompatGroup(@NonNull Context context) {
        this(context, null);
    }

    public BannerCompatGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerCompatGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registers as soon as the view exists, before it is attached.
        ImageLoadNotifier.getInstance().addListener(getElementListener());
    }

    @Override
    protected BannerCompat createCompat() {
        // Runs inside the AbsBannerView constructor, before this class's constructor body.
        return new BannerGroupBinder(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageLoadNotifier.getInstance().addListener(getElementListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal uses the same instance that was added, since getElementListener returns the
        // cached object.
        ImageLoadNotifier.getInstance().removeListener(getElementListener());
    }

    /**
     * Lazy creation gives one listener per view, so every add and remove refers to the same
     * object.
     */
    public ImageLoadNotifier.ImageLoadCallback getElementListener() {
        if (elementListener == null) {
            elementListener = new BannerSizeListener(this);
        }
        return elementListener;
    }

    protected abstract int getGroupCount();

    protected abstract String getGroupTag();

    protected abstract List<View> createGroupViews();
}
