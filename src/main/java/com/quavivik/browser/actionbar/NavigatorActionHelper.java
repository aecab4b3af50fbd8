/*
 * Fills up to three action-bar slots from lists of navigator actions that come with a JSCallback.
 * The first list becomes either a single action on the first image view or, when it holds several
 * items, a more button that opens an overflow menu. The second and third lists each contribute
 * only their first item. An icon is loaded from a URL or mapped to a bundled drawable, and the
 * title is shown as text when neither works. Each bound view forwards clicks to the JavaScript
 * action through NavigatorActionClickListener. updateActionVisibility hides and unbinds all three
 * image views, so calling it before binding clears the previous actions.
 */
package com.quavivik.browser.actionbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.acionbar.ActionBarActivity;
import com.quavivik.browser.TitleBarStyle;
import com.quavivik.browser.util.ImageTintUtil;
import com.quavivik.commbrowser.R;
import com.quavivik.js.JSCallback;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NavigatorActionHelper {
    protected static final String ICON_PREFIX = "web_browser_";
    protected static final String HTTP_SCHEME = "http";

    /**
     * navigatorInfoLists must hold at least one list and that list must be non-null, because
     * get(0) and size() run unchecked. An empty first list leaves the first slot as it was, and
     * later lists may be null or empty.
     */
    protected static void bindNavigatorLists(ActionBarActivity activity,
            final JSCallback callback, TitleBarStyle titleBarStyle,
            View contentView, int color,
            ImageView actionImageView1, final ImageView actionImageView2,
            final ImageView actionImageView3,
            List<List<NavigatorInfo>> navigatorInfoLists) {

        List<NavigatorInfo> navigatorInfos = navigatorInfoLists.get(0);
        // A single item goes straight onto the first slot, with the action text view as the title
        // fallback. Two or more items become a more button, so the text view is hidden.
        if (navigatorInfos.size() == 1) {
            bindNavigatorItem(activity, callback, navigatorInfos.get(0),
                    titleBarStyle, color, actionImageView1, activity.getHJActionBar().getActionTextView());
        } else if (navigatorInfos.size() > 1) {
            actionImageView1.setVisibility(View.VISIBLE);
            activity.getHJActionBar().getActionTextView().setVisibility(View.GONE);
            bindMoreButton(activity, callback, navigatorInfos, contentView, color, actionImageView1);
        }
        if (navigatorInfoLists.size() >= 2) {
            List<NavigatorInfo> navigatorInfos2 = navigatorInfoLists.get(1);
            // Extra slots pass a null text view, so an item without an icon shows nothing there.
            if (navigatorInfos2 != null && navigatorInfos2.size() > 0) {
                bindNavigatorItem(activity, callback, navigatorInfos2.get(0), titleBarStyle, color, actionImageView2, null);
            }
            if (navigatorInfoLists.size() >= 3) {
                List<NavigatorInfo> navigatorInfos3 = navigatorInfoLists.get(2);
                if (navigatorInfos3 != null && navigatorInfos3.size() > 0) {
                    bindNavigatorItem(activity, callback, navigatorInfos3.get(0),
                            titleBarStyle, color, actionImageView3, null);
                }
            }
        }
    }

    /** Resets the action views; the first one stays hidden but keeps its space when there are no actions. */
    protected static void updateActionVisibility(NavigatorActionData navigatorActionData,
            ImageView actionImageView1, ImageView actionImageView2, ImageView actionImageView3) {
        int totalSize = 0;
        if (navigatorActionData != null) {
            if (navigatorActionData.getNewActionList() != null) {
                totalSize += navigatorActionData.getNewActionList().size();
            }
            if (navigatorActionData.getNavigatorInfoList() != null) {
                totalSize += navigatorActionData.getNavigatorInfoList().size();
            }
        }
        // For example, one new action plus two navigator items gives totalSize 3 and GONE, while
        // null data or empty lists give 0 and INVISIBLE.
        actionImageView1.setVisibility(totalSize > 0 ? View.GONE : View.INVISIBLE);
        actionImageView2.setVisibility(View.GONE);
        actionImageView3.setVisibility(View.GONE);
        // Clearing the listeners means a view the next binding leaves alone cannot fire a previous
        // action.
        actionImageView1.setOnClickListener(null);
        actionImageView2.setOnClickListener(null);
        actionImageView3.setOnClickListener(null);
    }

    /**
     * Uses the white more drawable tinted with color. The listener keeps the whole list, and the
     * popup is built on each click.
     */
    protected static void bindMoreButton(Activity activity,
            JSCallback callback, List<NavigatorInfo> navigatorInfos,
            View contentView, int color,
            ImageView actionImageView) {
        actionImageView.setImageResource(R.drawable.web_broswer_more_white);
        ImageTintUtil.setTint(actionImageView, color);
        actionImageView.setOnClickListener(
                new MoreMenuClickListener(activity, navigatorInfos, callback, contentView));
    }

    /**
     * Chooses one of three displays. An icon string containing http is loaded remotely. Any other
     * icon is looked up as a bundled drawable, with ICON_PREFIX added when it is missing. A
     * missing icon or an unknown drawable falls back to the title as text. A null navigatorInfo,
     * or a fallback with no title, leaves the views unchanged.
     */
    protected static void bindNavigatorItem(ActionBarActivity activity, final JSCallback callback,
            NavigatorInfo navigatorInfo,
            TitleBarStyle titleBarStyle, int color, ImageView actionImageView,
            TextView actionTextView) {
        if (navigatorInfo != null) {
            String icon = navigatorInfo.getIcon();
            final boolean hasIcon = icon != null;
            final NavigatorActionClickListener clickListener =
                    new NavigatorActionClickListener(callback, navigatorInfo);
            if (hasIcon) {
                // contains also matches https, and any icon with http anywhere in it. The view is
                // shown with its click action at once. The second request, which carries the
                // listener and no scaling, then hides the view on failure or reapplies the bitmap
                // and listener on success.
                if (icon.contains(HTTP_SCHEME)) {
                    ImageLoader.getInstance().displayImage(icon, actionImageView);
                    actionImageView.setVisibility(View.VISIBLE);
                    actionImageView.setOnClickListener(clickListener);
                    DisplayImageOptions options =
                            new DisplayImageOptions.Builder().imageScaleType(
                                    ImageScaleType.NONE).build();
                    ImageLoader.getInstance()
                            .displayImage(icon, actionImageView, options,
                                    new ImageLoadListener(actionImageView, clickListener));
                } else {
                    int resId;
                    // Example: share and web_browser_share both resolve to the share drawable,
                    // while a name other than share or menu gives 0.
                    if (icon.startsWith(ICON_PREFIX)) {
                        resId = iconResourceFor(icon);
                    } else {
                        resId = iconResourceFor(ICON_PREFIX + icon);
                    }
                    if (resId == 0) {
                        // This fallback writes to the activity's action text view rather than the
                        // actionTextView parameter, so it applies in every slot.
                        String title = navigatorInfo.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            TextView textView = activity.getHJActionBar().getActionTextView();
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(title);
                            textView.setTextColor(titleBarStyle.getIconColor());
                            textView.setOnClickListener(clickListener);
                        }
                    } else {
                        actionImageView.setImageResource(resId);
                        actionImageView.setVisibility(View.VISIBLE);
                        ImageTintUtil.setTint(actionImageView, color);
                        actionImageView.setOnClickListener(clickListener);
                    }
                }
            } else {
                String title = navigatorInfo.getTitle();
                // Nothing changes without a text view, as in the second and third slots, or
                // without a title; otherwise the image view is hidden so only the text shows.
                if (!TextUtils.isEmpty(title) && actionTextView != null) {
                    actionTextView.setVisibility(View.VISIBLE);
                    actionImageView.setVisibility(View.GONE);
                    actionTextView.setText(title);
                    actionTextView.setTextColor(titleBarStyle.getIconColor());
                    actionTextView.setOnClickListener(clickListener);
                }
            }
        }
    }

    /**
     * Only the exact prefixed names for share and menu map to drawables; 0 means there is no
     * bundled icon.
     */
    protected static int iconResourceFor(String icon) {
        return icon.equals(ICON_PREFIX + "share") ? R.drawable.web_browser_share
                : (icon.equals(
                ICON_PREFIX + "menu")) ? R.drawable.web_browser_menu : 0;
    }
}
