/*
 * Static connectivity checks built on ConnectivityManager. One reports whether the active network
 * is available. The other reports whether any network whose type name is "WIFI" is connected.
 */
package cn.com.dorbedor.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetHelper {
    /**
     * 检测当的网络（WLAN、3G/2G）状态
     * 
     * @param context Context
     * @return true 表示网络可用
     */
    public static boolean isNetWork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        // With no active network, getActiveNetworkInfo gives null and the method returns false.
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static boolean isWifiActive(Activity activity) {
        // The Activity is used only to reach its application context.
        Context cxt = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWifi = false;
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // The type name must equal "WIFI" exactly, and the first connected match ends
                    // the loop.
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        isWifi = true;
                        break;
                    }
                }
            }
        }
        return isWifi;

    };
}
