/*
 * Screen for composing and publishing a post: a title field and an ordered body of text boxes and
 * images. The body lives in ll_send_content, and the holders list mirrors it index for index.
 * Images returned by a picker activity are inserted around the cursor of the last focused text
 * box. The delete key merges text boxes, and tapping an image opens a preview that can remove it.
 * On submit the code checks the title, body and subject, uploads images one at a time on a worker
 * thread that waits on a latch, then maps the body to SendMode items and posts it from the UI
 * thread.
 */
package cn.com.dorbedor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.widget.DeletePicturePreview;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.ContentMode;
import cn.com.dorbedor.model.PublishTopicReq;
import cn.com.dorbedor.model.SendMode;
import cn.com.dorbedor.model.TopicInfo;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.PermissionUtil;
import cn.com.dorbedor.util.BitmapUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.widget.ResizableImageView;

import com.example.modulecommon.entity.PublishBaseRes;
import com.example.modulecommon.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import com.example.modulecommon.utils.LoginUtils;

/***
 * 发布新的话题
 */
public class SendTopicActivity extends BaseActivity {
	public static final String umengId = "sendTopicActivity";
	
	/**
	 * Request codes for the image picker and the topic list; onActivityResult tells the two
	 * results apart with them.
	 */
	private static final int REQ_IMG = 1000;
	private static final int REQ_SUBJECT = 1001;
	private TextView tv_send_add_img;
	private EditText et_topic_title;
	private LinearLayout ll_scroll_root, ll_send_content;
	/**
	 * img_w is the screen width minus 24dp, matching the 12dp margin on each side of an image; the
	 * dp values are pixel sizes taken once from ScreenUtils2.
	 */
	private int img_w, dp12, dp16, dp10, dp5;

	SendTopicActivity mContext;
	/**
	 * Static, so every instance shares it; onCreate resets it to 0. AddItem raises it for each
	 * image and the preview close listener lowers it.
	 */
	private static int currentCount;
	private static final int maxCount = 9;

	public TopicInfo subject;// 选择的话题

	private ListView lv_content;
	private View root_layout;
	// 点击添加图片时输入光标的位置
	int cursorPosition = -1;
	/**
	 * Index in holders of FocusHolder, saved by selectImg together with cursorPosition for use
	 * when the picker returns.
	 */
	int pos;
	private InputMethodManager imm;
	private TextView tv_select_topic;

	/**
	 * Must stay in the same order as ll_send_content's children, because AddItem and deleteItem
	 * use one index for both.
	 */
	ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

	public static void actionStart(Activity activity, TopicInfo info) {
		Intent intent = new Intent(activity, SendTopicActivity.class);
		intent.putExtra("info", info);
		activity.startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Last text holder that gained focus, set by OnMyFocusChangeListener; losing focus does not
	 * clear it.
	 */
	ViewHolder FocusHolder;
	int keyHeight;
	List<String> imgs = new ArrayList<String>();
	/**
	 * Runs when the image preview closes. A blank text box right after the image goes first, while
	 * deleteIndex still points at the image. Example: [text0, img1, blank2] with deleteIndex 1
	 * removes 2, then 1, leaving [text0].
	 */
	DeletePicturePreview.onDelPicPreviewCloseListener close = new DeletePicturePreview.onDelPicPreviewCloseListener() {

		@Override
		public void onClose(boolean needDelete) {
			if (needDelete) {
				if (deleteIndex + 1 < ll_send_content.getChildCount()) {
					View view = ll_send_content
							.getChildAt(deleteIndex + 1);
					if (view instanceof EditText) {
						String str = ((EditText) view).getText()
								.toString();
						if (StringUtils.isBlank(str)) {
							deleteItem(deleteIndex + 1);
						}
					}
				}
				deleteItem(deleteIndex);
				currentCount--;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_send_disc);
		mContext = SendTopicActivity.this;
		// A new screen starts with no images, so the shared static counter is cleared before
		// anything is added.
		currentCount = 0;
		initView();
		img_w = AppContext.instance.getScreenWidth()- ScreenUtils2.dpToPx(mContext, 24);
		dp12 = ScreenUtils2.dpToPx(mContext, 12);
		dp16 = ScreenUtils2.dpToPx(mContext, 16);

		// The body starts with one hinted text box at index 0, so there is always a place to type.
		AddItem(new ContentMode(),0,"在此输入观点内容");
		
		//是否带话题
		TopicInfo topic = (TopicInfo) getIntent().getSerializableExtra("info");
		// A topic passed through actionStart preselects the subject, so submit does not ask for
		// one.
		if (topic != null) {
			subject = topic;
			tv_select_topic.setText(topic.title);
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page-show event, sent on every resume.
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

	private void initView() {
		findViewById(R.id.tv_title_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		ll_scroll_root = (LinearLayout) findViewById(R.id.ll_scroll_root);
		et_topic_title = (EditText) findViewById(R.id.et_topic_title);
		// Enter on the title, when it comes with a key event, toggles the soft keyboard and is
		// consumed, so no line break reaches the title.
		et_topic_title
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					// 这个执行中了enter事件
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);// 切换软键盘
							return true;
						} else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
							return true;
						} else
							return false;
					}
				});
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		dp5 = ScreenUtils2.dpToPx(mContext, 5);
		dp10 = ScreenUtils2.dpToPx(mContext, 10);

