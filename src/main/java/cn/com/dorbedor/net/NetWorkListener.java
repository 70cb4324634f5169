/*
 * Base Volley listener for BaseBean responses. Subclasses supply the success and error handling.
 * On each response it updates the server time from currenttime. When a logged-in user gets recode
 * -57, it also logs out, makes sure HomeActivity is running, posts a user-refresh event, shows
 * restr and closes the other activities. Then it hands the response to onLoginResponse. A null
 * response shows only an error toast, and the subclass is not called. Errors go straight to the
 * subclass's onErrorResponse.
 */
package cn.com.dorbedor.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.model.RefreshUserInfoEvent;
import com.renrivex.modulebase.base.BaseApplication;
import cn.com.dorbedor.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.modulecommon.entity.BaseBean;

import org.greenrobot.eventbus.EventBus;
import com.example.modulecommon.utils.LoginUtils;

public abstract class NetWorkListener<T extends BaseBean> implements Response.Listener<T>, Response.ErrorListener {

    Context activity;

    /**
     * Private so that every subclass must pass a context.
     */
    @SuppressWarnings("unused")
    private NetWorkListener() {
    }

    public NetWorkListener(Context context) {
        activity = context;
    }

    @Override
    public void onResponse(T loginResponse) {
        if (loginResponse != null) {
            // 无论访问什么接口，只要code为-57，都要登出
            try {
                // 更新服务器时间戳
                AppContext.instance.setServerTime(Long.parseLong(loginResponse.currenttime));
            } catch (NumberFormatException e) {
            }

            if (LoginUtils.isLoggedIn() && loginResponse.recode == -57) {
                AppUtils.logout(activity);

                // HomeActivity is started only when no instance is recorded. NEW_TASK is needed
                // because the stored context need not be an Activity.
                if (HomeActivity.homeActivity == null) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                EventBus.getDefault().post(new RefreshUserInfoEvent(true));
                Toast.makeText(activity, loginResponse.restr, Toast.LENGTH_SHORT).show();
                BaseApplication.getInstance().getActivityStack().finishOtherActivities(HomeActivity.homeActivity);
            }
            // The subclass is still called after a forced logout, so it sees the -57 response too.
            onLoginResponse(loginResponse);
        } else {
            Toast.makeText(activity, "服务器出错", Toast.LENGTH_SHORT).show();
        }

        // The context is released after one response, so each listener serves a single request. A
        // second onResponse would run with a null context.
        activity = null;

    }

    public abstract void onLoginResponse(final T loginResponse);

    @Override
    public abstract void onErrorResponse(VolleyError error);

}
