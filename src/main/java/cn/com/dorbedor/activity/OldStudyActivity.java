/*
 * Shows a study screen with five tabs over a ViewPager, keeping the tab text colours, a sliding
 * underline and the pager in step. A tab tap and a swipe both call changeStyle and move and then
 * store the new index in currentId, which the next move starts from. On each PraiseEvent from
 * EventBus, the collection flag and count of matching items are updated in the first page's list
 * and in the one page chosen by the event's type, and a list is refreshed only when something in
 * it changed.
 */
package cn.com.dorbedor.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.StudyListAdapter;
import cn.com.dorbedor.adapter.StudyPageAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.Dailylearning;
import cn.com.dorbedor.model.PraiseEvent;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.AppUtils;

import com.example.modulecommon.entity.DailylearningItem;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OldStudyActivity extends BaseActivity {

	public static String umengId = "oldStudyActivity";
	/**
	 * Indexed by page position in onPageSelected, so the order must follow the pager's page order.
	 */
	String[] umengEvents = { "alls_change", "videos_change", "audios_change",
			"viewpoints_change", "imgs_change" };
	private ViewPager vp;
	private View line;
	/**
	 * Pixel width of one tab step for the underline, set from 50dp in initView.
	 */
	private int scroll_w;

	TextView[] tabs = new TextView[5];
	OldStudyActivity mContext;
	/**
	 * Index of the selected tab; move starts from it, so it must be updated after each move.
	 */
	int currentId = 0;
	private StudyPageAdapter adapter;
	private ImageView iv_main_audio;

	public static void actionStart(Activity mContext) {
		Intent it = new Intent(mContext, OldStudyActivity.class);
		mContext.startActivity(it);
	}

	View.OnClickListener tabClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case ignores a tap on the current tab and sets currentId before setCurrentItem,
			// so the onPageSelected call that follows passes equal from and to values to move and
			// the underline does not slide twice.
			switch (v.getId()) {
			case R.id.tv_study_all:
				if (currentId == 0)
					return;
				changeStyle(0);
				move(currentId, 0);
				currentId = 0;
				vp.setCurrentItem(currentId);
				break;
			case R.id.tv_study_video:
				if (currentId == 1)
					return;
				changeStyle(1);
				move(currentId, 1);
				currentId = 1;
				vp.setCurrentItem(currentId);
				break;
			case R.id.tv_study_audio:
				if (currentId == 2)
					return;
				changeStyle(2);
				move(currentId, 2);
				currentId = 2;
				vp.setCurrentItem(currentId);
				break;
			case R.id.tv_study_viewpoint:
				if (currentId == 3)
					return;
				changeStyle(3);
				move(currentId, 3);
				currentId = 3;
				vp.setCurrentItem(currentId);
				break;
			case R.id.tv_study_img:
				if (currentId == 4)
					return;
				changeStyle(4);
				move(currentId, 4);
				currentId = 4;
				vp.setCurrentItem(currentId);
				break;

			}
		}
	};

	private void initView() {
		findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Needs mContext, which onCreate sets before calling initView.
		scroll_w = ScreenUtils2.dpToPx(mContext, 50f);
		line = findViewById(com.renrivex.ali_oss.R.id.line);

		tabs[0] = (TextView) findViewById(R.id.tv_study_all);
		tabs[1] = (TextView) findViewById(R.id.tv_study_video);
		tabs[2] = (TextView) findViewById(R.id.tv_study_audio);
		tabs[3] = (TextView) findViewById(R.id.tv_study_viewpoint);
		tabs[4] = (TextView) findViewById(R.id.tv_study_img);

		tabs[0].setOnClickListener(tabClick);
		tabs[1].setOnClickListener(tabClick);
		tabs[2].setOnClickListener(tabClick);
		tabs[3].setOnClickListener(tabClick);
		tabs[4].setOnClickListener(tabClick);

		iv_main_audio = (ImageView) findViewById(R.id.iv_main_audio);
		vp = (ViewPager) findViewById(R.id.vp);
		adapter = new StudyPageAdapter(mContext);
		vp.setAdapter(adapter);

		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 事件计数
				MobclickAgent.onEvent(mContext, umengId, umengEvents[position]);
				changeStyle(position);
				move(currentId, position);
				currentId = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
	}

	/**
	 * Animates the underline between absolute offsets of tab index times scroll_w; for example,
	 * from 1 to 3 slides it from 50dp to 150dp over 300 ms.
	 */
	private void move(int from, int to) {
		ObjectAnimator animator =ObjectAnimator.ofFloat(line, "translationX",
				from * scroll_w,to * scroll_w);
		animator.setDuration(300);
		animator
				.start();
	}

	/**
	 * Gives the selected tab one text colour and every other tab another; an id outside 0 to 4
	 * leaves all tabs in the unselected colour.
	 */
	public void changeStyle(int id) {
		for (int i = 0; i < tabs.length; i++) {
			if (i == id) {
				tabs[i].setTextColor(Color.parseColor("#ff5555"));
			} else {
				tabs[i].setTextColor(Color.parseColor("#666666"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppFullScreenTheme);
		setContentView(R.layout.activity_old_study);
		mContext = this;
		ScreenUtils2.adjustStatusBarAndBackground(this);
		initView();
		// Registered after initView, so the adapter already exists when events arrive.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the pools held by StudyListAdapter, then stops event delivery before the activity
		// goes away.
		StudyListAdapter.clearPools();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	boolean isAddCollect;
	/**
	 * 收藏事件
	 */
	@Subscribe
	public void onMessageEvent(PraiseEvent event) {
		// An item matches only when both resId and type are equal, and it changes only when its
		// flag differs from the event's, so a repeated event does not shift the count again.
		if (event == null || adapter == null) {
			return;
		}
		// 全部
		if (adapter.sections[0] != null
				&& adapter.sections[0].adapter != null) {
			List<Dailylearning> days = adapter.sections[0].adapter.days;
			isAddCollect = false;
			for (Dailylearning dailylearning : days) {
				if (dailylearning.datas == null || dailylearning.datas.size() <= 0) {
					continue;
				}
				for (DailylearningItem item : dailylearning.datas) {
					if (event.resId.equals(item.rid)
							&& event.type == item.rtype) {
						if (event.isPraise != item.iscollection) {
							item.iscollection = event.isPraise;
							// A count that fails to parse is taken as 0; for example, "12" becomes
							// "13" when collected and "11" when uncollected.
							int collectionnum = 0;
							try {
								collectionnum = Integer
										.parseInt(item.collectionnum);
							} catch (NumberFormatException e) {
							}
							if (item.iscollection == 1) {
								collectionnum++;
							} else {
								collectionnum--;
							}
							item.collectionnum = collectionnum + "";
							isAddCollect = true;
						}
					}
				}
			}
			// Redraws the list only when at least one item changed.
			if (isAddCollect) {
				adapter.sections[0].adapter.notifyDataSetChanged();
			}
		}

		int section = 0;
		// 按资源类型找到对应的分类页
		switch (event.type) {
		case 0:
			section = 1;
			break;
		case 1:
			section = 2;
			break;
		case 10:
			section = 3;
			break;
		case 11:
			section = 4;
			break;
		default:
			return;
		}

		if (adapter.sections[section] == null
				|| adapter.sections[section].adapter == null
				|| adapter.sections[section].adapter.days == null
				|| adapter.sections[section].adapter.days.size() <= 0) {
			return;
		}
		List<Dailylearning> days = adapter.sections[section].adapter.days;
		isAddCollect = false;
		for (Dailylearning dailylearning : days) {
			if (dailylearning.datas == null || dailylearning.datas.size() <= 0) {
				continue;
			}
			for (DailylearningItem item : dailylearning.datas) {
				if (event.resId.equals(item.rid) && event.type == item.rtype) {
					if (event.isPraise != item.iscollection) {
						item.iscollection = event.isPraise;
						int collectionnum = 0;
						try {
							collectionnum = Integer.parseInt(item.collectionnum);
						} catch (NumberFormatException e) {
						}
						if (item.iscollection == 1) {
							collectionnum++;
						} else {
							collectionnum--;
						}
						item.collectionnum = collectionnum + "";
						isAddCollect = true;
					}
				}
			}
		}
		if (isAddCollect) {
			adapter.sections[section].adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(mContext, umengId, "pageshow");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Passes the focus state so the audio icon's playing animation follows whether this window
		// is in front.
		AppUtils.updatePlayingAnimation(this, iv_main_audio, hasFocus);
	}
}
