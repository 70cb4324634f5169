/*
 * A static facade over one key-value preference store, fetched from the application context when
 * the class loads, holding the logged-in user's profile, how and whether they logged in, app
 * settings, a music resume point and cached JSON for several screens. Several methods share keys:
 * "username", "userid", "photourl" and "identity" are written by saveLoginInfo, updateUserInfo,
 * setUserPhotoAndName and saveIdentity, read back by getLoginInfo and the single getters, and
 * reset by clearLoginInfo. Every method writes or reads the store directly, so the last writer of
 * a key wins.
 */
package cn.com.dorbedor.util;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.model.SynVersion;
import cn.com.dorbedor.model.SysLoginRes;
import cn.com.dorbedor.model.User;

public class SharedPreferencesManager {
	/**
	 * Initialized once when the class is first touched, so AppContext.instance must already be set
	 * by then or class initialization fails.
	 */
	private static SharedPreferencesUtils instanse = SharedPreferencesUtils
			.getInstance(AppContext.instance.getContext());



	// 保存登录信息，包括用户名头像ID
	//第三方登陆的用户没有phone和pwd
	//origin: 0 表示普通登录，-1表示未登录
	public static void saveLoginInfo(String uid,SysLoginRes res, String phone, String pwd, int origin) {
		// res and res.getUser() must be non-null, and the identity unboxing below throws if the
		// identity is null.
		instanse.putString("username", res.getUser().getUsername());
		instanse.putString("userid", res.getUser().getUserid());
		instanse.putString("photourl", res.getUser().getPhotourl());
		// identity: -1表示未登陆
		instanse.putInt("identity", res.getUser().getIdentity().intValue()); 
		instanse.putInt("origin", origin);
		// Only origin 0 writes phone and password; for any other origin the previously stored
		// phone is left unchanged.
		if(origin == 0){ //普通用户登录需要保存登录手机号和密码的摘要
			instanse.putString("phone", phone);
			// The password is handed to UserPrefs rather than written with the putString calls
			// here.
			setPwd(pwd);
		}
	}

	public static void updateUserInfo(String username, String userId, String photourl, int identity) {
		instanse.putString("username", username);
		instanse.putString("userid", userId);
		instanse.putString("photourl", photourl);
		instanse.putInt("identity", identity);
	}
	
	public static User getLoginInfo(){
		User user = new User();
		user.setUsername(instanse.getString("username", ""));
		user.setUserid(instanse.getString("userid", ""));
		user.setPhotourl(instanse.getString("photourl", ""));
		// With nothing saved this yields empty strings and identity -1, the not-logged-in value.
		user.setIdentity(instanse.getInt("identity", -1));
		return user;
	}
	
	/**
	 * 获取用户头像
	 */
	public static String getUserPhoto(){
		// Returns null only if the key was never written; after clearLoginInfo it returns "".
		return instanse.getString("photourl", null);
	}
	
	public static void setUserPhotoAndName(String userName, String userPhotourl) {
		instanse.putString("username", userName);
		instanse.putString("photourl", userPhotourl);
	}
	
	/**
	 * 保存首次微信登录的标记
	 */
	
	public static void setWXLogin(boolean isWXFirstLogin) {
		 instanse.putBoolean("FirstWXLogin", isWXFirstLogin);
	}
	
	public static boolean getWXLogin() {
			 // Defaults to true, so a WeChat login counts as the first until setWXLogin(false) is
			 // called.
			 return instanse.getBoolean("FirstWXLogin", true);
	}
	


	public static void saveIdentity(int identity) {
		instanse.putInt("identity", identity);
	}

	public static int getIdentity() {
		return instanse.getInt("identity", -1);
	}
	
	public static String getUserId() {
		return instanse.getString("userid", null);
	}
	
	/**
	 * 保存登录手机号
	 * @param phone
	 */
	public static void setPhone(String phone){
		instanse.putString("phone", phone);
	}
	public static String getPhone(){
		return instanse.getString("phone", "");
	}
	
	/**
	 * 获取登录密码的摘要
	 */
	public static String getPwd(){
		return instanse.getString("pwd", "");
	}
	public static void setPwd(String pwd){
		UserPrefs.setPwd(pwd);
	}
	
	/**
	 * 查看用户登录方式
	 */
	public static int getOrigin(){
		return instanse.getInt("origin", -1);
	}
	
	public static void saveLoginState(boolean loginState) {
		instanse.putBoolean("loginState", loginState);
	}

