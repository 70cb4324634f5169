/*
 * Abstract helper for Android runtime permissions. The constructor checks at once whether every
 * listed permission is held and reports the result through handleCheckPermissions.
 * requestPermissions asks through AndPermission, and on the result it calls onCheckPermissions and
 * then handleRequestPermissionsResult with the same flag. The check hook runs inside the
 * superclass constructor, before a subclass's own field initialisers have run.
 */
package cn.com.dorbedor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 运行时权限：创建时检查一次（handleCheckPermissions），
 * requestPermissions() 申请后回调 onCheckPermissions 与 handleRequestPermissionsResult
 */
public abstract class PermissionUtil {

    private final Context context;
    private final String[] permissions;

    public PermissionUtil(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
        // Passing this lets the implementation call requestPermissions from inside the callback.
        handleCheckPermissions(this, hasPermissions());
    }

    public abstract void handleCheckPermissions(PermissionUtil util, boolean granted);

    public abstract void handleRequestPermissionsResult(boolean granted);

    /** 申请结果返回时先回调此方法 */
    public void onCheckPermissions(boolean granted) {
    }

    private boolean hasPermissions() {
        // Every permission must be granted; one missing one returns false. An empty array returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions() {
        // The granted path reports true and the denied path false. The permission list passed to
        // each action is not read.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        onCheckPermissions(true);
                        handleRequestPermissionsResult(true);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        onCheckPermissions(false);
                        handleRequestPermissionsResult(false);
                    }
                })
                .start();
    }

    /** 打开本应用的系统设置页，让用户手动开启权限 */
    public static void goPermissionsSet(Context context) {
        // Opens this package's app-details settings screen. NEW_TASK lets a non-activity context
        // start it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
