/*
 * Scans every network the ConnectivityManager reports and classifies availability into one of
 * three codes. When onlyWifi is false, any connected or connecting network counts as fine. When it
 * is true, only a Wi-Fi network does.
 */
package sdk.quavivik.analytics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int NETWORK_NOT_AVAILABLE = 1;
    public static final int NETWORK_FINE = 2;
    public static final int NETWORK_ONLY_WIFI = 3;

    /**
     * Returns NETWORK_NOT_AVAILABLE when there is no ConnectivityManager or no network is up. A
     * network that is still CONNECTING counts the same as a connected one.
     */
    public static int isNetworkAvailable(Context context, boolean onlyWifi) {
        int result = NETWORK_NOT_AVAILABLE;

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean hasConnection = false;
        if (connectivity != null) {
            NetworkInfo info[] = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int index = 0; index < info.length; index++) {
                    if (info[index].getState() == NetworkInfo.State.CONNECTED
                            || info[index].getState() == NetworkInfo.State.CONNECTING) {
                        hasConnection = true;
                        if (!onlyWifi) {
                            result = NETWORK_FINE;
                            break;
                        } else {
                            if (ConnectivityManager.TYPE_WIFI == info[index]
                                    .getType()) {
                                result = NETWORK_FINE;
                                break;
                            }
                        }
                    }
                }
            }

            // With onlyWifi true and only a mobile network up, the result is NETWORK_ONLY_WIFI
            // (3). That means a connection exists, but none of the networks is Wi-Fi.
            if (result != NETWORK_FINE) {
                if (onlyWifi && hasConnection) {
                    result = NETWORK_ONLY_WIFI;
                }
            }
        }
        return result;
    }
}