	public static boolean getLoginState() {
		boolean loginState = false;
		try {
			// Any exception from the read falls back to false, which is treated as logged out.
			loginState = instanse.getBoolean("loginState", false);
		} catch (Exception e) {
		}
		return loginState;
	}
	
	public static void saveLoginThirdState(boolean loginThirdState) {
		instanse.putBoolean("loginThirdState", loginThirdState);
	}

	public static boolean getLoginThirdState() {
		return instanse.getBoolean("loginThirdState", false);
	}

	public static void saveVersion(SynVersion synver) {
		// A null version or null url leaves the previously stored url in place.
		if(synver!=null&&synver.getAppurl()!=null)
			instanse.putString("appurl", synver.getAppurl());
	}
	
	public static String getVersion(){
		return instanse.getString("appurl", "");
	}
	
	public static void clearLoginInfo(){
		// Writes default values instead of removing keys, so getUserId and getUserPhoto return ""
		// rather than null afterwards. Origin, the WeChat flag, settings and the cached screen
		// JSON are not touched.
		instanse.putBoolean("loginState", false);
		instanse.putBoolean("loginThirdState", false);
		instanse.putString("username", "");
		instanse.putString("userid", "");
		instanse.putString("photourl", "");
		instanse.putInt("identity", -1);
		instanse.putString("phone", "");
		instanse.putString("appurl", "");
		instanse.putString("uid", "");
		instanse.putString("pwd", "");
	}

	// 是否接收推送消息
	public static void setPush(boolean push) {
		instanse.putBoolean("isPush", push);
	}
	
	public static boolean getPush(){
		return instanse.getBoolean("isPush", true);
	}

	// 用户移动网络下是否可以使用看见
	public static void setUsetInternet(boolean push) {
		instanse.putBoolean("isUserInternet", push);
	}
	
	public static boolean getUsetInternet(){
		return instanse.getBoolean("isUserInternet", true);
	}
	
	public static void setFocus(boolean focus) {
		instanse.putBoolean("isFocus", focus);
	}
	
	public static boolean getFocus(){
		return instanse.getBoolean("isFocus", false);
	}
	
	//保存视频设置的全局清晰度
	public static void saveDefinition(int definition){
		instanse.putInt("video_definition", definition);
	}
	
	public static int getDefinition(){
		// Defaults to 0 when no definition has been saved.
		return instanse.getInt("video_definition", 0);
	}
	
	//保存音乐播放到哪里，方便对同一个音乐文件继续播放
	public static void saveMusicPlayPos(String url, float percent) {
		instanse.putString("music_url", url);
		// The float is stored as text, e.g. 0.5f becomes "0.5", and getMusicPlayPos parses it
		// back.
		instanse.putString("music_play_pos", percent+"");
	}
	
	public static float getMusicPlayPos(String url){
		float percent = 0.0f;
		String old = instanse.getString("music_url", null);
		// Only the last url is remembered: after saving "a" at 0.3, asking for "a" gives 0.3, but
		// "b" or null gives 0.0.
		if(url != null && url.equals(old)){
			String percentStr = instanse.getString("music_play_pos", null);
			if(percentStr != null){
				percent = Float.parseFloat(percentStr);
			}
		}
		return percent;
	}

	
	/**
	 * 
	 * 保存fragment关注列表的值
	 */
	
	public static void saveWoFragmentData(String json) {
		// The raw JSON is cached as is; this getter and the other screen-cache getters return null
		// when nothing is cached, letting callers tell a missing cache apart from an empty one.
		instanse.putString("Wo_fragement_datas", json);
	}

	public static String getWoFragmentData() {
		return instanse.getString("Wo_fragement_datas", null);
	}
	

	public static void saveKanVideosData(String json) {
		instanse.putString("kan_fragement_videos", json);
	}

	public static String getKanVideosData() {
		return instanse.getString("kan_fragement_videos", null);
	}
	
	public static void saveKanCarouselData(String json) {
		instanse.putString("kan_fragement_carousel", json);
	}

	public static String getKanCarouselData() {
		return instanse.getString("kan_fragement_carousel", null);
	}
	

	public static void setJianSortData(String json) {
		instanse.putString("jian_fragement_sort", json);
	}

	public static String getJianSortData() {
		return instanse.getString("jian_fragement_sort", null);
	}
	
	public static void setJianIwdData(String json) {
		instanse.putString("jian_fragement_iwd", json);
	}

	public static String getJianIwdData() {
		return instanse.getString("jian_fragement_iwd", null);
	}
	
}
