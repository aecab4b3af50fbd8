package com.hj.dictation.util.normandy;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.doraemon.DoraemonSDK;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;

public class MMPConfig {

    public static String CONFIG_BANNER = "normandy_banner";

    public static String CONFIG_DIALOG = "normandy_dialog";

    public static String CONFIG_DOWNLOAD_URL = "normandy_download_url";

    public static String DEFAULT_DWONLOAD_URL = "http://m.app-download.example/ar_69/?source=tingliku";

    public static void init(Context context) {
        HJKitResource resource = newHJKitResource();
        DoraemonSDK.getInstance().registerResource(context, resource);
        get(context, null, null);
    }

    private static HJKitResource newHJKitResource() {
        return new HJKitResource("config.json", HJKitResourceType.CONFIG);
    }

    private static Object get(final Context context, String key, Object def) {
        HJKitResource resource = newHJKitResource();
        DoraemonSDK.getInstance().loadResource(context,
                resource,
                new DoraemonSDK.LoadResourceCallback() {

                    @Override
                    public <D extends BaseAssembledResourceModel> void onPreparedFinished(D model) {
                        HJKitConfigAssembledResourceModel config = (HJKitConfigAssembledResourceModel) model;
                        String banner = config.getConfig(CONFIG_BANNER);
                        if (!TextUtils.isEmpty(banner)) {
                            try {
                                PreferenceHelper.instance(context).putBoolean(CONFIG_BANNER, Boolean.parseBoolean(banner));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PreferenceHelper.instance(context).remove(CONFIG_BANNER);
                        }

                        String dialog = config.getConfig(CONFIG_DIALOG);
                        if (!TextUtils.isEmpty(dialog)) {
                            try {
                                PreferenceHelper.instance(context).putBoolean(CONFIG_DIALOG, Boolean.parseBoolean(dialog));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            PreferenceHelper.instance(context).remove(CONFIG_DIALOG);
                        }

                        String downloadUrl = config.getConfig(CONFIG_DOWNLOAD_URL);
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            PreferenceHelper.instance(context).putString(CONFIG_DOWNLOAD_URL, downloadUrl);
                        } else {
                            PreferenceHelper.instance(context).remove(CONFIG_DOWNLOAD_URL);
                        }
                    }


                });

        return TextUtils.isEmpty(key) ? null : def instanceof Boolean ? PreferenceHelper.instance(context).getBoolean(key,
                (Boolean) def) : PreferenceHelper.instance(context).getString(key, (String) def);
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
