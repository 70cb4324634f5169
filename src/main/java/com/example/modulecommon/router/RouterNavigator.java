/*
 * Turns app link URIs into ARouter navigations. A JSON route table, taken from a cached string or
 * the router.json asset, maps a URI host and path to a target class path plus query parameter
 * renames. resolveUri builds the target URI from that table. The two open methods navigate to it,
 * send http links to the web page, and fall back to the home page when nothing matches. openUri
 * takes transition animations chosen by the caller, while openUriWithAnimation uses fixed ones and
 * also handles URIs that have no path, by host.
 */
package com.example.modulecommon.router;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.modulecommon.R;
import com.example.modulecommon.constants.AppConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class  RouterNavigator {
    private static RouterNavigator instance;

    private RouterNavigator() {
    }

    /**
     * Double-checked lazy creation of the single shared instance.
     */
    public static RouterNavigator getInstance() {
        if (instance == null) {
            synchronized (RouterNavigator.class) {
                if (instance == null) {
                    instance = new RouterNavigator();
                }
            }
        }
        return instance;
    }

    public String readAsset(String routerFile, Context context) {
        // A non-empty cached config wins, so the asset is read only when nothing is cached.
        if (!TextUtils.isEmpty(AppConstants.cachedDataJson)) {// 已缓存的路由配置优先
            return AppConstants.cachedDataJson;
        }

        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(routerFile)));

            String line;
            // Lines are joined without separators, which JSON tolerates. On an IOException the
            // text read so far, possibly empty, is returned.
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    public String resolveUri(Context context, Uri uri) {
        String jsonAssets = readAsset("router.json", context);
        JsonParser jsonParser = new JsonParser();
        // The config text must parse to a JSON object, or this cast throws.
        JsonObject jo = (JsonObject) jsonParser.parse(jsonAssets);
        String schemeHost = uri.getHost();
        if (jo.keySet().contains(schemeHost)) {
            JsonObject path = jo.get(schemeHost).getAsJsonObject();
            String paths = uri.getPath();
            if (path.keySet().contains(paths)) {
                String router = uri.getScheme() + "://" + uri.getHost();
                JsonObject pms = path.get(uri.getPath()).getAsJsonObject();
                String importantPath = pms.get("className").getAsString();
                String imPath = uri.getScheme() + "://" + uri.getHost() + importantPath;
                JsonElement pmsD = pms.get("parame");
                if (pmsD != null) {
                    JsonObject parame = pmsD.getAsJsonObject();
                    if (parame != null && parame.keySet() != null) {
                        imPath = imPath + "?";
                        // Each parame key is an incoming query name and its value is the outgoing
                        // name. Incoming parameters that are not listed are dropped, and listed
                        // ones absent from the URI are skipped.
                        for (String pm : parame.keySet()) {
                            String pmx = parame.get(pm).getAsString();
                            // The url key takes everything after the first 32 characters of the
                            // whole incoming URI and appends it without encoding. Other keys copy
                            // the matching query value.
                            if ("url".equals(pm)) {
                                //根据html需要拼字符串   截取
                                imPath = imPath + pmx + "=" + uri.toString().substring(32) + "&";
                            } else {
                                if (uri.getQueryParameterNames().contains(pm)) {
                                    imPath = imPath + pmx + "=" + uri.getQueryParameter(pm) + "&";
                                }
                            }
                        }
                        // Drops the trailing '&', or the bare '?' when no parameter was appended.
                        imPath = imPath.substring(0, imPath.length() - 1);
                    }
                }
                return imPath;
            }
        }

        return "";
    }

    public void openUri(Activity activity, String uriStr, int opentype, int closetype) {
        // Any string starting with http, https included, opens the web page with the whole string
        // as web_url.
        if (uriStr.startsWith("http")) {
            ARouter.getInstance().build("/app/WebActivity").withString("web_url", uriStr).withTransition(opentype, closetype).navigation(activity);
        } else {
            Uri uri = Uri.parse(uriStr);
            String routerUri = resolveUri(activity, uri);
            if (!TextUtils.isEmpty(routerUri)) {
                ARouter.getInstance().build(Uri.parse(routerUri)).withTransition(opentype, closetype).navigation(activity);
            } else {
                // URIs that resolve to nothing fall back to the home page.
                ARouter.getInstance().build("/app/HomeActivity").withTransition(opentype, closetype).navigation(activity);
            }
        }
    }


    public void openUriWithAnimation(Context context, String uriStr) {
        if (uriStr.startsWith("http")) {
            ARouter.getInstance().build("/app/WebActivity").withString("web_url", uriStr).withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation(context);
        } else {
            Uri uri = Uri.parse(uriStr);
            // A URI with only a host picks a home tab by host: currentRoutePage 0 to 4 in branch
            // order. The community host navigates nowhere, and any other host opens the home page
            // with no tab. These calls pass no context or transition.
            if (TextUtils.isEmpty(uri.getPath())) {
                String host = uri.getHost();
                if ("KJHomeModule".equals(host)) {
                    ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", 0).navigation();
                } else if ("KJJianWenModule".equals(host)) {
                    ARouter.getInstance().build("/modulejianwen/JianWenActivity").navigation();
                } else if ("KJCommunityModule".equals(host)) {
                    // 社区模块不跳转
                } else if ("KJPostModule".equals(host)) {
                    ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", 1).navigation();
                } else if("KJDorbeDorVModule".equals(host)){
                    ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", 2).navigation();
                } else if("KJKeJuModule".equals(host)){
                    ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", 3).navigation();
                } else if("KJMeModule".equals(host)){
                    ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", 4).navigation();
                }
                else {
                    ARouter.getInstance().build("/app/HomeActivity").navigation();
                }
            } else {
                String routerUri = resolveUri(context, uri);
                if (!TextUtils.isEmpty(routerUri)) {
                    // 43 is the length of this marker, so when routerUri starts with it, the
                    // remainder is the address passed as web_url.
                    if (routerUri.contains("kjopenurl://KJ_web/app/WebActivity?web_url=")) {
                        ARouter.getInstance().build("/app/WebActivity").withString("web_url", routerUri.substring(43)).withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation(context);
                    } else {
                        ARouter.getInstance().build(Uri.parse(routerUri)).withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation(context);
                    }
                } else {
                    ARouter.getInstance().build("/app/HomeActivity").withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation(context);
                }
            }
        }
    }
}
