/*
 * A footer for a detail screen: it inflates one layout into itself and, on each setData call,
 * rebuilds four sections from the lists and objects passed in: answered questions, related
 * content, an album card and a goods card. Tapping an answer's praise icon posts a praise request.
 * On success it posts a PraiseEvent on the EventBus. The icon and count change only when
 * setAnswerPraise is called with that answer id, which it finds through two maps filled while the
 * question list is built. The context passed to the constructors must be an Activity. Error
 * handling also casts it to BaseActivity.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumDetailActivity;
import cn.com.dorbedor.activity.AnswerDetailActivity;
import cn.com.dorbedor.activity.MallActivity;
import cn.com.dorbedor.activity.UserSpaceActivity;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.listener.PraiseClickListener;
import cn.com.dorbedor.model.AlbumDetailInfo;
import cn.com.dorbedor.model.GoodsInfo;
import cn.com.dorbedor.model.PraiseEvent;
import com.example.modulecommon.entity.PraiseInfo;
import cn.com.dorbedor.model.QaListInfo;
import cn.com.dorbedor.model.UpdatePraiseReq;
import cn.com.dorbedor.model.UpdatePraiseRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.util.AppUtils;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.LoginNavigator;

public class DetaiContentView extends RelativeLayout implements View.OnClickListener {
	private View root;
	private ImageView album_img;
	private TextView tv_album_title;
	private TextView tv_album_desc;
	private TextView tv_album_cout;
	private TextView tv_album_sub;

	/**
	 * Cast from the constructor's context. It is used to start activities, show toasts and finish
	 * the host when the goods card is tapped.
	 */
	Activity mContext;
	private LinearLayout ll_detail_relative;// 相关列表
	private LinearLayout ll_detail_qa_list;// 提问集合
	private Button btn_detail_all_qa;// 提问按钮
	private RelativeLayout rl_detail_goods;// 商品布局

	private ImageView img_goods;// 商品图片
	private TextView tv_goods_title1;// 商品标题1
	private TextView tv_goods_title2;// 商品标题2

	private String umengId;// 友盟统计ID

	private TextView tv_tab_praise;// 赞
	/**
	 * Set before a praise request is posted and cleared in both the success and error callbacks.
	 * Taps that arrive while it is true are dropped, not queued.
	 */
	boolean isReqPraise;// 是否正在请求赞接口 防止重复提交

	public DetaiContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws if the view is inflated with a context that is not an Activity.
		mContext = (Activity) context;
		initView();
	}

	public DetaiContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = (Activity) context;
		initView();
	}

	/**
	 * Shared by every question row. It reads the QaListInfo that setQaList stored as the row's
	 * tag, and ignores rows with no tag.
	 */
	View.OnClickListener qaItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			QaListInfo info = (QaListInfo)v.getTag();
			if(info != null){
				AnswerDetailActivity.actionStart(mContext, info.qid);
			}
		}
	};

	public void setUmengId(String uId) {
		umengId = uId;
	}

	onDetaiContentClickListener listener;

	public interface onDetaiContentClickListener {
		public void onAllQaBtn();
	}

	public void setOnDetaiContentClickListener(
			onDetaiContentClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the "all answers" button is forwarded to the listener. The album card is also
	 * registered here in initView, but it falls to the default case until setAlbum gives it its
	 * own listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail_all_qa:
			if (listener != null) {
				listener.onAllQaBtn();
			}
			break;

		default:
			break;
		}

	}
	
	/**
	 * Used by initView once root is already set, so it only inflates again if it is called while
	 * root is still null. The lookup searches everything inflated into this view.
	 */
	public <T extends View> T myFindViewById(int resId){
		if(root == null)
			root = View.inflate(mContext, R.layout.layout_detail_footer, this);
		return (T)root.findViewById(resId);
	}
	private void initView() {
		// Inflating with this as the parent attaches the layout, so every lookup below finds
		// children of this view.
		root = View.inflate(mContext, R.layout.layout_detail_footer, this);
		
		layout_album = myFindViewById(R.id.layout_album);
		// The album card stays hidden until setAlbum gets a non-null album.
		layout_album.setVisibility(View.GONE);
		layout_album.setOnClickListener(this);
		album_img = myFindViewById(R.id.album_img);
		tv_album_title = myFindViewById(R.id.tv_album_title);
		tv_album_desc = myFindViewById(R.id.tv_album_desc);
		tv_album_cout = myFindViewById(R.id.tv_album_cout);
		tv_album_sub = myFindViewById(R.id.tv_album_sub);
		ll_detail_relative = myFindViewById(R.id.ll_detail_relative);
		ll_detail_qa_list = myFindViewById(R.id.ll_detail_qa_list);

		btn_detail_all_qa = myFindViewById(R.id.btn_detail_all_qa);

		btn_detail_all_qa.setOnClickListener(this);

		rl_detail_goods = myFindViewById(R.id.rl_detail_goods);
		img_goods = myFindViewById(R.id.img_goods);
		tv_goods_title1 = myFindViewById(R.id.tv_goods_title1);
		tv_goods_title2 = myFindViewById(R.id.tv_goods_title2);
	}

	/**
	 * Keyed by answer id, filled in setQaList and read by setAnswerPraise to find the praise icon
	 * and count of a given answer.
	 */
	HashMap<String, View> iv_zan_List = new HashMap<String, View>();
	HashMap<String, TextView> tv_zanNum_List = new HashMap<String, TextView>();
	/**
	 * Each section clears or hides its old content first, so calling setData again replaces the
	 * earlier data instead of adding to it.
	 */
	public void setData(List<QaListInfo> qalist, List<PraiseInfo> praiseList,
			AlbumDetailInfo info,
			GoodsInfo goodsInfo) {
		this.qalist = qalist;
		setQaList(qalist);
		setRelative(praiseList);
		setAlbum(info);
		setGoods(goodsInfo);
	}
	/** 课程专辑 **/
	private View layout_album;
	/**
	 * A null album hides the card. Otherwise the card's click listener is replaced with one that
	 * opens the album by its id.
	 */
	private void setAlbum(final AlbumDetailInfo info) {
		if(info != null){
			layout_album.setVisibility(View.VISIBLE);
			layout_album.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlbumDetailActivity.actionStart(getContext(), info.albumid);
				}
			});
			ImageLoader.getInstance().displayImage(info.photourl, album_img, ImageOptionsFactory.getSmallestDisplayOptions());
			tv_album_title.setText(info.albumname);
			tv_album_desc.setText(info.summary);
			tv_album_cout.setText(info.refcount + "项内容");
			tv_album_sub.setText(info.subscribenum + "人订阅");
		}else{
			layout_album.setVisibility(View.GONE);
		}
	}
	
	// 提问的集合
	List<QaListInfo> qalist;
	/**
	 * With items, each question row is followed by a 1px divider, and the trailing divider is then
	 * removed. For example, 3 questions give 6 children, then 5 after the removal. With no items,
	 * the button gets an 18dp top margin and its text changes from the answers label to the
	 * ask-a-question label.
	 */
	private void setQaList(final List<QaListInfo> list) {
		ll_detail_qa_list.removeAllViews();
		btn_detail_all_qa.setText("全部回答");
		if (list != null && list.size() > 0) {//存在提问列表
			((LinearLayout.LayoutParams) btn_detail_all_qa.getLayoutParams()).topMargin = ScreenUtils2
					.dpToPx(mContext, 0);
			for (final QaListInfo info : list) {
				View item = View.inflate(mContext, R.layout.item_reply_list,
						null);
				item.setTag(info);
				TextView tv_reply_question = item
						.findViewById(R.id.tv_reply_question);
				TextView tv_reply_answer_content = item
						.findViewById(R.id.tv_reply_answer_content);
				ImageView icv_answer_icon = item
						.findViewById(R.id.icv_answer_icon);
				TextView tv_answer_name = item.findViewById(R.id.tv_answer_name);
				TextView tv_answer_date = item.findViewById(R.id.tv_answer_date);
				TextView tv_answer_zan_count = item
						.findViewById(R.id.tv_answer_zan_count);
				ImageView iv_answer_zan = item.findViewById(R.id.iv_answer_zan);
				LinearLayout ll_answer_layout = item
						.findViewById(R.id.ll_answer_layout);
				
				/*答案点击*/
				item.setOnClickListener(qaItemClick);
				/*答案用户头像*/
				icv_answer_icon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// This reads info.answer without a null check, unlike the row setup below.
						UserSpaceActivity.actionStart(mContext, info.answer.userid);
					}
				});

				tv_reply_question.setText(info.qcontent);

				// Only rows with an answer are put in the praise maps and get a praise click
				// handler. Rows without one hide the answer block.
				if (info.answer != null) {
					iv_zan_List.put(info.answer.id, iv_answer_zan);
					tv_zanNum_List.put(info.answer.id, tv_answer_zan_count);

					ll_answer_layout.setVisibility(View.VISIBLE);
					tv_reply_answer_content.setText(info.answer.content);
					tv_answer_name.setText(info.answer.username);
					tv_answer_date.setText(DateUtil.formatTime(info.answer.intime)
							+ "回答");
					tv_answer_zan_count.setText(info.answer.praisenum + "");
					ImageLoader.getInstance().displayImage(info.answer.photourl,
							icv_answer_icon, ImageOptionsFactory.getPhotoDisplayOptions());
					/*赞*/
					if (1 == info.answer.ispraise)
						iv_answer_zan.setSelected(true);
					else
						iv_answer_zan.setSelected(false);
					/*赞点击*/
					iv_answer_zan.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!LoginUtils.isLoggedIn()) {
								LoginNavigator.getInstance().login(mContext);
							} else {
								// The request asks for the opposite of the icon's current selected
								// state, so each tap toggles the praise.
								AnsPraise(info.answer.id, !v.isSelected());
							}
						}
					});
				} else {
					ll_answer_layout.setVisibility(View.GONE);
				}
				ll_detail_qa_list.addView(item);

				View view = new View(mContext);
				ll_detail_qa_list.addView(view);
				// The divider has layout params only after addView gives it defaults, so its size
				// is set after it is added.
				view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
				view.getLayoutParams().height = 1;
				view.setBackgroundColor(Color.parseColor("#f3f3f3"));
			}
			// Removes the divider after the last row.
			if (ll_detail_qa_list.getChildCount() > 0) {
				ll_detail_qa_list.removeViewAt(ll_detail_qa_list.getChildCount() - 1);
			}
		} else {
			((LinearLayout.LayoutParams) btn_detail_all_qa.getLayoutParams()).topMargin = ScreenUtils2
					.dpToPx(mContext, 18);
			btn_detail_all_qa.setText("提个问题");
		}
	}

	/** 发送赞 **/
	final void AnsPraise(final String answerId, boolean praise) {
		if (!isReqPraise) {
			isReqPraise = true;
			final int finalPraise = praise ? 1 : 0;
			UpdatePraiseReq req = new UpdatePraiseReq(4, finalPraise,
					UserPrefs.getUserId(), answerId);
			AppContext.instance.getHttpClient().post("http://api.app.example:8081/myself/updateResPraise.do",
					UpdatePraiseRes.class, req, new NetWorkListener<UpdatePraiseRes>(mContext) {
						@Override
						public void onLoginResponse(UpdatePraiseRes response) {
							isReqPraise = false;
							// A recode of 0 counts as success and broadcasts the event with the
							// same type and answer id. Any other code shows the server's message.
							// A null response does nothing except clear the flag.
							if (response != null && response.recode == 0) {
								PraiseEvent event = new PraiseEvent(4, answerId, finalPraise);
								EventBus.getDefault().post(event);
								
							}else if (response != null) {
								Toast.makeText(mContext, response.restr, Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onErrorResponse(VolleyError error) {
							isReqPraise = false;
							// The cast means the host activity must also be a BaseActivity.
							NetErrorHelper.handleError(mContext, error, (BaseActivity)mContext);
						}
					});
		}
	}


	/**
	 * A value of 1 selects the icon and adds one to the displayed count. Any other value deselects
	 * it and subtracts one. For example, "12" with ispraise 1 becomes "13". An unknown id does
	 * nothing. If the count text is not a number, the icon still changes but the count stays as it
	 * is.
	 */
	public void setAnswerPraise(String id, int ispraise) {
		if (ispraise == 1) {
			View iv_answer_zan = iv_zan_List.get(id);
			TextView tv_answer_zan_count = tv_zanNum_List.get(id);
			if (iv_answer_zan != null && tv_answer_zan_count != null) {
				iv_answer_zan.setSelected(ispraise == 1 ? true : false);
				try {
					int counts = Integer.parseInt(tv_answer_zan_count.getText()
							.toString());
					if (ispraise == 1) {
						counts++;
					} else {
						counts--;
					}
					tv_answer_zan_count.setText(counts + "");
				} catch (NumberFormatException e) {
				}

			}
		} else {
			View iv_answer_zan = iv_zan_List.get(id);
			TextView tv_answer_zan_count = tv_zanNum_List.get(id);
			if (iv_answer_zan != null && tv_answer_zan_count != null) {
				iv_answer_zan.setSelected(ispraise == 1 ? true : false);
				try {
					int counts = Integer.parseInt(tv_answer_zan_count.getText()
							.toString());
					if (ispraise == 1) {
						counts++;
					} else {
						counts--;
					}
					tv_answer_zan_count.setText(counts + "");

				} catch (NumberFormatException e) {
				}

			}
		}
	}


	/*
	 * 课程列表
	 */
	private void setRelative(final List<PraiseInfo> list) {
		ll_detail_relative.removeAllViews();
		// An empty or null list shows a centred 64dp "no content" placeholder instead of rows.
		if (list != null && list.size() > 0) {
			for (PraiseInfo item : list) {
				View videoItem = View.inflate(mContext,
						R.layout.item_collectvideo3, null);

				videoItem.setTag(item);
				videoItem
				.setOnClickListener(new PraiseClickListener(mContext, null));

				ImageView iv_imageUrl = (ImageView) videoItem
						.findViewById(R.id.img_video);
				TextView tv_title = (TextView) videoItem
						.findViewById(R.id.vedioName);
				TextView tv_date = (TextView) videoItem.findViewById(R.id.tv_date);
				TextView tv_infotext = videoItem
						.findViewById(R.id.praiseinfo_tv);

				ImageLoader.getInstance().displayImage(item.photov,
						iv_imageUrl, ImageOptionsFactory.getFindDisplayOptions(mContext));

				tv_title.setText(item.title);
				tv_infotext.setText(AppUtils.formatCountString(item.praisenum));
				ImageView iv_type_icon = (ImageView) videoItem
						.findViewById(R.id.iv_type_icon);

				// Types 2 and 6 show a clock-formatted duration parsed from a seconds string, and
				// type 3 shows the suggested reading time. Any other type leaves the icon and date
				// text as the layout inflated them.
				switch (item.opetype) {
				case 2:
					iv_type_icon.setImageResource(R.drawable.icon_type_audio_list);
					tv_date.setText("时长"
							+ StringUtils.formatSecondsClock(Long
									.parseLong(item.duration)));
					break;
				case 6:
					iv_type_icon.setImageResource(R.drawable.icon_type_video_list);
					tv_date.setText("时长"
							+ StringUtils.formatSecondsClock(Long
									.parseLong(item.duration)));
					break;
				case 3:
					iv_type_icon
					.setImageResource(R.drawable.icon_type_article_list);
					tv_date.setText(item.suggestReadTime);
					break;

				default:
					break;
				}

				ll_detail_relative.addView(videoItem);
			}
			// Hides the separator line of the last row, so the list does not end with a divider.
			ll_detail_relative.getChildAt(ll_detail_relative.getChildCount() - 1)
			.findViewById(R.id.line).setVisibility(View.INVISIBLE);
		} else {
			TextView tv = new TextView(mContext);
			ScreenUtils2.applyCustomFont(tv);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.dpToPx(mContext,
							64));
			tv.setText("暂无内容");
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			ll_detail_relative.addView(tv, params);
		}
	}

	private void setGoods(GoodsInfo goodsInfo) {
		if (goodsInfo != null) {
			rl_detail_goods.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(goodsInfo.imageUrl, img_goods,
					ImageOptionsFactory.getListenDisplayOptions());
			tv_goods_title1.setText(goodsInfo.title1);
			tv_goods_title2.setText(goodsInfo.title2);
			rl_detail_goods.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The broadcast is sent before the mall is started. The click runs on the UI
					// thread, so runOnUiThread then finishes this activity at once, using the
					// custom transition.
					mContext.sendBroadcast(new Intent("close_activity"));
					MallActivity.actionStart(mContext);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mContext.finish();
							mContext.overridePendingTransition(R.anim.ui_enter,
									R.anim.ui_exit);
						}
					});
					;
				}
			});
		} else {
			rl_detail_goods.setVisibility(View.GONE);
		}
	}


}
