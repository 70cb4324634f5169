/*
 * Picks one of three login paths and starts it from the given activity: a quick-login screen
 * inside the calling app, the same screen served by the account package, or the standard authorize
 * page. The choice comes from getLoginType, or from getLoginTypeWithHandler when QuickLoginConfig
 * reports own use. That choice looks at SIM state, the SIM operator prefix, whether the account
 * package is installed, whether an account of its type exists, and which packages resolve the
 * quick-login action. For the two quick-login paths, a TokenReceiver wrapping a callback around
 * the ResReqHandler is registered before the activity starts, and then a report event is sent.
 */
package com.huawei.hwid.openapi.quicklogin.adplayer;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.ResReqHandler;
import com.huawei.hwid.openapi.quicklogin.QuickLoginConfig;
import com.huawei.hwid.openapi.quicklogin.adplayer.callback.QuickLoginCallback;
import com.huawei.hwid.openapi.quicklogin.adplayer.callback.QuickLoginHwCallback;
import com.huawei.hwid.openapi.quicklogin.adplayer.receiver.TokenReceiver;
import com.huawei.hwid.openapi.quicklogin.datatype.QuickLoginReportInfo;
import com.huawei.hwid.openapi.quicklogin.util.ResourceUtils;
import com.huawei.hwid.openapi.quicklogin.util.SimStateChecker;
import com.huawei.hwid.openapi.quicklogin.util.SimUtils;
import com.huawei.hwid.openapi.quicklogin.util.log.Logger;
import com.huawei.hwid.openapi.quicklogin.util.report.QuickLoginSupport;
import com.huawei.hwid.openapi.quicklogin.util.report.ReportManager;
import com.huawei.hwid.openapi.util.HwAccountUtils;

import java.util.List;

public class QuickAuth {

    /**
     * Type 0 sends the intent to this app's own package and type 1 sends it to the account
     * package; both carry the same extras. Any other type hands the handler and bundle to
     * OpenHwID.authorize.
     */
    public static void exceQuickLogin(Activity activity,
            String client_id, ResReqHandler resReqHandler, Bundle bundle) {
        final Context appContext = activity.getApplicationContext();

        int loginType = getLoginType(appContext);

        if (QuickLoginConfig.getInstance().isUsedByHuaweiOwn()) {
            loginType = getLoginTypeWithHandler(appContext, resReqHandler);
            // A negative type means the handler has already been finished with an empty token, so
            // nothing should start.
            if (loginType < 0) {
                return;
            }
        }

        Logger.debug("", "getLoginType:" + loginType);
        // Quick login page provided by this app.
        if (loginType == 0) {
            QuickLoginCallback callback = new QuickLoginCallback(client_id, resReqHandler);
            // The receiver is registered before the activity starts, so the token result can be
            // delivered to the callback wrapping resReqHandler.
            TokenReceiver.register(appContext, new TokenReceiver(activity, callback));
            Intent openSdkSms = new Intent();
            openSdkSms.setAction("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS");
            // Setting the package limits the action to this app's own activity, even if other apps
            // declare the same action.
            openSdkSms.setPackage(appContext.getPackageName());
            openSdkSms.putExtra("clentId", client_id);
            openSdkSms.putExtra("packname", appContext.getPackageName());
            openSdkSms.putExtra("gameLoginBtn", QuickLoginConfig.getInstance().getGameLoginBtn());
            openSdkSms.putExtra("isUsedByHuaweiOwn", QuickLoginConfig.getInstance().isUsedByHuaweiOwn());

            activity.startActivity(openSdkSms);
            QuickLoginReportInfo reportInfo = new QuickLoginReportInfo(appContext.getApplicationContext(), "9");
            ReportManager.getInstance().recordEvent(appContext.getApplicationContext(), reportInfo);

        } else if (loginType == 1) {// No Huawei account is logged in, showed by hw account.
            QuickLoginHwCallback callback = new QuickLoginHwCallback(client_id, resReqHandler);
            TokenReceiver.register(appContext, new TokenReceiver(activity, callback));
            Intent openSdkSms = new Intent();
            openSdkSms.setAction("com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS");
            // Targeting the account package makes that app show the quick-login screen, and
            // QuickLoginHwCallback handles the result.
            openSdkSms.setPackage("com.huawei.hwid");
            openSdkSms.putExtra("clentId", client_id);
            openSdkSms.putExtra("packname", appContext.getPackageName());
            openSdkSms.putExtra("gameLoginBtn", QuickLoginConfig.getInstance().getGameLoginBtn());
            openSdkSms.putExtra("isUsedByHuaweiOwn", QuickLoginConfig.getInstance().isUsedByHuaweiOwn());

            activity.startActivity(openSdkSms);
            QuickLoginReportInfo reportInfo = new QuickLoginReportInfo(appContext, "102");
            ReportManager.getInstance().report(appContext.getApplicationContext(), reportInfo);
        } else {//Standard hw authorize page.
            OpenHwID.authorize(activity, "https://www.vendor.example/auth/account",
                    resReqHandler, client_id, bundle);
        }
    }

