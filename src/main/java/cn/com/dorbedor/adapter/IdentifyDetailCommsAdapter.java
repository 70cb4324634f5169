/*
 * Binds Iwcomms comments to list rows, where an optional header item inserted at index 0 by
 * setFirstView is inflated from a caller-given layout whose edit field starts AddCommentActivity
 * for a new top-level comment. Every other row reuses an item_comment view through a ViewHolder
 * kept as the view's tag, and shows avatar, name, formatted time, content, an optional quoted
 * reply and a praise control. A PraiseManager is built per bind, and its finish callback writes
 * the new praised state and count back into the item. The comment button opens a
 * CommentPopupWindow held in pw, whose reply or report choice dismisses it and starts
 * AddCommentActivity or ReportActivity. setComms replaces the list, so a header added earlier
 * stays only if the new list holds it.
 */
package cn.com.dorbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AddCommentActivity;
import cn.com.dorbedor.activity.ReportActivity;
import cn.com.dorbedor.activity.UserDetailActivity;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.PraiseManager;
import cn.com.dorbedor.model.Iwcomms;
import cn.com.dorbedor.util.SharedPreferencesManager;
import cn.com.dorbedor.widget.CommentPopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.AppUtils;

public class IdentifyDetailCommsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<Iwcomms> iwdtos;
	private int mLayoutId;
	private Iwcomms mFirstIwdto;
	private CommentPopupWindow pw;	
	private String videoId;
	private String identifyid;
	
	public IdentifyDetailCommsAdapter(Context context,String videoId,String identifyid) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
		this.videoId =videoId;
		this.identifyid=identifyid;
	}

	@Override
	public int getCount() {
		// The count includes the header item when setFirstView has inserted one.
		return iwdtos == null ? 0 : iwdtos.size();
	}

	@Override
	public Iwcomms getItem(int position) {
		return iwdtos == null ? null : iwdtos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Iwcomms item = getItem(position);

		// 第一个item是一个占位平，用来填充滑动部分的空间
		if (mFirstIwdto != null && mFirstIwdto == item) {
			convertView = inflater.inflate(mLayoutId, null);
			EditText etAddComm = (EditText) convertView
					.findViewById(R.id.et_add_comm);
			etAddComm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts a top-level comment: no prefix text, "0" where the reply path passes
					// pcommentid, and identifyid where the reply path passes the comment id.
					AddCommentActivity.actionStart2(111, mContext, 274, videoId, SharedPreferencesManager.getIdentity(), null,identifyid,"0",identifyid,null,0,null);
				}
			});
		} else {
			ViewHolder holder;
			// The header view is never tagged, so requiring a tag keeps a recycled header from
			// being used as a comment row.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.item_comment, null);
				holder = new ViewHolder();
				holder.ivUserpic = (ImageView) convertView
						.findViewById(R.id.iv_ic_userpic);
				holder.username = (TextView) convertView
						.findViewById(R.id.tv_ic_username);
				holder.intime = (TextView) convertView
						.findViewById(R.id.tv_ic_intime);
				holder.praisenum = (TextView) convertView
						.findViewById(R.id.tv_ic_praisenum);
				holder.praiseImage = (ImageView) convertView
						.findViewById(R.id.iv_ic_praise);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_ic_content);

				holder.commentBtn = (ImageView) convertView
						.findViewById(R.id.comment_btn);
				holder.origCommentArea = (LinearLayout) convertView
						.findViewById(R.id.orig_comment_area);
				holder.origCommentUname = (TextView) convertView
						.findViewById(R.id.orig_comment_uname);
				holder.origCommentText = (TextView) convertView
						.findViewById(R.id.orig_comment_text);
				convertView.setTag(holder);
			}
			
			// Listeners are set again on every bind because a recycled row may last have shown
			// another item; each closure captures the current item.
			holder.commentBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopupWindow(v, item.identifyid,item.pcommentid,item.username);
				}
			});

			// 点赞
			paise(item, holder.praiseImage, holder.praisenum);

			ImageLoader.getInstance().displayImage(item.photourl,
					holder.ivUserpic, ImageOptionsFactory.getPhotoDisplayOptions());
			holder.ivUserpic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserDetailActivity.actionStart(mContext, item.userid);
				}
			});

			holder.username.setText(item.username);
			holder.intime.setText(DateUtil.formatTime(item.intime));
			holder.content.setText(item.content);
			
			// Runs on every bind so a recycled row does not keep the quoted reply of its previous
			// item.
			setReply(holder, item);
		}
		
		return convertView;
	}
	
	
	/**
	 * Shows the quoted area filled from item.reply when it is non-null and hides it otherwise.
	 */
	private void setReply(ViewHolder holder, Iwcomms item) {
		if (item.reply != null) {
			AppUtils.showView(holder.origCommentArea);
			holder.origCommentUname.setText(item.reply.username);
			holder.origCommentText.setText(item.reply.content);
		}else{
			AppUtils.hideView(holder.origCommentArea);
		}
	}

	/**
	 * Seeds the manager from the model's praisenum and praised values; the id supplier reads
	 * comm.identifyid only when the manager asks for it. On finish the count read back from the
	 * manager gains or loses one and is stored in the model, so a later rebind shows it: a count
	 * of 5 becomes 6 after praising and 4 after unpraising.
	 */
	private void paise(final Iwcomms comm, ImageView praiseImageView,
			final TextView praiseCountView) {
		final PraiseManager manager = new PraiseManager(
				400, praiseImageView,
				praiseCountView, mContext, new PraiseManager.OnPraiseId() {
					@Override
					public String id() {
						return comm.identifyid;
					}
				});
		manager.setPraiseCount(comm.praisenum + "");
		manager.changePraiseState(comm.praised);
		manager.setOnPraiseFinishListener(new PraiseManager.PraiseFinishListener() {
			@Override
			public void onPraiseFinish(boolean isPraise) {
				int praiseCount = manager.getPraiseCount();
				if (isPraise) {
					comm.praised = true;
					praiseCount++;
				} else {
					comm.praised = false;
					praiseCount--;
				}
				comm.praisenum = praiseCount;
				manager.setPraiseCount(praiseCount + "");
			}
		});
	}

	/**
	 * Inserting at index 0 shifts every comment down by one position, so position 0 renders the
	 * header.
	 */
	public void setFirstView(int layoutId, Iwcomms firstComm) {
		mLayoutId = layoutId;
		mFirstIwdto = firstComm;
		if (iwdtos == null) {
			iwdtos = new ArrayList<Iwcomms>();
		}
		iwdtos.add(0, firstComm);
	}

	/**
	 * Returns the live list, header included.
	 */
	public List<Iwcomms> getComms() {
		return iwdtos;
	}

	public void setComms(List<Iwcomms> comms) {
		this.iwdtos = comms;
	}

	/**
	 * Each call builds a new popup, replaces pw with it and shows it 10 pixels below the pressed
	 * button.
	 */
	private void showPopupWindow(View commentBtn,final String commentid,final String pcommentid,final String username) {
		pw = new CommentPopupWindow(mContext, commentBtn);
		pw.showAsDropDown(commentBtn, 0, 10);
		pw.setReplyClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopUpWindow();
				// The reply starts with the replied-to username as prefix text, passing pcommentid
				// and then commentid.
				AddCommentActivity.actionStart2(111,mContext,274, videoId,SharedPreferencesManager.getIdentity(),"回复"+username+":",identifyid,pcommentid,commentid,null,0,null);
			}
		});
		pw.setReportClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopUpWindow();
				ReportActivity.actionStart(mContext,commentid,0);
			}
		});
	}

	/**
	 * Clears pw only after dismissing a showing popup.
	 */
	private void dismissPopUpWindow() {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
			pw = null;
		}
	}

	/**
	 * Holds the views of one item_comment row, looked up once at inflation.
	 */
	class ViewHolder {
		ImageView ivUserpic ;
		TextView username ;
		TextView intime ;
		ImageView praiseImage;
		TextView praisenum;
		TextView content;
		
		ImageView commentBtn; // 评论按钮
		LinearLayout origCommentArea; // 原始评论区域
		TextView origCommentUname; // 原始文本的用户名
		TextView origCommentText; // 原始评论文本
	}

}
