/*
 * Shows the offline downloads held by a bound download service and lets the user select, start,
 * pause, delete and open them. onCreate only binds the service. Once the binder arrives,
 * onServiceConnected builds the views, attaches DownAdapter and registers the progress receiver,
 * because the adapter reads every count, title, size and status from the binder. The selection
 * lives in seletct_ids, which is shared by the row check boxes, the select-all toggle and the
 * start and delete buttons. Progress broadcasts rewrite one row's size text, found by its id tag.
 * Delete-complete broadcasts and user actions redraw the whole list.
 */
package cn.com.dorbedor.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.broadcast.DownService;
import cn.com.dorbedor.model.AudioDetailInfo;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.VideoDownDeiatlInfo;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DownloadCacheActivity extends BaseActivity implements OnClickListener {
	
	private TextView tv_cancel_all_select,tv_cotent_size;
	ListView	lv_content;
	DownloadCacheActivity mContext;
	DownAdapter adapter;
	private DownService.DownBinder downBinder;
	DownBroadcastReceiver downReceiver;
	List<String> ids=new ArrayList<String>();
	/**
	 * Ids the user has checked. Row check boxes add and remove entries, and getView reads the list
	 * to restore the check state of recycled rows.
	 */
	List<String> seletct_ids=new ArrayList<String>();
	//首页音频
	private ImageView iv_audio_entry_way;
	private View rl_empty;
	
	/**
	 * Result of bindService, checked in onDestroy so unbindService runs only when the bind call
	 * succeeded.
	 */
	private boolean isBind;
	private DownServiceConnnection conn = new DownServiceConnnection();
	/**
	 * Row positions map one to one onto downBinder.getDownloadIds(), so every method here needs
	 * downBinder to be set already.
	 */
	public class DownAdapter extends BaseAdapter{

		AbsListView.LayoutParams lps;
		public DownAdapter(){
			// Every row gets a fixed height of 64 dp, converted to pixels for this screen.
			lps=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(mContext, 64.0F));
		}
		@Override
		public int getCount() {
			// The count is read live from the binder, so notifyDataSetChanged picks up items the
			// service added or removed.
			return downBinder.getDownloadIds().size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			ViewHolder vh;
			if(view==null){
				vh=new ViewHolder();
				view=View.inflate(mContext, R.layout.item_down_cache, null);
				view.setLayoutParams(lps);
				vh.cb_down_check=(CheckBox) view.findViewById(R.id.cb_down_check);
				vh.iv_down_status=(ImageView) view.findViewById(R.id.iv_down_status);
				vh.tv_down_item_name=(TextView) view.findViewById(R.id.tv_down_item_name);
				vh.tv_down_item_status=(TextView) view.findViewById(R.id.tv_down_item_status);
				vh.tv_down_item_size=(TextView) view.findViewById(R.id.tv_down_item_size);
				view.setTag(vh);
			}else{
				vh=(ViewHolder) view.getTag();
			}
			final String id=downBinder.getDownloadIds().get(pos);
			// The old listener is detached before setChecked, so restoring a recycled row's state
			// does not fire the previous row's listener and change seletct_ids.
			vh.cb_down_check.setOnCheckedChangeListener(null);
			if(seletct_ids.contains(id)){
				vh.cb_down_check.setChecked(true);
			}else{
				vh.cb_down_check.setChecked(false);
			}
			vh.cb_down_check.setOnCheckedChangeListener(new MyOnCheckedChangeListener(id));
			// The tag sits on the size TextView itself, so the receiver's findViewWithTag returns
			// this view and can cast it directly; a recycled row is re-tagged with its new id.
			vh.tv_down_item_size.setTag(id);//设置tag,用于广播更新进度
			// Audio is tested first, then upyou video; anything else is looked up as a plain
			// video.
			boolean isAudio=downBinder.isAudioDownloaded(id);
			boolean isUpyou=downBinder.isUpyouVideoDownloaded(id);
			if(isAudio){
				AudioDetailInfo info=downBinder.getAudioInfo(id);
				if(info!=null){
					vh.tv_down_item_name.setText("[音频] "+info.audioname);
					vh.tv_down_item_status.setText(convertFileSize(info.cachesize));
				}
			}else if(isUpyou){
				VideoDownDeiatlInfo info=downBinder.getUpyouVideoInfo(id);
				if(info!=null){
					vh.tv_down_item_name.setText("[视频] "+info.videotitle);
					vh.tv_down_item_status.setText(convertFileSize(info.filesize));
				}
			}else{
				VideoDownDeiatlInfo info=downBinder.getVideoInfo(id);
				if(info!=null){
					vh.tv_down_item_name.setText("[视频] "+info.videotitle);
					vh.tv_down_item_status.setText(convertFileSize(info.filesize));
				}
			}
			//根据状态处理小图标和   下载中  等状态
			int down_status=downBinder.getStatus(id);
		    // Status 1 and 5 show "paused" with the start icon, 2 "downloading" and 3 "queued"
		    // with the pause icon, and 4 "completed" with the play icon; any other value only sets
		    // the text.
		    switch (down_status) {
			case 1:
				vh.iv_down_status.setImageResource(R.drawable.icon_down_cache_start);
				vh.tv_down_item_size.setText("已暂停");
				break;
			case 2:
				vh.iv_down_status.setImageResource(R.drawable.icon_down_cache_pause);
				vh.tv_down_item_size.setText("下载中");
			    break;
			case 3:
				vh.iv_down_status.setImageResource(R.drawable.icon_down_cache_pause);
				vh.tv_down_item_size.setText("队列中");
			    break;
			case 4:
				vh.iv_down_status.setImageResource(R.drawable.icon_down_cache_play);
				vh.tv_down_item_size.setText("已完成");
			    break;
			case 5:
				vh.iv_down_status.setImageResource(R.drawable.icon_down_cache_start);
				vh.tv_down_item_size.setText("已暂停");
			    break;
			default:
				vh.tv_down_item_size.setText("无");
				break;
			}
		    vh.iv_down_status.setOnClickListener(new IVOnClickListener(id));
		    view.setOnClickListener(new ItemOnClickListener(id));
			return view;
		}
		/**
		 * Tapping the status icon toggles a download: paused items (1 or 5) are enqueued,
		 * downloading or queued items (2 or 3) are removed via removeItemAndNotify, and completed
		 * or unknown items are left alone.
		 */
		class IVOnClickListener implements OnClickListener{
			String id;
			IVOnClickListener(String id){
				this.id=id;
			}
			@Override
			public void onClick(View v) {
				int down_status=downBinder.getStatus(id);
				// For audio, a missing md5, a zero cache size or a blank play URL stops the action
				// with a toast, whatever the current status.
				if(downBinder.isAudioDownloaded(id)){//检查音频信息
					 AudioDetailInfo info=downBinder.getAudioInfo(id);
					
					 if(StringUtils.isBlank(info.md5)){
						 showToast("md5为null");
						 return;
					 }
					 if(info.cachesize==0){
						 showToast("文件长度为0");
						 return;
					 }
					 if(StringUtils.isBlank(info.playurl)){
						 showToast("下载链接为null");
						 return;
					 }
				}
				switch (down_status) {
					case 1:
						downBinder.enqueue(id);
						break;
					case 2:
						downBinder.removeItemAndNotify(id);
						break;
					case 3:
						downBinder.removeItemAndNotify(id);
					    break;
					case 5:
						downBinder.enqueue(id);
					    break;
					default:
						break;
				}
				// Redraws so the icon and status text reflect the status the binder now reports.
				DownAdapter.this.notifyDataSetChanged();
			}
			
		}
		/**
		 * A row tap only acts on completed items (status 4) and opens the matching detail screen
		 * marked as local playback.
		 */
		class ItemOnClickListener implements OnClickListener{
			String id;
			ItemOnClickListener(String id){
				this.id=id;
			}
			@Override
			public void onClick(View v) {
				//点击item如果完成下载就跳转播放
				if(downBinder.getStatus(id)==4){
					boolean isAudio=downBinder.isAudioDownloaded(id);
					boolean isVideo=downBinder.isVideoDownloaded(id);
					boolean isUpyou=downBinder.isUpyouVideoDownloaded(id);
					if(isAudio){//开始播放音频
						AudioDetailInfo audio=downBinder.getAudioInfo(id);
						Intent intent=new Intent(mContext, AudioDetailActivity.class);
						intent.putExtra("audioId", audio.audioid);
						intent.putExtra("islocal", true);
						intent.putExtra("info", audio);
						startActivity(intent);
					}else if(isUpyou){
						Intent intent=new Intent(mContext, VideoDetailActivity.class);
						VideoDownDeiatlInfo videos=downBinder.getUpyouVideoInfo(id);
						// res_str holds the stored detail response as JSON; it is parsed back with
						// the activity's Gson instance and islocal is set before it is passed on.
						FindVideoDetailRes res=gson.fromJson(videos.res_str, FindVideoDetailRes.class);
						res.islocal=true;
						intent.putExtra("videoId", res.videoDetailDto.videoid);
						intent.putExtra("res", res);
						startActivity(intent);
					}else if(isVideo){//开始播放视频
						Intent intent=new Intent(mContext, VideoDetailActivity.class);
						VideoDownDeiatlInfo videos=downBinder.getVideoInfo(id);
						FindVideoDetailRes res=gson.fromJson(videos.res_str, FindVideoDetailRes.class);
						res.islocal=true;
						intent.putExtra("videoId", res.videoDetailDto.videoid);
						intent.putExtra("res", res);
						startActivity(intent);
					}
				}
			}
		}
		//选中监听
		class MyOnCheckedChangeListener implements OnCheckedChangeListener{
			String id;
			MyOnCheckedChangeListener(String id){
				this.id=id;
			}
			/**
			 * Adds the id on check and removes it on uncheck, then updates the select-all label to
			 * match.
			 */
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean check) {
				if(check){
					seletct_ids.add(id);
				}else{
					seletct_ids.remove(id);
				}
				setSelectText();
			}
			
		}
	}
	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder{
		CheckBox cb_down_check;
		ImageView iv_down_status;
		TextView tv_down_item_name,tv_down_item_status,tv_down_item_size;
	}
	
	private Gson gson;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_download_cache);
		ScreenUtils2.adjustStatusBarAndBackground(this);
		gson=new Gson();
		mContext=this;
		// Views are not built here, since initView needs downBinder and that only exists after
		// onServiceConnected.
		isBind = bindService(new Intent(this, DownService.class), conn, BIND_AUTO_CREATE);
	}
	/**
	 * Called once from onServiceConnected; downBinder must be set first because the adapter and
	 * the total size both read from it.
	 */
	private void initView(){
		lv_content=(ListView) findViewById(R.id.lv_content);
		//首页音频
		iv_audio_entry_way = (ImageView) findViewById(R.id.iv_main_audio);
		LayoutParams layoutParams = (LayoutParams) iv_audio_entry_way.getLayoutParams();
		// Moves the audio entry icon to the right edge of its RelativeLayout parent.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		AppUtils.updatePlayingAnimation(mContext, iv_audio_entry_way, true);
		adapter=new DownAdapter();
		lv_content.setAdapter(adapter);

		findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rl_empty = findViewById(R.id.rl_empty_new);
		// Chooses between the list and the empty placeholder from the item count at setup time.
		if(adapter.getCount() == 0){
			lv_content.setVisibility(View.GONE);
			rl_empty.setVisibility(View.VISIBLE);
		}else{
			lv_content.setVisibility(View.VISIBLE);
			rl_empty.setVisibility(View.GONE);
		}
		TextView tv_header_title=(TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText("离线下载");
        tv_cancel_all_select=(TextView) findViewById(R.id.tv_cancel_all_select);
        tv_cancel_all_select.setOnClickListener(this);
        findViewById(R.id.tv_start_down).setOnClickListener(this);
        findViewById(R.id.tv_delete_select).setOnClickListener(this);
        tv_cotent_size=(TextView) findViewById(R.id.tv_cotent_size);
        setSelectText();
        tv_cotent_size.setText("共占用"+convertFileSize(downBinder.getTotalCacheSize()));
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext,"downloadCacheActivity","pageshow");
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart can run before the service connects, when adapter is still null. Once set up,
		// returning to this screen refreshes the statuses and the total size.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
			tv_cotent_size.setText("共占用"+convertFileSize(downBinder.getTotalCacheSize()));
		}
	}
	@Override
	protected void onDestroy() {
		// The receiver exists only after the service connected, so it is unregistered only if it
		// was created.
		if(downReceiver!=null)unregisterReceiver(downReceiver);
		if(isBind)unbindService(conn);
		super.onDestroy();
	}
	/**
	 * The label doubles as the toggle's mode: a non-empty selection shows "cancel selection" and
	 * an empty one shows "select all", matching what onClick does.
	 */
	public void setSelectText(){
		if(seletct_ids.size()>0){
			tv_cancel_all_select.setText("取消选择");
		}else{
			tv_cancel_all_select.setText("全选");
		}
	}
	/**
	 * 监听下载状态的广播
	 */
	class DownBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// The three progress actions are handled the same way: the "pro" long extra,
			// defaulting to 0, is formatted as a size into the tagged row.
			if("Action_Refresh_Progress_Video".equals(intent.getAction())){//刷新视频项目
				String id=intent.getStringExtra("id");
				// findViewWithTag searches only the list's current child views, so rows scrolled
				// out of view return null and are skipped.
				View view=lv_content.findViewWithTag(id);
				if(view!=null){
					TextView tv=(TextView) view;
					tv.setText(convertFileSize(intent.getLongExtra("pro", 0)));
				}
			}else if("Action_Refresh_Progress_Video_Upyou".equals(intent.getAction())){//刷新上传视频项目
				String id=intent.getStringExtra("id");
				View view=lv_content.findViewWithTag(id);
				if(view!=null){
					TextView tv=(TextView) view;
					tv.setText(convertFileSize(intent.getLongExtra("pro", 0)));
				}
			}else if("Action_Refresh_Progress_Audio".equals(intent.getAction())){//刷新音频项目
				String id=intent.getStringExtra("id");
				View view=lv_content.findViewWithTag(id);
				if(view!=null){
					TextView tv=(TextView) view;
					tv.setText(convertFileSize(intent.getLongExtra("pro", 0)));
				}
			}else if("Action_Down_Delete_Complete".equals(intent.getAction())){
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		// The toggle clears a non-empty selection or selects every id. Start enqueues the
		// selection, or calls startWorker when nothing is selected. Delete removes the selected
		// items and recomputes the total size.
		switch (v.getId()) {
		case R.id.tv_cancel_all_select:
			if(seletct_ids.size()>0){
				seletct_ids.clear();
			}else{
				seletct_ids.addAll(downBinder.getDownloadIds());
			}
			setSelectText();
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_start_down:
			if(seletct_ids.size()>0){
				downBinder.enqueueItems(seletct_ids);
			}else{
				downBinder.startWorker();
			}

			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete_select:
			downBinder.deleteItems(seletct_ids);
			tv_cotent_size.setText("共占用"+convertFileSize(downBinder.getTotalCacheSize()));
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	/**
	 * 文件大小格式化
	 */
	public static String convertFileSize(long size) {
		long kb = 1024;
		long mb = (kb * 1024);
		long gb = (mb * 1024);
		if (size >= gb) {
			return String.format("%.1fGB", (float) size / gb);
		} else if (size >= mb) {
			float f = (float) size / mb;
			// Above 100 units the decimal is dropped, so the text stays short.
			return String.format(f > 100 ? "%.0fMB" : "%.1fMB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return String.format(f > 100 ? "%.0fKB" : "%.1fKB", f);
		} else
			return String.format("%dB", size);
	
	}
	/**
	 * onServiceConnected is the entry point for all view setup; onServiceDisconnected does
	 * nothing, so downBinder keeps its last value.
	 */
	class DownServiceConnnection implements ServiceConnection {
		
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder binder) {
			downBinder = (DownService.DownBinder) binder;
			initView();
			registerBroadcastReceiver();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			
		}
	}
	/**
	 * Listens for the three progress actions plus delete-complete, all handled by
	 * DownBroadcastReceiver.
	 */
	private void registerBroadcastReceiver(){
		downReceiver=new DownBroadcastReceiver();
		IntentFilter filter=new IntentFilter("Action_Refresh_Progress_Video");
		filter.addAction("Action_Refresh_Progress_Audio");
		filter.addAction("Action_Refresh_Progress_Video_Upyou");
		filter.addAction("Action_Down_Delete_Complete");
		registerReceiver(downReceiver, filter);
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The audio entry animation runs while the window has focus and stops when focus is lost.
		AppUtils.updatePlayingAnimation(mContext, iv_audio_entry_way, hasFocus);
	}
}