    /**
     * Returns -1 after finishing the handler itself when the SIM check fails. It returns 1 when
     * the SIM passes and the account package is installed, and 0 otherwise. An exception from the
     * checks is logged and leaves 0, which selects the in-app screen.
     */
    private static int getLoginTypeWithHandler(Context appContext, ResReqHandler resReqHandler) {
        int loginType = 0;

        try {
            if (SimStateChecker.isSimReady(appContext, -999)
                    && SimUtils.getSimOperator(appContext, -999).startsWith("460")) {
                if (HwAccountUtils.isHwAccountInstalled(appContext)) {
                    loginType = 1;
                    Logger.info("QuickAuth", "check install HW account:installed");
                } else {
                    Logger.info("QuickAuth", "check install HW account:uninstalled");
                }
            } else {
                Logger.info("QuickAuth", "SIM not OK");
                Toast.makeText(appContext, appContext.getResources().getString(
                        ResourceUtils.getStringId(appContext, "ql_check_no_sim")), Toast.LENGTH_SHORT).show();
                Bundle data = new Bundle();
                data.putString("serviceToken", "");
                data.putString("other", "1");
                // Finishing with an empty serviceToken and "other" set to "1" reports to the
                // caller that no login took place.
                resReqHandler.finish(data);
                loginType = -1;
            }
        } catch (Exception e) {
            Logger.info("QuickAuth", "check install HW account:exception");
        }

        return loginType;
    }

    /**
     * Returns 2 unless some activity in the account package or this app resolves the action and
     * QuickLoginSupport allows it. With a ready SIM whose operator starts with "460", it returns 1
     * only when the account package is installed, holds no account and itself resolves the action.
     * It returns 2 when an account already exists. In every other case it stays 0. Example: SIM
     * ready, operator "46001", package installed, no account, and the action resolves to the
     * package, so the result is 1.
     */
    private static int getLoginType(Context appContext) {
        int loginType = 0;

        if (!(hasActivityFromHwOrSelf(appContext,
                "com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS")
                && QuickLoginSupport.isSupported(appContext))) {

            // fall back to the standard authorize page.
            loginType = 2;
        } else {
            if (SimStateChecker.isSimReady(appContext, -999)
                    && SimUtils.getSimOperator(appContext, -999).startsWith("460")) {
                if (HwAccountUtils.isHwAccountInstalled(appContext)) {
                    if (!hasHwAccount(appContext)) {
                        if (isHwActivityAvailable(appContext,
                                "com.huawei.hwid.opensdk.ACTION_QUICKLOGIN_SMS")) {
                            loginType = 1;
                        }
                    } else {
                        loginType = 2;
                    }
                }
            } else {
                // Without a usable SIM, quick login is skipped when the account package is
                // installed, and the in-app screen (0) is used only when it is missing.
                if (HwAccountUtils.isHwAccountInstalled(appContext)) {
                    loginType = 2;
                }
            }
        }

        return loginType;
    }

    /**
     * Looks up accounts of the account package's type through AccountManager; a null or empty
     * result counts as no account.
     */
    private static boolean hasHwAccount(Context ctx) {
        AccountManager localAccountManager = AccountManager.get(ctx);
        Account[] arrayOfAccount = localAccountManager.getAccountsByType("com.huawei.hwid");
        return arrayOfAccount != null && arrayOfAccount.length > 0;
    }

    /**
     * Returns true only if one of the default-category matches for the action belongs to the
     * account package, compared without case.
     */
    private static boolean isHwActivityAvailable(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            for (ResolveInfo resolveInfo : list) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    if (activityInfo.packageName.equalsIgnoreCase("com.huawei.hwid")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Like isHwActivityAvailable, but a match from this app's own package also counts.
     */
    private static boolean hasActivityFromHwOrSelf(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent i = new Intent(action);
        List<ResolveInfo> list = packageManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            for (ResolveInfo resolveInfo : list) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    if (activityInfo.packageName.equalsIgnoreCase("com.huawei.hwid")
                            || activityInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                        return true;
                    }
                }

            }
        }

        return false;
    }
}
