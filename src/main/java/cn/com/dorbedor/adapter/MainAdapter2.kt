/*
 * A RecyclerView adapter that shows a list of DailylearningItem videos as cards, each with a cover
 * image, a column avatar, counters and a VIP badge. The adapter builds six ViewHolders up front
 * and hands them out from onCreateViewHolder before it creates any new ones. Each holder binds its
 * views by annotation and sizes the cover from screen-based values in the companion object. On
 * bind, it stores the item as the tag of its clickable views. onClick reads that tag back to
 * choose between sharing, toggling the collection state and opening a detail screen. AppendDatas
 * and setDatas change the list and then redraw every row.
 */
package cn.com.dorbedor.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.dorbedor.AppContext
import cn.com.dorbedor.R
import cn.com.dorbedor.activity.VideoDetailActivity
import cn.com.dorbedor.binding.BindView
import cn.com.dorbedor.imageloader.ImageLoader
import cn.com.dorbedor.imageloader.ImageOptions
import cn.com.dorbedor.listener.ShareCallback
import cn.com.dorbedor.model.AddShareCountReq
import cn.com.dorbedor.util.AppUtils
import cn.com.dorbedor.util.ScreenUtils2
import cn.com.dorbedor.util.ShareHelper
import cn.com.dorbedor.videodetail.VideoDetailActivity2

import com.example.modulecommon.entity.DailylearningItem
import com.example.modulecommon.utils.StringUtils
import com.umeng.analytics.MobclickAgent

import java.util.LinkedList

