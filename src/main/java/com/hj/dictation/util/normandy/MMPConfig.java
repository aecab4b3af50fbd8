/*
 * Mirrors three remote config values into preferences and reads them back with defaults: a banner
 * flag, a dialog flag and a download URL, all taken from a "config.json" CONFIG resource. Every
 * getter goes through get(), which asks DoraemonManager to prepare the resource and registers a
 * listener that copies the values into PreferenceClient. get() then returns whatever the
 * preference holds at that moment, so whether the result includes this call's refresh depends on
 * when the listener runs. init() also requests an update check and calls get with a null key only
 * for that refresh side effect.
 */
package com.hj.dictation.util.normandy;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceClient;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.doraemon.download.ResourceType;
import com.quavivik.doraemon.model.BaseResource;
import com.quavivik.doraemon.model.ResourceExtras;
import com.quavivik.doraemon.model.ResourceItem;

public class MMPConfig {

    public static String CONFIG_BANNER = "normandy_banner";

    public static String CONFIG_DIALOG = "normandy_dialog";

    public static String CONFIG_DOWNLOAD_URL = "normandy_download_url";

    public static String DEFAULT_DWONLOAD_URL = "http://m.app-download.example/ar_69/?source=tingliku";

    public static void init(Context context) {
        ResourceItem resource = newHJKitResource();
        DoraemonManager.getInstance().checkUpdate(context, resource);
        get(context, null, null);
    }

    private static ResourceItem newHJKitResource() {
        return new ResourceItem("config.json", ResourceType.CONFIG);
    }

    /**
     * Returns null for an empty or null key. Otherwise a Boolean def selects a boolean read and
     * any other def is cast to String, so def must be a Boolean or a String.
     */
    private static Object get(final Context context, String key, Object def) {
        ResourceItem resource = newHJKitResource();
        DoraemonManager.getInstance().prepareWithListener(context,
                resource,
                new DoraemonManager.PreparedListener() {

                    @Override
                    public <D extends BaseResource> void onPreparedFinished(D model) {
                        ResourceExtras config = (ResourceExtras) model;
                        String banner = config.getString(CONFIG_BANNER);
                        // Any nonempty value other than "true" (any letter case) parses to false;
                        // for example, "yes" stores false. An empty or missing value removes the
                        // preference, so the getter's default applies on the next read.
                        if (!TextUtils.isEmpty(banner)) {
                            try {
                                PreferenceClient.getInstance(context).putBoolean(CONFIG_BANNER, Boolean.parseBoolean(banner));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PreferenceClient.getInstance(context).remove(CONFIG_BANNER);
                        }

                        String dialog = config.getString(CONFIG_DIALOG);
                        if (!TextUtils.isEmpty(dialog)) {
                            try {
                                PreferenceClient.getInstance(context).putBoolean(CONFIG_DIALOG, Boolean.parseBoolean(dialog));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PreferenceClient.getInstance(context).remove(CONFIG_DIALOG);
                        }

                        // The URL is stored as given, with no format check. An absent value falls
                        // back to DEFAULT_DWONLOAD_URL through getDownloadUrl.
                        String downloadUrl = config.getString(CONFIG_DOWNLOAD_URL);
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            PreferenceClient.getInstance(context).putString(CONFIG_DOWNLOAD_URL, downloadUrl);
                        } else {
                            PreferenceClient.getInstance(context).remove(CONFIG_DOWNLOAD_URL);
                        }
                    }


                });

        // Example: getBanner passes Boolean true, so once the banner preference has been removed
        // the result is true again.
        return TextUtils.isEmpty(key) ? null : def instanceof Boolean ? PreferenceClient.getInstance(context).getBoolean(key,
                (Boolean) def) : PreferenceClient.getInstance(context).getString(key, (String) def);
    }

    public static Boolean getBanner(Context context) {
        return (Boolean) get(context, CONFIG_BANNER, true);
    }

    public static Boolean getDialog(Context context) {
        return (Boolean) get(context, CONFIG_DIALOG, true);
    }

    public static String getDownloadUrl(Context context) {
        return (String) get(context, CONFIG_DOWNLOAD_URL, DEFAULT_DWONLOAD_URL);
    }
}
