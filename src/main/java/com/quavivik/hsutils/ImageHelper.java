/*
 * Sizes images for display and builds image urls and drawables. scaleSizeForScreen first scales
 * dimensions by the screen width relative to 720 and then passes them to scaleSize, which does
 * integer math. Every url helper ends in getResizedImageUrl or getBlurredThumbnailUrl; these add a
 * processing query only to urls that start with one of three fixed http prefixes, and the
 * overloads without preferWebp pass true. The drawable helpers put a color cover layer over a
 * drawable and load covered copies into a state list. Several methods read resources and screen
 * size through the app-wide context held by AppManager.
 */
package com.quavivik.hsutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.quavivik.common.util.ScreenUtils;
import com.quavivik.framework.app.AppManager;

public class ImageHelper {

    /**
     * 按原图宽度缩放，计算出缩放后的宽高.
     *
     * @param originWidth  原图宽度
     * @param originHeight 原图高度
     * @param scaleWidth   缩放后的宽度
     * @return 宽或高不大于0，或原图宽度不超过缩放后的宽度时，返回原图宽高
     */
    public static int[] scaleSize(int originWidth, int originHeight, int scaleWidth) {
        if (originWidth > 0 && originHeight > 0 && originWidth > scaleWidth) {
            // The height is multiplied before it is divided, so the ratio survives int math, and
            // the result is truncated: 1000x333 scaled to 300 gives 300*333/1000 = 99.
            originHeight = scaleWidth * originHeight / originWidth;
            // The width is replaced only after the height, because the height formula needs the
            // original width.
            originWidth = scaleWidth;
        }
        return new int[]{originWidth, originHeight};
    }

    /**
     * 按照屏幕宽度相对720的比例，对图片进行动态尺寸计算
     *
     * @param originWidth  原图宽度
     * @param originHeight 原图高度
     * @param scaleWidth   缩放后的宽度
     * @return 缩放后的宽和高
     */
    public static int[] scaleSizeForScreen(int originWidth, int originHeight, int scaleWidth) {
        // The screen width comes from the app-wide context, so this method needs no Context
        // parameter.
        int screenWidth = ScreenUtils.getScreenSize(AppManager.getInstance().getContext()).x;
        // Both sides are scaled by screenWidth/720 and truncated, so on a 1080 px screen 400x200
        // becomes 600x300. scaleSize then caps that at scaleWidth, which is not itself scaled.
        originWidth = (int) (screenWidth * originWidth / 720f);
        originHeight = (int) (screenWidth * originHeight / 720f);
        return scaleSize(originWidth, originHeight, scaleWidth);
    }

    public static Drawable getStateDrawable(int resId) {
        Drawable d = AppManager.getInstance().getContext().getResources().getDrawable(resId);

        return createStateDrawable(d);
    }