		ll_send_content = (LinearLayout) findViewById(R.id.ll_send_content);
		tv_send_add_img = (TextView) findViewById(R.id.tv_send_add_img);
		// On Android M and above, access is checked first and requested if missing; selectImg runs
		// once access is held, and a toast is shown on denial. Older versions call selectImg
		// directly.
		findViewById(R.id.ll_send_add_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
							// 获取是否已经拥有相应的权限
							new PermissionUtil(mContext,
									new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {

								@Override
								public void handleRequestPermissionsResult(boolean isRequestPermission) {
									if (isRequestPermission) {
										selectImg();
									} else {
										showToast("没有读写内存卡的权限");
									}
								}

								@Override
								public void handleCheckPermissions(PermissionUtil permissionUtils,
																   boolean hasPermission) {
									if (!hasPermission) {
										permissionUtils.requestPermissions();
									} else {
										selectImg();
									}
								}
							};
						}else{
							selectImg();
						}
					}
				});
		
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		tv_select_topic = (TextView) findViewById(R.id.tv_select_topic);
		tv_select_topic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the topic list for a result, which onActivityResult reads under
				// REQ_SUBJECT.
				TopicListActivity.actitonStart(mContext, true, REQ_SUBJECT);
			}
		});
	}
	
	private TextView tv_title_right;
	
	/**
	 * Copies each edit into mode.content, so submit reads the ContentMode objects instead of the
	 * EditTexts.
	 */
	public class MyTextWatcher implements TextWatcher{

		ContentMode mode;
		EditText et;
		
		public MyTextWatcher(ContentMode mode,EditText et) {
			super();
			this.mode = mode;
			this.et = et;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			mode.content = s.toString();
			
		}
	}
	
	//按下删除按钮时，从view删除一项同时从holder删除一项
	class MyOnKeyListener implements View.OnKeyListener{
		
		EditText et;
		
		MyOnKeyListener(EditText et){
			this.et = et;
		}
		
		/**
		 * On the delete key, blank text boxes at this index + 1 and then at index + 2 are removed,
		 * the second index being read after the first removal. If the item before is a text box,
		 * this box's text is appended to it, this box is removed and the cursor goes to the old
		 * end. Example: ["x", "y" (here), blank] gives ["x" → "xy"], cursor at 1. Returning false
		 * lets the EditText still handle the key.
		 */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_DEL){
				String content = et.getText().toString();
				
				int index_this = ll_send_content.indexOfChild(et);
				int index_next = index_this+1;
				if(index_next<ll_send_content.getChildCount()){
					View next = ll_send_content.getChildAt(index_next);
					if(next instanceof EditText){
						EditText et_next = (EditText) next;
						if(StringUtils.isBlank(et_next.getText().toString())){
							deleteItem(index_next);
						}
					}
				}
				
				 int index_next2 = index_this+2;
					if(index_next2<ll_send_content.getChildCount()){
						View next = ll_send_content.getChildAt(index_next2);
						if(next instanceof EditText){
							EditText et_next = (EditText) next;
							if(StringUtils.isBlank(et_next.getText().toString())){
								deleteItem(index_next2);
							}
						}
					}
				
					int index_pre = index_this-1;
					if(index_pre>=0){
						View pre = ll_send_content.getChildAt(index_pre);
						if(pre instanceof EditText){
							EditText et_pre = (EditText) pre;
							int editpos = et_pre.getText().length();
							String pre_content = et_pre.getText().toString();
							et_pre.setText(pre_content+content);
							deleteItem(index_this);
							et_pre.requestFocus();
							et_pre.setFocusable(true);
							et_pre.setFocusableInTouchMode(true);
							et_pre.setSelection(editpos);
						}
					}
			}
			return false;
		}
		
	}

	/**
	 * 点击添加图片
	 */
	public void selectImg() {
		// Images go only in the body, so the picker is refused while the title has focus.
		if(ll_scroll_root.findFocus() == et_topic_title){
			showToast("标题不可插入图片");
			return;
		}
		// The limit is checked against the shared counter, which counts images already in the
		// body.
		if(currentCount==maxCount){
			showToast("最多只能添加"+maxCount+"张图片");
			return;
		}
		//记住光标位置
		if(FocusHolder!=null){
			// Saves the cursor offset and the holder's index now, because the picker result
			// arrives later.
			cursorPosition = FocusHolder.et_send_text.getSelectionStart();
			pos = holders.indexOf(FocusHolder);
		}
		Intent intent = new Intent(mContext, ImgMultiSelectActivity.class);
		// Both counts are passed so the picker can limit how many more can be chosen.
		intent.putExtra("maxCount", maxCount);
		intent.putExtra("currentCount", currentCount);
		startActivityForResult(intent, REQ_IMG);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_IMG) {
				if (data != null) {
					@SuppressWarnings("unchecked")
					final ArrayList<String> paths = (ArrayList<String>) data
					.getSerializableExtra("pic_paths");
					if (paths != null && paths.size() > 0) {
						if(FocusHolder != null){
							//焦点在编辑框上时添加图片的行为
							if(cursorPosition == -1){
								/***
								 * 没有光标位置时
								 */
								for (int i = 0; i < paths.size(); i++) {
									String url = paths.get(i);
									// Each image is followed by an empty text box. Example: pos 2
									// with two paths gives image 3, text 4, image 5, text 6.
									AddItem(new ContentMode(1, url), pos + 2 * i + 1);
									AddItem(new ContentMode(), pos + 2 * i + 2);
								}
							}else if(cursorPosition == 0){
								/***
								 * 光标在编辑框开头时
								 */
								int tempPos = pos;
								for (int i = 0; i < paths.size(); i++) {
										String url = paths.get(i);
										//焦点编辑框有字
										if(FocusHolder.et_send_text.getText().toString().length()>0){
											// An empty box is inserted first at index 0, so no
											// image becomes the first item.
											if(tempPos==0){
												AddItem(new ContentMode(), tempPos);
												tempPos++;
											}
											// Images go before the focused box, and each is
											// followed by an empty box except the last, which sits
											// right against the existing text. Example: pos 0,
											// "hi", two paths gives [empty, img, empty, img,
											// "hi"].
											AddItem(new ContentMode(1, url), tempPos);
											
											if(i!=paths.size()-1){
												AddItem(new ContentMode(), tempPos+1);
											}
										}
										//焦点编辑框没字时
										else{
											AddItem(new ContentMode(1, url), tempPos+1);
											AddItem(new ContentMode(), tempPos+2);
										}
										tempPos+=2;
								}
							}
							/***
							 * 光标在文字中间时
							 */
							else{
								// The text is split at the cursor: the first part stays, and the
								// second part goes into the box after the last image. Example:
								// "abcd", cursor 2, pos 0, one path gives ["ab", img, "cd"].
								String str = FocusHolder.et_send_text.getText().toString();
								String str1 = str.substring(0,cursorPosition);
								String str2 = str.substring(cursorPosition);
								
								FocusHolder.et_send_text.setText(str1);
								FocusHolder.et_send_text.setSelection(FocusHolder.et_send_text.length());
								int tempPos = pos;
								for (int i = 0; i < paths.size(); i++) {
									String url = paths.get(i);
									AddItem(new ContentMode(1, url), tempPos+1);
										
									if(i==paths.size()-1){
										AddItem(new ContentMode(0, str2), tempPos+2);
									}else{
										AddItem(new ContentMode(), tempPos+2);
									}
									tempPos+=2;									
								}
							}
						}
						/***
						 * 焦点不在编辑框上时的正常行为
						 */
						else{
							// With no focused box, each image and an empty box after it are added
							// at the end.
							for (int j = 0; j < paths.size(); j++) {
								String url = paths.get(j);
								AddItem(new ContentMode(1, url));
								AddItem(new ContentMode());
							}
						}
						
					}
				}
			} else if (requestCode == REQ_SUBJECT) {
				if (data != null) {
					TopicInfo subject = (TopicInfo) data
							.getSerializableExtra("info");
					if (subject != null) {
						this.subject = subject;
						tv_select_topic.setText(subject.title);
					}
				}
			}
		}
	}
	
	/***
	 * @param mode 待上传的图片内容
	 * @return 图片是否上传成功
	 */
	private boolean commitPhoto(ContentMode mode){
		// Blocks the calling thread until onPostExecute counts down. onPostExecute runs on the UI
		// thread, so this must be called off it, as submit's worker thread does. Succeeds only if
		// mode.neturl is non-blank afterwards.
		CountDownLatch latch = new CountDownLatch(1);
		new UploadImageTask(latch, mode).execute();
		try {
			latch.await();
		} catch (InterruptedException e) {
		}
		return !StringUtils.isBlank(mode.neturl);
	}
	
	/**
	 * Written by submit's worker thread and read there to decide whether to publish.
	 */
	boolean isUploadComplete;
	public class UploadImageTask extends AsyncTask<Void, Void, String> {

		CountDownLatch latch;
		ContentMode mode;
		String temp;
		
		public UploadImageTask(CountDownLatch latch, ContentMode mode) {
			super();
			this.latch = latch;
			this.mode = mode;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			String md5UUID = UUID.randomUUID().toString();
			String fileQiniuPath = "community/" + md5UUID+".png";
			// 保存图片到sd卡之后，本地图片的路径
			temp = saveBitmap(mode.content);
			// Stores the processed image's width and height as strings; changeMode copies them
			// into SendMode.
			int[] p = BitmapUtils.getImageSize(temp);
			mode.photow = p[0]+"";
			mode.photoh = p[1]+"";
			
			if(StringUtils.isBlank(temp)){
				return null;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String resultStr) {
			// The processed local file is deleted only when a non-null result comes back.
			if (resultStr != null) {
				// 上传成功之后，清除本地图片
				final File file = new File(temp);
				if (file.exists()) {
					file.delete();
				}
			}
			
			// Counts down on every path, so commitPhoto's wait always ends.
			latch.countDown();
		}
	}

	// 发布话题
	private void reqSendTopic(final String title,
			final ArrayList<SendMode> contents) {

		// One request object is reused across submits, and its fields are overwritten each time;
		// submit has already ensured subject is not null.
		if (req == null) {
			req = new PublishTopicReq();
		}
		req.subjectid = subject.id;
		req.contents = contents;
		req.title = title;

		AppContext.instance.getHttpClient().post(
				"https://api.community-app.example/community/publishTopic.do", PublishBaseRes.class,
				req, new NetWorkListener<PublishBaseRes>(this) {

					@Override
					public void onLoginResponse(PublishBaseRes resp) {
						// 如果加载框是打开的，则关闭
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// recode 0 means published, and the screen closes; otherwise the server's
						// restr text is shown and the draft is kept.
						if (resp.recode == 0) {
							showToast("发布成功");
							finish();
						} else {
							showToast(resp.restr);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// 如果加载框是打开的，则关闭
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});

	}

	PublishTopicReq req;
	Dialog loadingDialog;
	private String title;

	/**
	 * 纠正图片旋转角度并按大小压缩，返回处理后图片的本地路径
	 */
	private String saveBitmap(String img_path) {

		/*************** 处理图片旋转 *****************/
		int angle;
		Bitmap b = null;
		// A photo with a non-zero rotation angle is decoded within 1000x1000, rotated, saved as a
		// new file, and used from then on. FileNotFoundException returns null.
		angle = BitmapUtils.getRotateDegree(img_path);// 照片旋转角度
		if (angle != 0) {// 有角度问题的照片
			Bitmap orbitmap;
			try {
				orbitmap = BitmapUtils.decodeBitmap(img_path, BitmapUtils.readImageInfo(img_path), 1000,
						1000);// 按最大宽高解码图片
				// 图片修正角度为正常的图片位置
				b = BitmapUtils.rotateBitmap(angle, orbitmap);
				// 获取图片在sd中的地址
				img_path = BitmapUtils.saveBitmapToFile(b);
			} catch (FileNotFoundException e1) {
				return null;// 处理失败
			}
		}
		/*************** 处理图片旋转 结束*****************/

		String dest = BitmapUtils.scaleImage(img_path, 1000, 1000);
		// 压缩图片
		File file = new File(dest);
		long size = file.length();
		String destresult = dest;
		// After scaling to 1000x1000, the compress argument depends on file size: over 2,048,000
		// bytes gives 10, over 1,024,000 gives 20, over 512,000 gives 50, and smaller files are
		// kept. Example: 1,500,000 bytes gives 20.
		if (size > 2048 * 1000) {
			destresult = BitmapUtils.compressImage(dest, 10);
		} else if (size > 1024 * 1000 && size <= 2048 * 1000) {
			destresult = BitmapUtils.compressImage(dest, 20);
		} else if (size > 512 * 1000 && size <= 1024 * 1000) {
			destresult = BitmapUtils.compressImage(dest, 50);
		} else {
			destresult = dest;
		}
		return destresult;
	}

	/**
	 * 提交发布
	 */
	private void submit() {
		// Title, body and subject are checked in that order; each failure shows a toast and
		// returns before the loading dialog appears.
		title = et_topic_title.getText().toString().trim();
		if (StringUtils.isBlank(title)) {
			showToast("请输入观点标题");
			return;
		}

		// The list holds the holders' own ContentMode objects, so neturl set during upload stays
		// on them, and a later submit skips images that already have one.
		final ArrayList<ContentMode> localcontents = getLocalContents(holders);
		if(localcontents.size()==0){
			showToast("请输入内容");
			return;
		}
		
		if (subject == null) {
			showToast("请选择话题");
			return;
		}

		loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
		loadingDialog.show();
		
		new Thread(){
			public void run() {
				for(ContentMode mode:localcontents){
					// Reset for every item, so text items and images that already have a URL count
					// as success. The first failed upload dismisses the dialog, shows a toast and
					// ends the loop.
					isUploadComplete = true;
					if(mode.type!=1)continue;
					if(!StringUtils.isBlank(mode.neturl))continue;
					boolean flag = commitPhoto(mode);
					isUploadComplete = flag;
					if(!isUploadComplete){
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								if(loadingDialog!=null&&loadingDialog.isShowing()){
				            		loadingDialog.dismiss();
				            		showToast("图片上传异常，请重试");
				            	}
							}
						});
						break;
					}
				}
				// Publishing runs on the UI thread, and only if the last item checked succeeded.
				if(isUploadComplete){
					runOnUiThread(new Runnable() {
						public void run() {
							reqSendTopic(title, changeMode(localcontents));
						}
					});
					
				}
			};
		}.start();
	}

	/**
	 * 把contentmode转为sendmode
	 * @param local
	 * @return
	 */
	public ArrayList<SendMode> changeMode(ArrayList<ContentMode> local){
		// Keeps order. Text (type 0) becomes type 1 with words; images (type 1) become type 2 with
		// URL and size. Any other type gives a SendMode with default fields.
		ArrayList<SendMode> list = new ArrayList<SendMode>();
		for(ContentMode mode:local){
			SendMode sMode = new SendMode();
			
			if(mode.type==0){
				sMode.type = 1;
				sMode.words = mode.content;
			}

			if(mode.type==1){
				sMode.type = 2;
				sMode.photo = mode.neturl;
				sMode.photoh = mode.photoh;
				sMode.photow = mode.photow;
			}
			list.add(sMode);
		}
		return list;
		
	}
	
	public void AddItem(ContentMode mode){
		// Appends at the end of the body.
		int i = holders.size();
		AddItem(mode, i);
	}
	
	/***
	 * 
	 * @param mode 添加的内容
	 * @param i 添加的位置
	 */
	public void AddItem(ContentMode mode,int i){
		AddItem(mode, i, "");
	}
	/**
	 * Inserts the holder and its view at the same index i, which must be from 0 to holders.size(),
	 * so the two lists stay aligned.
	 */
	public void AddItem(ContentMode mode,int i,String hint) {
		final ViewHolder holder = new ViewHolder();
		holders.add(i, holder);
		holder.type = mode.type;
		holder.mode = mode;
		
		if (mode.type == 0) {

			holder.et_send_text = (EditText) View.inflate(mContext,
					R.layout.send_edittext, null);
			holder.et_send_text.setHint(hint);
			ScreenUtils2.applyCustomFont(holder.et_send_text);
			// The tag lets the focus listener and click handler find the holder from the view.
			holder.et_send_text.setTag(holder);
			holder.et_send_text.setOnFocusChangeListener(new OnMyFocusChangeListener());
			holder.et_send_text.setOnKeyListener(new MyOnKeyListener(holder.et_send_text));
			if(!StringUtils.isBlank(mode.content)){
				holder.et_send_text.setText(mode.content);
			}
			// The watcher is attached after setText, so later edits only update the same
			// ContentMode.
			holder.warcher = new MyTextWatcher(mode, holder.et_send_text);
			holder.et_send_text.addTextChangedListener(holder.warcher);
			ll_send_content.addView(holder.et_send_text,i);
			
		} else {
			// Every non-text type is built as an image and counted toward the limit.
			currentCount++;
			holder.iv_send_img = new ResizableImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = params.rightMargin = dp12;
			params.topMargin = dp16;
			holder.iv_send_img.setLayoutParams(params);
			setPic(holder.iv_send_img, mode.content);
			holder.iv_send_img.setTag(holder);
			holder.iv_send_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ViewHolder tag = (ViewHolder) v.getTag();
					// The index is looked up at click time, because later inserts and deletes
					// shift positions.
					SendTopicActivity.this.deleteIndex = holders.indexOf(tag);
					imgs.clear();
					imgs.add(tag.mode.content);
					DeletePicturePreview my = new DeletePicturePreview(mContext, close);
					my.previewPicture(imgs, 0);
				}
			});
			ll_send_content.addView(holder.iv_send_img,i);
		}
	}
	
	int deleteIndex;
	/**
	 * The caller adjusts currentCount. If the body becomes empty, a blank text box is added, so at
	 * least one item always remains.
	 */
	public void deleteItem(int i){
		holders.remove(i);
		ll_send_content.removeViewAt(i);
		if(holders.size()==0){
			AddItem(new ContentMode());
		}
	}
	
	/*
	 * 过滤掉没有内容的项
	 */
	public ArrayList<ContentMode> getLocalContents(ArrayList<ViewHolder> holders) {
		// Keeps text items with non-blank content and image items with a non-blank path; items of
		// any other type are dropped.
		ArrayList<ContentMode> list = new ArrayList<ContentMode>();
		if(holders!=null){
			for (ViewHolder holder : holders) {
				ContentMode mode = holder.mode;
				if (mode.type == 0 ) {
					
					if(StringUtils.isBlank(mode.content)){
						continue;
					}
					list.add(holder.mode);
					
				} else if (mode.type == 1) {
					if (!StringUtils.isBlank(mode.content))
						list.add(holder.mode);
				}
			}
		}
		return list;
	}
	
	/**
	 * Only one view field is set: et_send_text for type 0, iv_send_img otherwise.
	 */
	class ViewHolder  {
		int type;
		EditText et_send_text;
		ResizableImageView iv_send_img;
		ContentMode mode;
		MyTextWatcher warcher;
	}

	public void setPic(ImageView imageView, String url) {
		// A blank path leaves the view untouched.
		if(StringUtils.isBlank(url))return;
		ImageLoader.getInstance().displayImage(url, imageView,
				ImageOptions.listenDefaultOptions(), mContext);
	}

	public class OnMyFocusChangeListener implements View.OnFocusChangeListener{
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus updates FocusHolder, and views without a holder tag are ignored.
			if(hasFocus){
				ViewHolder focusHolder = (ViewHolder) v.getTag();
				if(focusHolder!=null){
					FocusHolder = focusHolder;
				}
			}
			
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through a confirmation: "exit" finishes and discards the draft, "cancel" keeps
		// editing.
		new AlertDialog.Builder(mContext)
		.setTitle("退出此次编辑？").setMessage("已编辑的内容将被删除")
		.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	};
}
