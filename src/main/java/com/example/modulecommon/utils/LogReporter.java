/*
 * Sends analytics log entries to the backend as AddLogBody lists through ApiService2.addLog.
 * Synchronized reporters build the body in the shared static fields and hand it to sendLog, and
 * the lock keeps one build-and-send from mixing with another. The other reporters build local
 * bodies and subscribe directly, so they need no lock. Every upload result and error is dropped.
 * fetchGainIntegral is the exception: it uses a separate service and shows a points toast.
 */
package com.example.modulecommon.utils;

import android.text.TextUtils;

import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.mvp.ApiObserver;
import com.renrivex.modulebase.api.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 日志上传
 */

public class LogReporter {


    /**
     * Shared only by the synchronized reporters, and valid only between their building step and
     * the sendLog call.
     */
    private static AddLogBody logBody;
    private static List<AddLogBody.DataBean> logList;

    /**
     * 页面访问上报（pgac=12）
     *
     * @param cur
     * @param ref
     */
    public synchronized static void reportPageVisit(String cur, String ref) {

        // New objects on each call, so a body already handed to addLog is never changed by a later
        // report.
        logBody = new AddLogBody();
        logList = new ArrayList<>();
        logList.add(new AddLogBody.DataBean("pgac", "12"));
        logList.add(new AddLogBody.DataBean("cur", cur));
        logList.add(new AddLogBody.DataBean("ref", ref));
        logBody.list = logList;
        sendLog();
    }

    /**
     * 关闭问答提示
     */
    public static void reportCloseWenda() {
        // A local body, so this method touches no shared state and is not synchronized.
        final AddLogBody BodyEntity = new AddLogBody();
        final List<AddLogBody.DataBean> logList = new ArrayList<>();
        logList.add(new AddLogBody.DataBean("close_wenda", AppConstants.documentHomeFallback));
        BodyEntity.list = logList;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(BodyEntity)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public synchronized static void reportEvent(String pat) {

        logBody = new AddLogBody();
        logList = new ArrayList<>();
        logList.add(new AddLogBody.DataBean(pat));
        logBody.list = logList;
        sendLog();
    }

    public static void reportImmersionTime(String time) {
        final AddLogBody BodyEntity = new AddLogBody();
        final List<AddLogBody.DataBean> logList = new ArrayList<>();
        logList.add(new AddLogBody.DataBean("immersion_time", time));
        BodyEntity.list = logList;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(BodyEntity)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * ref carries the session name as it was before this report. For example, sessionName "detail"
     * with result "yes" sends ref "detail" and then resets it to "index_kjv_page". Any other
     * result leaves it unchanged.
     */
    public synchronized static void reportLogin(int loginType, String result) {


        logBody = new AddLogBody();
        logList = new ArrayList<>();
        logList.add(new AddLogBody.DataBean("pgac", "3"));
        logList.add(new AddLogBody.DataBean("loginType", String.valueOf(loginType)));
        logList.add(new AddLogBody.DataBean("ref", AppConstants.sessionName));
        logList.add(new AddLogBody.DataBean("result", result));
        logBody.list = logList;
        sendLog();
        if ("yes".equals(result)) {
            AppConstants.sessionName = "index_kjv_page";
        }
    }

    public static void reportReadingRecord(String record) {
        final AddLogBody BodyEntity = new AddLogBody();
        final List<AddLogBody.DataBean> logList = new ArrayList<>();
        logList.add(new AddLogBody.DataBean("xsjl", record));
        BodyEntity.list = logList;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(BodyEntity)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public static void reportAlbumClick(String album, String id, int position, String type) {
        final AddLogBody BodyEntity = new AddLogBody();
        final List<AddLogBody.DataBean> logList = new ArrayList<>();
        // Integer addition happens before string concatenation, so position 2 gives "3", not "21".
        AddLogBody.DataBean bean = new AddLogBody.DataBean("record_album_click", id, album, position + 1 + "");
        bean.type = type;
        logList.add(bean);
        BodyEntity.list = logList;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(BodyEntity)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Reads the static logBody when it is called, so it must run inside a synchronized reporter
     * right after the body is built.
     */
    private static void sendLog() {
        ApiClient.createEntityService(ApiService2.class)
                .addLog(logBody)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is turned into a string and dropped; nothing is logged or
                        // retried.
                        throwable.toString();
                    }
                });
    }

    /**
     * An empty or null key returns without a request. Uses createNewEntityService and ApiObserver,
     * unlike the log reporters.
     */
    public static void fetchGainIntegral(final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ApiClient.createNewEntityService(ApiService2.class).gainIntegral(2, key)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ApiObserver<GainIntegralEntity>() {
                    @Override
                    public void onNext(GainIntegralEntity entity) {
                        // A toast appears only for a non-zero award. For example, data 5 shows
                        // "5".
                        if (entity.data != 0) {
                            LoginUtils.showPointsToast("" + entity.data);
                        }
                    }

                    @Override
                    public void catchApiException(int code, String errMsg) {
                    }
                });
    }

    /**
     * An empty type sends nothing. Types "1" to "5" map to a page label, and only "5" also records
     * albumid as targetValue. For example, ("5", "A1") sends value 试看结束引导, targetValue "A1" and
     * type "5". Any other type is still sent, with no value and only the type.
     */
    public synchronized static void reportVipSuccess(String type, String albumid) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        logBody = new AddLogBody();
        logList = new ArrayList<>();
        AddLogBody.DataBean bean = new AddLogBody.DataBean("pay_vip_success");
        if ("1".equals(type)) {
            bean.value = "内容推荐H5";
        } else if ("2".equals(type)) {
            bean.value = "付费专辑详情页";
        } else if ("3".equals(type)) {
            bean.value = "个人中心";
        } else if ("4".equals(type)) {
            bean.value = "看鉴V";
        } else if ("5".equals(type)) {
            bean.value = "试看结束引导";

            bean.targetValue = albumid;

        }
        bean.type = type;
        logList.add(bean);

        logBody.list = logList;
        sendLog();
    }

    public static void reportWenda(String albumID) {
        final AddLogBody BodyEntity = new AddLogBody();
        final List<AddLogBody.DataBean> logList = new ArrayList<>();
        logList.add(new AddLogBody.DataBean("wenda", AppConstants.documentHomeFallback, albumID));
        BodyEntity.list = logList;
        ApiClient.createEntityService(ApiService2.class)
                .addLog(BodyEntity)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseNewBean>() {
                    @Override
                    public void accept(BaseNewBean bean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
