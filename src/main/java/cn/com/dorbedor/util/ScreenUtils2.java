/*
 * Static helpers for screen metrics, status-bar appearance, view pre-measuring and
 * annotation-driven view lookup. setTransparentStatusBar lets content draw under the status bar.
 * The adjust methods then push the activity's root view down by the status bar height, so content
 * is not hidden behind it. injectViewsByAnnotation fills BindView fields by reflection.
 */
package cn.com.dorbedor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.dorbedor.binding.BindView;

import com.example.modulecommon.view.font.FontLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 屏幕、状态栏与 View 注入工具
 */
public class ScreenUtils2 {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density, and the cast truncates: 1.5dp at
        // density 1.5 is 2.25, which gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        // The width reflects the current orientation, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform dimen is looked up by name; 0 is returned if the resource is absent.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 状态栏透明，页面内容延伸到状态栏下，状态栏文字深色
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar.
        // LIGHT_STATUS_BAR switches the bar's icons to dark.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 透明状态栏下，页面内容让出状态栏的高度
     */
    public static void adjustStatusBarHeight(Activity activity) {
        // The first child of the content frame is the root of the activity's own layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            // Padding is added to the existing top padding, so each call adds the status bar
            // height again.
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + getStatusBarHeight(activity),
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    /**
     * 同 adjustStatusBarHeight，并把状态栏底色设为白色
     */
    public static void adjustStatusBarAndBackground(Activity activity) {
        // The white background fills the area now exposed under the transparent status bar.
        adjustStatusBarHeight(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * 能否设置状态栏深色文字：1 小米(MIUI)，2 魅族(Flyme)，0 其他（Android 6.0 起系统支持）
     */
    public static int getStatusBarLightModeType() {
        // The manufacturer string is compared case-insensitively. Two specific values give 1 and
        // 2; anything else gives 0.
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return 1;
        } else if ("meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return 2;
        }
        return 0;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void applyCustomFont(TextView textView) {
        FontLoader.setTypefaceOf(textView, FontLoader.getDefaultTypeface());
    }

    /**
     * 按 View 自己的 LayoutParams 预先测量，之后可取 getMeasuredHeight()
     */
    public static void measureViewWithLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Without layout params, the view is measured as full width with wrapped height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0. A fixed width becomes EXACTLY that width,
        // while MATCH_PARENT or WRAP_CONTENT is measured unconstrained.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        // Only a positive fixed height is exact. WRAP_CONTENT, MATCH_PARENT or 0 leaves the height
        // unconstrained, so the full content height is measured.
        int heightSpec = lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * 为 target 中带 BindView 注解的字段注入 root 里对应 id 的 View
     */
    public static void injectViewsByAnnotation(Object target, View root) {
        // getDeclaredFields covers only the target's own class, not fields inherited from
        // superclasses.
        for (Field field : target.getClass().getDeclaredFields()) {
            BindView bindView = field.getAnnotation(BindView.class);
            // Fields without the annotation, and final fields, are skipped.
            if (bindView == null || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                // An id not found under root stores null into the field.
                field.set(target, root.findViewById(bindView.value()));
            } catch (IllegalAccessException e) {
                // An access failure is printed and the loop goes on with the next field.
                e.printStackTrace();
            }
        }
    }
}
