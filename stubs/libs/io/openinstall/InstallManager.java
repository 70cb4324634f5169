// Stand-in for the OpenInstall SDK (io.openinstall, com.fm.openinstall), not served here:
// keeps the install referrer (from the INSTALL_REFERRER broadcast) in the SDK's preferences.
package io.openinstall;

import android.content.Context;
import android.content.SharedPreferences;

public class InstallManager {

    private static InstallManager instance;
    private final SharedPreferences preferences;

    private InstallManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("openinstall", Context.MODE_PRIVATE);
    }

    public static synchronized InstallManager getInstance(Context context) {
        if (instance == null) {
            instance = new InstallManager(context);
        }
        return instance;
    }

    public void saveReferrer(String referrer) {
        preferences.edit().putString("referrer", referrer).apply();
    }
}
