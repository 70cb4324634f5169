/*
 * Collects unrelated static helpers used across the app: font loading, date reformatting, a
 * loading dialog, base64 conversion, number and duration formatting, joining strings, drawable
 * URIs and tinting, URL parameter and signature handling, app state checks, and a points toast.
 * Several helpers read or write SharedPreferences through SPUtils, using either the "settings"
 * store or the default store. Resource access goes through the BaseApplication singleton rather
 * than a passed Context. The helpers are independent and need no call order.
 */
package com.example.modulecommon.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.crypto.UrlSigner;
import com.example.modulecommon.entity.AddLogBody;
import com.renrivex.modulebase.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoginUtils {
    /**
     * Path relative to the app's assets folder.
     */
    public static final String fontPath = "font/kt.ttf";

    public static void applyFont(TextView tv) {
        if (tv == null) {
            return;
        }
        // A new Typeface is created from assets on every call; a missing asset throws a
        // RuntimeException here.
        Typeface typeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), fontPath);
        tv.setTypeface(typeface);
    }

    /**
     *  重设时间格式
     * @param srcStr 原始时间
     * @param srcFormat 原始时间格式
     * @param desFormat 目标时间格式
     * @return  重设格式后的时间
     */
    public static String reformatDate(String srcStr, String srcFormat, String desFormat) {
        // Returns null when srcStr does not match srcFormat; the parse error is only printed. Both
        // formats use the default locale.
        String desStr = null;
        SimpleDateFormat srcDF = new SimpleDateFormat(srcFormat);
        try {
            Date date = srcDF.parse(srcStr);
            desStr = new SimpleDateFormat(desFormat).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return desStr;
    }


    /**
     * 加载的dialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Inflated with a null root, so the full-size layout params are supplied at setContentView
        // instead.
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);// 设置最后层背景颜色为透明
        loadingDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        return loadingDialog;

    }

    /**
     * base64转为bitmap
     *
     * @param base64Data
     * @return
     */
    public static Bitmap decodeBase64Bitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            // Expects a data-URI string and decodes only the text after the first comma. Input
            // with no comma, or bad base64, is caught and null is returned; bytes that are not an
            // image also give null from decodeByteArray.
            byte[] decode = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    // Bitmap到base64
    public String encodeBitmap(Bitmap bitmap) {
        // Instance method, so it needs a LoginUtils object. PNG ignores the quality value. The
        // output has no "prefix," part, so decodeBase64Bitmap cannot read it back unchanged.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * base64转为File
     * @param base64Data
     * @param filePath
     */
    public static void  saveBase64ToFile(String base64Data, String filePath) {
        // Unlike decodeBase64Bitmap, this decodes the whole string with no prefix. The decode sits
        // outside the try, so invalid base64 throws IllegalArgumentException to the caller; an
        // existing file is overwritten.
        byte[] decode = Base64.decode(base64Data, Base64.DEFAULT);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(decode);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Values below 10000, including negatives, are returned as plain digits. Larger values are
     * divided by 10000 and given one decimal place, rounded half up: 12345 becomes 1.2345, shown
     * as "1.2万"; 15550 becomes "1.6万".
     */
    public static String formatTenThousand(int num){
        String unit="";
        BigDecimal n_bd = new BigDecimal(num);
        BigDecimal wan_bd = new BigDecimal("10000");
        if(n_bd.compareTo(wan_bd) == -1)
            return String.valueOf(num);
        else
            n_bd = n_bd.divide(wan_bd);
            unit="万";

        //处理小数位数
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String result = df.format(n_bd);
        return result+unit;
    }



    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, dropping leftover
     * milliseconds. For example, 3725000 becomes 1 h, 2 min and 5 s, giving "01:02:05". Hours are
     * not wrapped at 24, so 100 hours prints as "100".
     */
    public static String formatDuration(long ms) {

        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        long hour = (ms) / hh;
        long minute = (ms - hour * hh) / mi;
        long second = (ms - hour * hh - minute * mi) / ss;

        String strHour = hour < 10 ? "0" + hour : "" + hour;
        String strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        return strHour + ":" + strMinute + ":" + strSecond;
    }


    /**
     * 字符串数组根据分隔符聚合成字符串，有空字符串过滤
     *
     * @param stringlist
     * @param crossCut
     * @return
     */
    public static String joinNonEmpty(List<String> stringlist, String crossCut) {
        // Null or empty input gives "". Empty and null elements are skipped, so ["a", "", "b"]
        // joined with "," gives "a,b".
        if (stringlist == null || stringlist.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < stringlist.size(); i++) {
            if (!TextUtils.isEmpty(stringlist.get(i))) {
                // Checks the builder length instead of the index, so leading empty elements add no
                // separator before the first kept item.
                builder.append(builder.length() > 0 ? crossCut : "");
                builder.append(stringlist.get(i));
            }
        }

        return builder.toString();
    }


    /**
     * 字符串数组根据分隔符聚合成字符串，有空字符串过滤
     *
     * @param stringlist
     * @param crossCut
     * @return
     */
    public static String joinNonEmptyArray(String []stringlist, String crossCut) {
        // Same as joinNonEmpty, but for an array.
        if (stringlist == null || stringlist.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < stringlist.length; i++) {
            if (!TextUtils.isEmpty(stringlist[i])) {
                builder.append(builder.length() > 0 ? crossCut : "");
                builder.append(stringlist[i]);
            }
        }

        return builder.toString();
    }

    /**
     * 通过资源Id获取Uri
     *
     * @param id
     * @return
     */
    public static String getResourceUri(@DrawableRes int id) {

        Resources r = BaseApplication.getInstance().getResources();

        String uri = ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + r.getResourcePackageName(id) +
                "/" + r.getResourceTypeName(id) + "/" + r.getResourceEntryName(id);

        return Uri.parse(uri).toString();
    }


    /**
     * 用颜色为图标着色
     *
     * @param drawableId
     * @return
     */
    public static Drawable getTintedDrawable(@DrawableRes int drawableId, @ColorInt int tintcolor) {

        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), drawableId);

        return tintDrawable(drawable, tintcolor);
    }

    /**
     * 为图标着色
     * @param drawable
     * @param tintcolor
     * @return
     */
    private static Drawable tintDrawable(Drawable drawable,@ColorInt  int tintcolor) {
        // wrap lets the tint apply on older API levels, and mutate keeps the tint from changing
        // the shared state of other drawables loaded from the same resource.
        final Drawable tempdrawable = DrawableCompat.wrap(drawable);

        Drawable mutate = tempdrawable.mutate();

        DrawableCompat.setTint(mutate, tintcolor);

        return  mutate;
    }



    /**
     * 为指定url添加统计参数
     *
     * @param url
     * @return
     */
    public static String appendUserParams(String url) {

        // Only URLs containing one of the two host strings get parameters; any other URL is
        // returned unchanged.
        if(!url.contains("mediahost.example") && !url.contains("viewhost.example") )
        {
            return url;
        }

        AddLogBody addLogBody = new AddLogBody();
        // Parameters are joined with "&", which assumes the URL already has a query part. The
        // values are appended without URL encoding.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(url);
        spannableStringBuilder.append("&dateTime=" + addLogBody.dateTime);
        spannableStringBuilder.append("&device=" + addLogBody.device);
        spannableStringBuilder.append("&deviceNo=" + addLogBody.deviceNo);
        spannableStringBuilder.append("&loginType=" + addLogBody.loginType);
        spannableStringBuilder.append("&network=" + addLogBody.network);
        spannableStringBuilder.append("&sysType=" + addLogBody.sysType);
        spannableStringBuilder.append("&userStatus=" + addLogBody.userStatus);
        spannableStringBuilder.append("&version=" + addLogBody.version);
        // The token comes from the "settings" store; SPUtils returns "" when the key is missing.
        spannableStringBuilder.append("&X-Token=" + SPUtils.getInstance("settings").getString("new_accessToken"));
        spannableStringBuilder.append("&type=app");

        return spannableStringBuilder.toString();
    }

    /**
     * 计数格式化
     * @param number
     * @return
     */
    public static String formatCount(int number) {
        String res;
        // Zero and negatives give "0", and values below 10000 are returned as plain digits. Larger
        // values are rounded half up to two decimals, then printed as a double, which drops
        // trailing zeros: 12345 gives "1.23万" and 20000 gives "2.0万".
        if (number <= 0) {
            res = "0";
        } else if (number < 10000) {
            res = number + "";
        } else {
            res = new BigDecimal(number / 10000d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        }
        return res;
    }

    // 获取App前后台状态
    public static int getAppForegroundState(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Looks only at the top task. It returns 2 when the top activity is the named main
        // activity of the named package, 1 for another activity of that package, and 0 otherwise
        // or when the list is empty. Since API 21, this list is limited to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList.size() > 0) {
            ComponentName topConponent = taskList.get(0).topActivity;
            Log.d("TAG", "topConponent.getPackageName()..." + topConponent.getPackageName());
            if ("com.xy.tencent".equals(topConponent.getPackageName())) {
                if (topConponent.getClassName().equals("com.xy.tencent.activity.MainFragmentActivity")) {
                    Log.d("TAG", "MainFragmentActivity在运行");
                    return 2;
                } else {
                    Log.d("TAG", "com.xy.tencent前台运行");
                    return 1;
                }
            } else {
                Log.d("TAG", "com.xy.tencent后台运行");
                return 0;
            }

        }
        return 0;
    }

    public static boolean isLoggedIn() {
        // Logged in means a non-empty "userid" in the "settings" store.
        return !TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid"));
    }

    /**
     * 记录今天的日期，今天已记录过时返回true
     * @return
     */
    public static boolean isFirstOpenToday() {
        // Uses the default SPUtils store, not "settings". Returns true when today's local
        // yyyy-MM-dd date is already stored. Otherwise it stores the date and returns false, so
        // the first call each day gives false and later calls that day give true.
        String today = SPUtils.getInstance().getString("today");
        String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        if(currentDay.equals(today)) {
            return true;
        }else{
            SPUtils.getInstance().put("today",currentDay);
        }
        return false;
    }
    // 替换过期upai String
    public static String refreshUpaiyunUrl(String originPath){
        try {
            // The URL is decoded first; if decoding fails, the original string is kept.
            originPath = URLDecoder.decode(originPath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("dsfafdafs","过期连接"+originPath);
        // indexOf must be greater than 0, so a host string at position 0 is treated as absent, the
        // same as -1.
        if (originPath.indexOf("appbucket.cdn.example") > 0) {
            if (originPath.indexOf("?_upt") > 0) {
                // head drops the old token and everything after it.
                String head = originPath.substring(0, originPath.indexOf("?_upt"));
                long time = System.currentTimeMillis() / 1000;
                // 路径保留开头的"/"
                String path = head.substring(head.indexOf("appbucket.cdn.example/") + "appbucket.cdn.example".length());
                // Expiry in epoch seconds, 7200 s (two hours) from now.
                long expired_at = time + 7200;
                // The token is 8 hex characters, taken from digest index 12 up to 20 of an MD5
                // over "prefix&expiry&path", followed by the expiry digits.
                String md5Code = UrlSigner.md5("UPT_SECRET_PLACEHOLDER&" + expired_at + "&" + path);
                String verifyStr = md5Code.subSequence(12, 20) + "" + expired_at;
                originPath = head + "?_upt=" + verifyStr;
                Log.i("dsfafdafs","新连接"+originPath);
            }
        }else if(originPath.indexOf("video.mediahost.example") > 0){
            // For this host, an existing token is replaced and the URL returned at once. Without
            // one, a token is computed over the whole remaining URL and appended after "?_upt=".
            if (originPath.indexOf("?_upt") > 0) {
                String head = originPath.substring(0, originPath.indexOf("?_upt"));
                long time = System.currentTimeMillis() / 1000;
                String path = head.substring(head.indexOf("video.mediahost.example/") + "video.mediahost.example".length());
                long expired_at = time + 7200;
                String md5Code = UrlSigner.md5("UPT_SECRET_PLACEHOLDER&" + expired_at + "&" + path);
                String verifyStr = md5Code.subSequence(12, 20) + "" + expired_at ;
                originPath = head + "?_upt=" + verifyStr;
                return originPath;
            }else{
                long time = System.currentTimeMillis() / 1000;
                String path = originPath.substring(originPath.indexOf("video.mediahost.example/") + "video.mediahost.example".length());
                long expired_at = time + 7200;
                String md5Code = UrlSigner.md5("UPT_SECRET_PLACEHOLDER&" + expired_at + "&" + path);
                String verifyStr = md5Code.subSequence(12, 20) + "" + expired_at ;
                originPath = originPath + "?_upt=" + verifyStr;
            }
        }

        // URLs matching neither host come back decoded but otherwise unchanged.
        return originPath;
    }

    /**
     *  显示积分弹框
     * @param score 积分
     */
    public static void showPointsToast(String score){
        // Shows "+score积分" with the custom toast layout, using the application context.
        new CustomToast(BaseApplication.getInstance(), R.layout.layout_toast, "+" + score + "积分").show();
    }
}