class MainAdapter2(
		var mContext: Activity?, var infos: ArrayList<DailylearningItem>) : RecyclerView.Adapter<MainAdapter2.Companion.ViewHolder>() {

	/**
	 * A queue of pre-built holders. onCreateViewHolder removes holders from the front, so only
	 * these six are reused, and each later call builds a fresh holder.
	 */
	var viewHolders = LinkedList<ViewHolder>()

	var img_w = 0
	var img_h = 0
	var dp10 = 0
	var dp4 = 0

	init {
		// 预先创建 ViewHolder，供 onCreateViewHolder 复用
		for (i in 0 until 6) {
			// Each holder inflates its layout with mContext and a null parent, so it can be built
			// here before any RecyclerView parent exists.
			viewHolders.add(ViewHolder(mContext))
		}
	}

	/**
	 * This adds to whatever list infos currently refers to. After setDatas, that is the caller's
	 * own list, which grows too.
	 */
	fun AppendDatas(infos: List<DailylearningItem>) {
		this.infos!!.addAll(infos)
		notifyDataSetChanged()
	}

	override fun getItemCount(): Int {
		return infos!!.size
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val info = infos!![position]
		holder.bindData(info)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

		if (viewHolders!!.size > 0) {
			// parent and viewType are ignored because every row uses the same layout.
			return viewHolders!!.removeAt(0)
		} else {
			return ViewHolder(mContext)
		}
	}

	fun setDatas(infos: ArrayList<DailylearningItem>) {
		this.infos = infos
		notifyDataSetChanged()
	}

	companion object {
		/**
		 * These values are computed once, when the companion object is first used. The cover width
		 * is the screen width minus 30dp, and the height is 3/5 of that width. For example, a 1080
		 * px screen at density 3 gives 1080 - 90 = 990 px wide and 990 / 5 * 3 = 594 px high.
		 */
		var img_w = AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(AppContext.instance.getContext(), 30f)
		var img_h = (img_w / 5f * 3f).toInt()
		var dp10 = ScreenUtils2.dpToPx(AppContext.instance.getContext(), 10f)
		var dp4 = ScreenUtils2.dpToPx(AppContext.instance.getContext(), 4f)

		class ViewHolder (var mContext: Activity?) : RecyclerView.ViewHolder(View.inflate(mContext, R.layout.item_main_like2, null)), View.OnClickListener {

			@BindView(R.id.iv_main_video_img)
			lateinit var iv_main_video_img: ImageView
			@BindView(R.id.iv_video_author_img)
			lateinit var iv_video_author_img: ImageView
			@BindView(R.id.iv_item_collect_icon)
			lateinit var iv_item_collect_icon: ImageView
			@BindView(R.id.iv_item_share)
			lateinit var iv_item_share: ImageView

			@BindView(R.id.tv_main_video_title)
			lateinit var tv_main_video_title: TextView
			@BindView(R.id.tv_video_author_name)
			lateinit var tv_video_author_name: TextView
			@BindView(R.id.tv_main_video_msg)
			lateinit var tv_main_video_msg: TextView
			@BindView(R.id.tv_main_video_fufei)
			lateinit var tv_main_video_fufei: TextView
			@BindView(R.id.tv_main_item_collect_num)
			lateinit var tv_main_item_collect_num: TextView
			@BindView(R.id.tv_main_item_comment_num)
			lateinit var tv_main_item_comment_num: TextView
			@BindView(R.id.tv_main_item_share_num)
			lateinit var tv_main_item_share_num: TextView

			@BindView(R.id.v_item_collect_click)
			lateinit var v_item_collect_click: View
			@BindView(R.id.v_item_comment_click)
			lateinit var v_item_comment_click: View
			@BindView(R.id.v_item_share_click)
			lateinit var v_item_share_click: View

			init {
				// This must run before any lateinit view below is read, or the reads fail as
				// uninitialized.
				ScreenUtils2.injectViewsByAnnotation(this, itemView)
				iv_main_video_img.getLayoutParams().width = img_w
				iv_main_video_img.getLayoutParams().height = img_h
				tv_main_video_title.paint.setFakeBoldText(true)
				tv_video_author_name.paint.setFakeBoldText(true)
				itemView.setOnClickListener(this)
			}

			fun bindData(info: DailylearningItem): View {

				tv_main_item_share_num.text = info.sharenum
				tv_main_item_collect_num.text = info.collectionnum
				tv_main_item_comment_num.text = info.commentnum
				// Listeners and tags are set again on every bind, so a reused holder always
				// reports the item it currently shows.
				v_item_collect_click.setOnClickListener(this)
				v_item_comment_click.setOnClickListener(this)
				v_item_share_click.setOnClickListener(this)
				iv_item_share.setOnClickListener(this)
				v_item_collect_click.tag = info
				v_item_comment_click.tag = info
				v_item_share_click.tag = info
				iv_item_share.tag = info
				itemView.tag = info
				// These tags are strings built from rid plus a suffix, such as "42iv" and "42tv"
				// for rid 42. Because they are not items, onClick would ignore these views.
				iv_item_collect_icon.tag = "" + info.rid + "iv"
				tv_main_item_collect_num.tag = "" + info.rid + "tv"
				// An iscollection of 0 shows the plain icon with grey text. Any other value shows
				// the collected icon and colour.
				if (0 == info.iscollection) {// 是否收藏 1:收藏
					iv_item_collect_icon.setImageResource(R.drawable.mian_item_collect_icon)
					tv_main_item_collect_num.setTextColor(Color.parseColor("#999999"))
				} else {
					iv_item_collect_icon.setImageResource(R.drawable.mian_item_collected_icon)
					tv_main_item_collect_num.setTextColor(Color.parseColor("#00c8bb"))
				}

				ImageLoader.getInstance().displayImage(info!!.image, iv_main_video_img, ImageOptions.roundColorOptions(mContext, 5), mContext)

				ImageLoader.getInstance().displayImage(info.columnimg, iv_video_author_img,
						ImageOptions.circleFrameSizedOptions(mContext,
								1f, Color.parseColor("#f2f2f2")),mContext)

				tv_main_video_title.text = info.title
				tv_video_author_name.text = info.columnname

				// For example, playnum "120" with a duration of 75 gives "120播放 | " followed by
				// the clock form of 75 seconds.
				tv_main_video_msg.text = info.playnum + "播放 | " + StringUtils.formatSecondsClock(info.duration.toLong())

				// isAlbumVIP is compared as a string. Any value other than "1" hides the badge and
				// uses the wider dp10 margin, while "1" shows the badge and uses the narrower dp4
				// margin.
				if ("1" != info.isAlbumVIP) {
					tv_main_video_fufei.visibility = View.GONE
					(tv_main_video_msg.layoutParams as RelativeLayout.LayoutParams).leftMargin = dp10
				} else {
					tv_main_video_fufei.visibility = View.VISIBLE
					(tv_main_video_msg.layoutParams as RelativeLayout.LayoutParams).leftMargin = dp4
				}

				return itemView
			}

			override fun onClick(view: View?) {
				// This returns early for any view whose tag is not a DailylearningItem.
				if (view == null || view!!.tag == null || view!!.tag !is DailylearningItem)
					return
				val info = view!!.tag as DailylearningItem
				// The share request carries rid and rtype as a string. An rtype of 11 opens the
				// WeChat/Weibo panel with the share image. Otherwise, non-VIP items get the
				// four-platform panel and VIP items get the WeChat panel.
				if (view == v_item_share_click || view == iv_item_share) {
					val req = AddShareCountReq(info.rid, "" + info.rtype)
					if (info.rtype == 11) {
						ShareHelper.showWeChatWeiboSharePanelWithListener(req, "", "", mContext, info.shareinfo,
								info.shareinfo.imageUrl,ShareCallback(mContext))
					} else {
						// 如果不是vip
						if ("1" != info.isAlbumVIP) {
							ShareHelper.showFourPlatformSharePanelWithParams(req, "", "", mContext, info.shareinfo, ShareCallback(mContext))
						} else {
							ShareHelper.showWeChatSharePanelWithParams(req, "", "", mContext, info.shareinfo, ShareCallback(mContext))

						}
					}

				} else if (view == v_item_collect_click) {
					MobclickAgent.onEvent(mContext, "", "video_collect_click")
					// This passes the bound item's current iscollection. The icon and count are
					// not changed here.
					AppUtils.toggleCollection(mContext, info.iscollection, info.rtype, info.rid)
				} else if (view == v_item_comment_click) {
					// The comment area opens VideoDetailActivity with "false", "true". A tap on
					// the rest of the card opens VideoDetailActivity2 with "false", "false".
					VideoDetailActivity.actionStart(mContext,
							info.rid,
							"false",
							"true")
				} else if (view == itemView) {
					VideoDetailActivity2.actionStart(mContext,
							info.rid,
							"false",
							"false")
				}
			}

		}
	}

}
