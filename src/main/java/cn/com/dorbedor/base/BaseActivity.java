/*
 * Base screen for the app's activities. On creation it registers a receiver for the
 * "close_activity" broadcast, resets the resource configuration to defaults, records itself in the
 * application's activity stack and injects ARouter parameters. Every startActivity,
 * startActivityForResult and finish is followed by a page-transition animation from a replaceable
 * PageFlowListener. Toasts reuse one Toast instance, and injectViews fills BindView-annotated
 * fields by reflection. onDestroy unregisters the receiver, cancels the toast and removes the
 * activity from the stack.
 */
package cn.com.dorbedor.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.HomeActivity;
import cn.com.dorbedor.binding.BindView;
import cn.com.dorbedor.listener.PageFlowListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.example.modulecommon.utils.LoginNavigator;
import com.renrivex.modulebase.base.BaseApplication;
import com.renrivex.moduletools.weight.SwipeBackLayout.app.SwipeBackActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import com.example.modulecommon.utils.LoginUtils;

public class BaseActivity extends SwipeBackActivity implements IToastManager {
	
	/**
	 * Created on the first showToast and reused afterwards, so a new message replaces the text of
	 * the current toast instead of queueing another one.
	 */
	private Toast toast;	//提示语
	/**
	 * Filled inside setContentView and compared with the subclass's simple class name there.
	 */
	ArrayList<String> list = new ArrayList<>();//定义不需要处理的全屏界面
	public final static String TAG = "BaseActivity";
	/**
	 * Id-to-view map filled by injectViews and cleared in onDestroy.
	 */
	HashMap<Integer, View> bindViews = new HashMap<Integer, View>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// CloseReceiver finishes this reference; it is set before the receiver is registered, so
		// onReceive never sees it unset.
		activity = this;
		
		IntentFilter filter = new IntentFilter("close_activity");
		closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, filter);

		// Replacing the configuration with defaults leaves the resources with default values such
		// as a font scale of 1; getResources and onResume repeat the same reset.
		Resources res = super.getResources();
		Configuration config = new Configuration();  //自定义一个configuration
		config.setToDefaults();    // 设置默认的
		res.updateConfiguration(config,res.getDisplayMetrics() );   //将自定义configuration与原始的合并
		
		// Paired with removeActivity in onDestroy; onResume also marks this activity as the top
		// one.
		BaseApplication.getInstance().getActivityStack().addActivity(this);
		
		//注入 ARouter 参数
		ARouter.getInstance().inject(this);
	}
	
	/**
	 * overridePendingTransition only applies right after a start or finish call, which is why the
	 * overrides below call it after super.
	 */
	PageFlowListener changeListener = new PageFlowListener() {
		
		@Override
		public void onStartActivity() {
			overridePendingTransition( R.anim.ui_page_in, R.anim.ui_page_out );
		}
		
		@Override
		public void onFinish() {
			overridePendingTransition( R.anim.ui_page_in2, R.anim.ui_page_out2 );
		}
	};
	
	/**
	 * Passing null turns off the custom animations, because every caller checks for null first.
	 */
	public void setOnActivityChangeListener(PageFlowListener changeListener){
		this.changeListener=changeListener;
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if( changeListener!=null ){
			changeListener.onStartActivity();
		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if( changeListener!=null ){
			changeListener.onStartActivity();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Hides a visible soft keyboard as the screen closes.
		if /* 判断软键盘是否显示 */(KeyboardUtils.isSoftInputVisible(this)) {
			KeyboardUtils.hideSoftInput(this);
		}
		if( changeListener!=null ){
			changeListener.onFinish();
		}
	}

	/**
	 * 为带 BindView 注解的字段注入对应的View
	 */
	public void injectViews() {
		// getDeclaredFields returns only the runtime subclass's own fields, so BindView fields
		// declared in intermediate superclasses are not filled; call this after setContentView so
		// findViewById can find the views.
		Field[] fields = getClass().getDeclaredFields();
		for (Field field : fields) {
			Class<?> type = field.getType();
			if (Modifier.isFinal(field.getModifiers()))// final 不处理
				continue;
			if (type.isPrimitive() || type.isArray())// 基本类型和数组不处理
				continue;
			BindView bindView = field.getAnnotation(BindView.class);
			if (bindView == null)
				continue;
			int id = bindView.value();
			// -1 is treated as "no id" and the field is left untouched.
			if (id == -1)
				continue;
			try {
				field.setAccessible(true);
				// An id that is not in the current layout gives null, which is stored in the map
				// and assigned to the field without an error.
				View fieldObj = findViewById(id);
				bindViews.put(id, fieldObj);
				field.set(this, fieldObj);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Every resource lookup first resets the configuration to defaults, so later configuration
	 * changes do not reach this activity's resources.
	 */
	@Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return resources;
    }
	
	@Override
	protected void onResume() {
		// Redoes the reset on every return to the screen before the base onResume runs.
		Resources res = super.getResources();
		Configuration config = new Configuration();  //自定义一个configuration
		config.setToDefaults();    // 设置默认的
		res.updateConfiguration(config,res.getDisplayMetrics() );   //将自定义configuration与原始的合并
		
		super.onResume();
		
		BaseApplication.getInstance().getActivityStack().setTopActivity(this);
	}
	
	/**
	 * Returns the current login state and, when logged out, also starts the login flow, so a
	 * caller only needs to stop when it gets false.
	 */
	public boolean isLogin(){
	    boolean isLogin = LoginUtils.isLoggedIn();
	    if( !isLogin ){
	    	LoginNavigator.getInstance().login(this);
	    }
	    return isLogin;
	}

	@Override
	protected void onDestroy() {
		
		// Unregistered before super.onDestroy so the receiver is not left registered to a
		// destroyed activity.
		if (closeReceiver != null) {  //注销接收器
        	unregisterReceiver(closeReceiver);
        }

		cancelToast();
		this.bindViews.clear();
		super.onDestroy();
		BaseApplication.getInstance().getActivityStack().removeActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void showToast(String text) {
		// The first call creates a LENGTH_SHORT toast; later calls only change its text before
		// showing it again.
		if (toast == null) {
			toast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	@Override
	public void showToast(int resid) {
		String text = getString(resid);
		showToast(text);
	}

	@Override
	public void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
	
	public void setTheme(int resid) {
		super.setTheme(resid);
	}

	Activity activity;
	/**
	 * Mirrors window focus; CloseReceiver leaves the focused screen open.
	 */
	boolean isTop = false;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		isTop = hasFocus;	
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		list.add("SplashActivity");
		list.add("IntroductActivity");
		list.add("OrderConfirmActivity");
		list.add("SendTopicActivity");
		list.add("SendCommentActivity");
		list.add("AlbumFeedBackActivity");
		list.add("SendVideoCommentActivity");
		
		// Compares simple names only, so a class with the same simple name in another package is
		// also skipped.
		if (!list.contains(getClass().getSimpleName())) {//除了白名单，其余界面全屏状态栏透明
			ScreenUtils2.setTransparentStatusBar(BaseActivity.this);
		}
		super.setContentView(layoutResID);
	}

	CloseReceiver closeReceiver;
	/**
	 * On "close_activity", finishes this activity unless it is a HomeActivity, has window focus or
	 * is already finishing; for example, with Home, A and B open and B focused, only A closes.
	 */
	class CloseReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("close_activity".equals(intent.getAction())) {
				if (!(activity instanceof HomeActivity)/*一切界面 除了首页*/) {
					if (!isTop /*不是最上面*/&& !activity.isFinishing()) {
						activity.finish();
					}
				}
			}
		}
	}
}
