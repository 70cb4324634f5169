/*
 * Builds one analytics upload whose fields are snapshotted when the object is created: the user
 * id, the VIP flag, the device id, the app version and the page codes from AppConstants, plus the
 * network and login type set in the constructor. The list field carries the event records as
 * DataBean entries. Nothing is re-read from the "settings" preferences later, so a reused body
 * keeps the old values.
 */
package com.example.modulecommon.entity;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.utils.DeviceIdHelper;
import com.renrivex.modulebase.base.BaseApplication;

import java.util.List;

public class AddLogBody {
    public String userId = SPUtils.getInstance("settings").getString("userid");
    public String userStatus; // string    new:新用户  old:老用户
    public List<DataBean> list; // object[]      每条记录对象
    public long dateTime = System.currentTimeMillis();  //string    事件发生时间

    /**
     * The device UUID loses its dashes, so 36 characters become 32.
     */
    public String deviceNo = DeviceIdHelper.getInstance(BaseApplication.getInstance()).getDeviceUuid().toString().replace("-","");  //   string    机器码
    public String loginType;     //string    登录类型
    public String device;    //string    手机型号 | 系统版本
    public String network ;    //string    网络类型  mobile 或 wifi
    public int sysType = 0 ;    //int      系统类型   0：Android 1：iOS 2：WP
    public String version = AppUtils.getAppVersionName();    //string    版本号
    /**
     * A stored isVIP of 1 gives "vip"; any other value, or a missing key (default 0), gives
     * "novip".
     */
    public String vip = SPUtils.getInstance("settings").getInt("isVIP", 0) == 1 ? "vip" : "novip";   //  string    终端有没有开通vip，  vip：已开通 ，novip：未开通
    /**
     * Copied from the static page codes at construction, so those codes must be set before the
     * body is built to be logged.
     */
    public String page = AppConstants.currentPage;  //string  当前页面代码
    public String prevPage = AppConstants.prevPage; //string   上一页面代码

    public AddLogBody() {
        // With no stored userid the status is empty; otherwise is_new_user decides, and a flag
        // that was never written counts as new.
        if (TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid"))) {
            userStatus = "";
        } else if (SPUtils.getInstance("settings").getBoolean("is_new_user", true)) {
            userStatus = "new";
        } else {
            userStatus = "old";
        }
        // Mobile data is checked before Wi-Fi; with neither active, network stays null.
        if (NetworkUtils.isMobileData()) {
            network = "mobile";
        } else if (NetworkUtils.isWifiConnected()) {
            network = "wifi";
        }
        // Joins model and OS release with "|", e.g. model X on release 13 gives "X|13".
        device = Build.MODEL + "|" + Build.VERSION.RELEASE;
        // The stored login_type int becomes text, "0" when it was never stored.
        loginType = String.valueOf(SPUtils.getInstance("settings").getInt("login_type", 0));
    }

    public static class DataBean {
        public String code; //  string    触发数据具体代码,当前控件code
        public String remark;  //string    触发数据备注
        public String path; //string    路径地址
        public String type;  //string    类型
        public String value; //string    点击值
        public String targetValue; //string    目标值---目标页面 code
        public String targetValue2; //string    目标值2
        public String targetValue3; //string    目标值3

        public DataBean(String code, String value) {
            this.code = code;
            this.value = value;
        }

        public DataBean(String code, String value, String targetValue) {
            this.code = code;
            this.value = value;
            this.targetValue = targetValue;
        }

        public DataBean(String code, String value, String targetValue, String targetValue2) {
            this.code = code;
            this.value = value;
            this.targetValue = targetValue;
            this.targetValue2 = targetValue2;
        }

        public DataBean(String code, String value, String targetValue, String targetValue2, String targetValue3) {
            this.code = code;
            this.value = value;
            this.targetValue = targetValue;
            this.targetValue2 = targetValue2;
            this.targetValue3 = targetValue3;
        }

        /**
         * The constructors fill code, then value and the target values in order; remark, path and
         * type are only set by assigning the fields directly.
         */
        public DataBean(String code) {
            this.code = code;
        }

    }
}
