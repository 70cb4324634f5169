package cn.com.dorbedor.util;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.model.SynVersion;
import cn.com.dorbedor.model.SysLoginRes;
import cn.com.dorbedor.model.User;

public class SharedPreferencesManager {
	private static SharedPreferencesUtils instanse = SharedPreferencesUtils
			.getInstanse(AppContext.instance.getContext());



	// 保存登录信息，包括用户名头像ID
	//第三方登陆的用户没有phone和pwd
	//origin: 0 表示普通登录，-1表示未登录
	public static void saveLoginInfo(String uid,SysLoginRes res, String phone, String pwd, int origin) {
		instanse.setContents("username", res.getUser().getUsername());
		instanse.setContents("userid", res.getUser().getUserid());
		instanse.setContents("photourl", res.getUser().getPhotourl());
		// identity: -1表示未登陆
		instanse.setContents("identity", res.getUser().getIdentity().intValue()); 
		instanse.setContents("origin", origin);
		if(origin == 0){ //普通用户登录需要保存登录手机号和密码
			instanse.setContents("phone", phone);
			instanse.setContents("pwd", pwd);
		}
	}

	public static void updateUserInfo(String username, String userId, String photourl, int identity) {
		instanse.setContents("username", username);
		instanse.setContents("userid", userId);
		instanse.setContents("photourl", photourl);
		instanse.setContents("identity", identity);
	}
	
	public static User getLoginInfo(){
		User user = new User();
		user.setUsername(instanse.getContents("username", ""));
		user.setUserid(instanse.getContents("userid", ""));
		user.setPhotourl(instanse.getContents("photourl", ""));
		user.setIdentity(instanse.getContents("identity", -1));
		return user;
	}
	
	/**
	 * 获取用户头像
	 */
	public static String getUserPhoto(){
		return instanse.getContents("photourl", null);
	}
	
	public static void setUserPhotoAndName(String userName, String userPhotourl) {
		instanse.setContents("username", userName);
		instanse.setContents("photourl", userPhotourl);
	}
	
	/**
	 * 保存首次微信登录的标记
	 */
	
	public static void setWXLogin(boolean isWXFirstLogin) {
		 instanse.setBoolean("FirstWXLogin", isWXFirstLogin);
	}
	
	public static boolean getWXLogin() {
			 return instanse.getBoolean("FirstWXLogin", true);
	}
	


	public static void saveIdentity(int identity) {
		instanse.setContents("identity", identity);
	}

	public static int getIdentity() {
		return instanse.getContents("identity", -1);
	}
	
	public static String getUserId() {
		return instanse.getContents("userid", null);
	}
	
	/**
	 * 保存登录手机号
	 * @param phone
	 */
	public static void setPhone(String phone){
		instanse.setContents("phone", phone);
	}
	public static String getPhone(){
		return instanse.getContents("phone", "");
	}
	
	/**
	 * 获取登录密码
	 */
	public static String getPwd(){
		return instanse.getContents("pwd", "");
	}
	public static void setPwd(String pwd){
		instanse.setContents("pwd", pwd);
	}
	
	/**
	 * 查看用户登录方式
	 */
	public static int getOrigin(){
		return instanse.getContents("origin", -1);
	}
	
	public static void saveLoginState(boolean loginState) {
		instanse.setBoolean("loginState", loginState);
	}

	public static boolean getLoginState() {
		boolean loginState = false;
		try {
			loginState = instanse.getBoolean("loginState", false);
		} catch (Exception e) {
		}
		return loginState;
	}
	
	public static void saveLoginThirdState(boolean loginThirdState) {
		instanse.setBoolean("loginThirdState", loginThirdState);
	}

	public static boolean getLoginThirdState() {
		return instanse.getBoolean("loginThirdState", false);
	}

	public static void saveVersion(SynVersion synver) {
		if(synver!=null&&synver.getAppurl()!=null)
			instanse.setContents("appurl", synver.getAppurl());
	}
	
	public static String getVersion(){
		return instanse.getContents("appurl", "");
	}
	
	public static void clearLoginInfo(){
		instanse.setBoolean("loginState", false);
		instanse.setBoolean("loginThirdState", false);
		instanse.setContents("username", "");
		instanse.setContents("userid", "");
		instanse.setContents("photourl", "");
		instanse.setContents("identity", 0);
		instanse.setContents("phone", "");
		instanse.setContents("appurl", "");
		instanse.setContents("uid", "");
		instanse.setContents("pwd", "");
	}

	// 是否接收推送消息
	public static void setPush(boolean push) {
		instanse.setBoolean("isPush", push);
	}
	
	public static boolean getPush(){
		return instanse.getBoolean("isPush", true);
	}

	// 用户移动网络下是否可以使用看见
	public static void setUsetInternet(boolean push) {
		instanse.setBoolean("isUserInternet", push);
	}
	
	public static boolean getUsetInternet(){
		return instanse.getBoolean("isUserInternet", true);
	}
	
	public static void setFocus(boolean focus) {
		instanse.setBoolean("isFocus", focus);
	}
	
	public static boolean getFocus(){
		return instanse.getBoolean("isFocus", false);
	}
	
	//保存视频设置的全局清晰度
	public static void saveDefinition(int definition){
		instanse.setContents("video_definition", definition);
	}
	
	public static int getDefinition(){
		return instanse.getContents("video_definition", 0);
	}
	
	//保存音乐播放到哪里，方便对同一个音乐文件继续播放
	public static void saveMusicPlayPos(String url, float percent) {
		instanse.setContents("music_url", url);
		instanse.setContents("music_play_pos", percent+"");
	}
	
	public static float getMusicPlayPos(String url){
		float percent = 0.0f;
		String old = instanse.getContents("music_url", null);
		if(url != null && url.equals(old)){
			String percentStr = instanse.getContents("music_play_pos", null);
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
		instanse.setContents("Wo_fragement_datas", json);
	}

	public static String getWoFragmentData() {
		return instanse.getContents("Wo_fragement_datas", null);
	}
	

	public static void saveKanVideosData(String json) {
		instanse.setContents("kan_fragement_videos", json);
	}

	public static String getKanVideosData() {
		return instanse.getContents("kan_fragement_videos", null);
	}
	
	public static void saveKanCarouselData(String json) {
		instanse.setContents("kan_fragement_carousel", json);
	}

	public static String getKanCarouselData() {
		return instanse.getContents("kan_fragement_carousel", null);
	}
	

	public static void setJianSortData(String json) {
		instanse.setContents("jian_fragement_sort", json);
	}

	public static String getJianSortData() {
		return instanse.getContents("jian_fragement_sort", null);
	}
	
	public static void setJianIwdData(String json) {
		instanse.setContents("jian_fragement_iwd", json);
	}

	public static String getJianIwdData() {
		return instanse.getContents("jian_fragement_iwd", null);
	}
	
}