    public static Drawable createStateDrawable(Drawable d) {
        StateListDrawable panleStateDrawable = new StateListDrawable();

        // StateListDrawable uses the first entry whose states all match. So focused+selected needs
        // both states, pressed is checked next, and the empty set matches anything and has to be
        // added last. All three entries use the same drawable d, and the covered ones each wrap it
        // in their own LayerDrawable.
        panleStateDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_selected}, createCoverDrawable(d));
        panleStateDrawable.addState(new int[]{android.R.attr.state_pressed}, createCoverDrawable(d));
        panleStateDrawable.addState(new int[]{}, d);//normal state

        return panleStateDrawable;
    }

    public static Drawable getCoverDrawable(int resId) {
        Drawable d = AppManager.getInstance().getContext().getResources().getDrawable(resId);
        return createCoverDrawable(d);
    }

    public static Drawable createCoverDrawable(Drawable d) {
        // LayerDrawable draws its layers in array order, so the cover at index 1 is painted over
        // d.
        ColorDrawable cover = new ColorDrawable(AppManager.getInstance().getContext().getResources().getColor(R.color.cover_color));

        Drawable[] ds = new Drawable[2];
        ds[0] = d;
        ds[1] = cover;

        return new LayerDrawable(ds);
    }

    /**
     * 限制要显示的图片的宽度，避免内存占用过大
     *
     * @param url 图片的url.
     * @param imageWidth 指定的图片宽度.
     * @return 处理后的图片地址.
     */
    public static String limitImageWidth(String url, int imageWidth) {
        return limitImageWidth(url, imageWidth, true);
    }

    /**
     * 限制要显示的图片的宽度，避免内存占用过大
     *
     * @param url 图片的url.
     * @param imageWidth 指定的图片宽度.
     * @param preferWebp 是否优先使用webp格式.
     * @return 处理后的图片地址.
     */
    public static String limitImageWidth(String url, int imageWidth, boolean preferWebp) {
        if (!TextUtils.isEmpty(url)) {
            // 限制图片最大宽度不能超过显示宽度
            int screenWidth = getImageWidth(AppManager.getInstance().getContext());
            // The url is rewritten only when the requested width exceeds the available width, and
            // it is then sized to the available width, not to imageWidth. With 984 px available,
            // imageWidth 1200 yields w/984, while 800 leaves the url unchanged.
            if (imageWidth > screenWidth && isSupportedImageHost(url) && !url.contains("?")) {
                url = getResizedImageUrl(url, screenWidth, preferWebp);
            }
        }
        return url;
    }

    /**
     * 生成适合屏幕宽度的图片地址.
     *
     * @param context 上下文.
     * @param fullImageUrl 指定的原图地址.
     * @return 裁剪后适合屏幕宽带的图片地址.
     */
    public static String fitImageUrlToScreen(Context context, String fullImageUrl) {
        return fitImageUrlToScreen(context, fullImageUrl, true);
    }

    /**
     * 生成适合屏幕宽度的图片地址.
     *
     * @param context 上下文.
     * @param fullImageUrl 指定的原图地址.
     * @param preferWebp 是否优先使用webp格式.
     * @return 裁剪后适合屏幕宽带的图片地址.
     */
    public static String fitImageUrlToScreen(Context context, String fullImageUrl, boolean preferWebp) {
        // This uses the full screen width, without the 32 dp margin that getImageWidth subtracts.
        return getResizedImageUrl(fullImageUrl, ScreenUtils.getScreenSize(context).x, preferWebp);
    }

    /**
     * 根据原图大图地址获取指定宽度为200的图片地址.
     */
    public static String getSmallImageUrl(String fullImageUrl) {
        return getSmallImageUrl(fullImageUrl, true);
    }

    /**
     * 根据原图大图地址获取指定宽度为200的图片地址.
     *
     * @param preferWebp 是否优先使用webp格式。
     */
    public static String getSmallImageUrl(String fullImageUrl, boolean preferWebp) {
        return getResizedImageUrl(fullImageUrl, 200, preferWebp);
    }

    /**
     * 根据原图大图地址获取指定宽度为600的图片地址.
     */
    public static String getMediumImageUrl(String fullImageUrl) {
        return getMediumImageUrl(fullImageUrl, true);
    }

    /**
     * 根据原图大图地址获取指定宽度为600的图片地址.
     *
     * @param preferWebp 是否优先使用webp格式。
     */
    public static String getMediumImageUrl(String fullImageUrl, boolean preferWebp) {
        return getResizedImageUrl(fullImageUrl, 600, preferWebp);
    }

    /**
     * 根据原图大图地址生成指定宽度的图片地址
     */
    public static String getResizedImageUrl(@NonNull String imageUrl, int imageWidth) {
        return getResizedImageUrl(imageUrl, imageWidth, true);
    }

    /**
     * 根据原图大图地址生成指定宽度的图片地址
     *
     * @param imageUrl   图片URL
     * @param imageWidth 图片宽度
     * @param preferWebp 是否优先使用webp格式。
     * @return 返回处理后的URL
     */
    public static String getResizedImageUrl(@NonNull String imageUrl, int imageWidth, boolean preferWebp) {
        // Urls that are empty, on another host or already carrying a query are returned as they
        // are, so resizing an already resized url does not append a second query.
        if (!TextUtils.isEmpty(imageUrl) && isSupportedImageHost(imageUrl) && !imageUrl.contains("?")) {
            StringBuilder s = new StringBuilder(imageUrl);
            s.append("?imageView2/2/w/");
            s.append(imageWidth);
            // For a supported url ending in a.jpg with width 600, the result ends in
            // a.jpg?imageView2/2/w/600/format/webp, or in w/600 when preferWebp is false.
            s.append((preferWebp ? "/format/webp" : ""));
            imageUrl = s.toString();
        }
        return imageUrl;
    }

    /**
     * 调用七牛接口生成模糊缩略图.
     * @param imageUrl 待处理的图片地址.
     * @param thumbnailWidth 期望图片的宽度.
     * @param sigma 模糊参数.
     * @param radius 模糊参数.
     * @param preferWebp 是否优先使用webp.
     * @return 经过缩略后图片的地址.
     */
    public static String getBlurredThumbnailUrl(@NonNull String imageUrl, int thumbnailWidth, int sigma, int radius, boolean preferWebp) {
        // Only the host prefix is checked here; the empty and '?' checks of getResizedImageUrl are
        // not applied. Width 100, sigma 5 and radius 10 append
        // ?imageMogr2/thumbnail/100x/blur/5x10.
        if (isSupportedImageHost(imageUrl)) {
            StringBuilder s = new StringBuilder(imageUrl);
            s.append("?imageMogr2/thumbnail/").append(thumbnailWidth)
                    .append("x").append("/blur/").append(sigma).append("x").append(radius)
                    .append((preferWebp ? "/format/webp" : ""));
            imageUrl = s.toString();
        }
        return imageUrl;
    }


    private static boolean isSupportedImageHost(String url) {
        // This is a plain case-sensitive prefix match on http urls, so https forms or other casing
        // do not match. A null url throws NullPointerException from startsWith.
        return url.startsWith("http://img1.media.example")
                || url.startsWith("http://cdn.media.example")
                || url.startsWith("http://img2.media.example");
    }

    /**
     * The result is the screen width in px minus 32 dp converted to px, and limitImageWidth uses
     * it as its cap.
     */
    public static int getImageWidth(Context context) {
        // 限制图片最大宽度不能超过显示宽度
        return ScreenUtils.getScreenSize(context).x - ScreenUtils.dpToPx(context, 32.0f);
    }

    /**
     * 使图片在显示时产生一个淡入动画.
     *
     * @param imageView         待动画化的imageView.
     * @param drawable          待显示的drawable.
     * @param animationDuration 动画时长.
     */
    public static void setImageDrawableAnimated(ImageView imageView, Drawable drawable, int animationDuration) {
        if (imageView != null && drawable != null) {
            // The image is set before the fade starts so the animation shows the new image. A null
            // view or a null drawable does nothing.
            imageView.setImageDrawable(drawable);
            fadeIn(imageView, animationDuration);
        }
    }

    /**
     * 使图片在显示时产生一个淡入动画.
     *
     * @param imageView         待动画化的imageView.
     * @param bitmap          待显示的bitmap.
     * @param animationDuration 动画时长.
     */
    public static void setImageBitmapAnimated(ImageView imageView, Bitmap bitmap, int animationDuration) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
            fadeIn(imageView, animationDuration);
        }
    }

    private static void fadeIn(ImageView imageView, int animationDuration) {
        if (imageView != null) {
            // Alpha runs from fully transparent to opaque over animationDuration ms, and the
            // DecelerateInterpolator slows it toward the end.
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(animationDuration);
            anim.setInterpolator(new DecelerateInterpolator());
            imageView.startAnimation(anim);
        }
    }

}
