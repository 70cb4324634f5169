// Stand-in for the Huawei ID open SDK (com.huawei.hwid.openapi), not served here:
// the id of a string resource by its name.
package com.huawei.hwid.openapi.quicklogin.util;

import android.content.Context;

public class ResourceUtils {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
