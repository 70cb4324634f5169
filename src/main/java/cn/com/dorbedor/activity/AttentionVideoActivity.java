/*
 * Shows the user's praise records for videos, articles and audio in a list loaded from a remote
 * service, and lets the user select and delete them. onStart resets paging and calls reqDatas.
 * reqDatas merges each response into videoList, dropping entries whose resouceid is already there,
 * then calls setCvAdapter, which binds every row through initItemUI. The fields isDelete,
 * isAllselect and cvSelectedItems hold the edit-mode state shared by the click handlers, the row
 * binder and the delete flow. deleteDatas sends the selected resouceid/opetype pairs and, on
 * success, removes those rows locally.
 */
package cn.com.dorbedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.BaseRes;
import cn.com.dorbedor.model.DelCollectAndAttentionVideoReq2;
import cn.com.dorbedor.model.DeleteLikeItem;
import cn.com.dorbedor.model.FindCommedVideoReq;
import cn.com.dorbedor.model.FindPraiseRes;
import com.example.modulecommon.entity.PraiseInfo;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.CustomDialog;
import cn.com.dorbedor.widget.CustomDialog.OnDialogListener;
import cn.com.dorbedor.widget.TitleView;
import cn.com.dorbedor.widget.TitleView.OnBtnClickListener;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;
import com.example.modulecommon.utils.StringUtils;

/**
 *我的关注
 */
public class AttentionVideoActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {
	TitleView titleView;

    private TextView vedioName, tv_playNum ,praiseinfo_tv;
    private ImageView img_video;
    private LinearLayout delete_allselect, delete_confrim;
    TextView allSelect_tv, alertMessage_tv;
    ImageView selectImg;
    LinearLayout progressContent;
    RelativeLayout no_Record_layout, haveRecord_layout;
    /**
     * Never assigned in the code shown here.
     */
    private ILoadingLayout endLabels;
    /**
     * Read once, when the activity is created, and sent with both the list request and the delete
     * request.
     */
    String userId=UserPrefs.getUserId();
    /**
     * True while the list is in edit mode. Rows then show checkboxes, and taps toggle selection
     * instead of opening a detail screen.
     */
    boolean isDelete = false;

    CommonAdapter<PraiseInfo> cvAdapter;
    /**
     * Rows currently chosen for deletion. Membership is checked by comparing resouceid rather than
     * by set lookup, both when toggling and when drawing checkboxes.
     */
    HashSet<PraiseInfo> cvSelectedItems=new HashSet<PraiseInfo>();
    /**
     * While true, rows from later pages are added to the selection as they arrive, so "select all"
     * keeps covering the whole list.
     */
    boolean isAllselect = false;
    View foot_layout ;
    List<PraiseInfo> videoList=new ArrayList<PraiseInfo>();
    private ListView cv_RefreshListView;
    private ListView cvListView;
    /**
     * Reused buffer for the delete request. It is cleared before each confirm, so earlier
     * deletions are not sent again.
     */
    List<DeleteLikeItem> videosId_delete=new ArrayList<DeleteLikeItem>();
    /**
     * The next page to request. It starts at 1 and advances only after a response that holds at
     * least one record. Page 1 replaces the list and later pages append to it.
     */
    int pageNum_Video = 1;
    private View mBack;
    /**
     * Counts rows appended by the most recent merge in reqDatas.
     */
    int selection = 0;
    TextView mEditBtn;
    ImageView iv_audio_entry_way;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_attentionvideo2);
        ScreenUtils2.adjustStatusBarHeight(this);     
        initUI();
    }

    @Override
    protected void onStart() {
        // Runs every time the screen becomes visible, so the list is fetched again after returning
        // from a detail screen.
        super.onStart();

        // Emptying the list and notifying an existing adapter removes stale rows before the
        // reload. Resetting the page to 1 makes the next response replace the list rather than
        // append to it.
        videoList.clear();
        if(cvAdapter!=null){
            cvAdapter.notifyDataSetChanged();
        }
        pageNum_Video = 1;
        AppUtils.showView(progressContent.findViewById(R.id.progress_bar));
        TextView textView = (TextView) (TextView) progressContent.findViewById(R.id.tv_tip);
        AppUtils.showView(textView);
        textView.setText("正在加载…");
        reqDatas();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// Passes the focus state on, so the audio entry icon's playing animation follows whether
    	// this window has focus.
    	AppUtils.updatePlayingAnimation(this,iv_audio_entry_way,hasFocus);
    }

    private void initUI() {
    	iv_audio_entry_way = (ImageView) this.findViewById(R.id.iv_audio_entry_way);
    	progressContent = (LinearLayout) findViewById(R.id.progesss_content);
        no_Record_layout= (RelativeLayout) findViewById(R.id.no_Record_layout);
        alertMessage_tv= (TextView) findViewById(R.id.alertMessage_tv);
        haveRecord_layout= (RelativeLayout) findViewById(R.id.haveRecord_layout);

        foot_layout= findViewById(R.id.cvfoot_layout);
        delete_allselect = (LinearLayout) findViewById(R.id.delete_allselect);
        delete_confrim = (LinearLayout) findViewById(R.id.delete_confrim);
        allSelect_tv = (TextView) findViewById(R.id.allSelect_tv);
        cv_RefreshListView = (ListView) findViewById(R.id.cv_RefreshListView);


        // Uses the clicked row's id, cast to int, as the index into videoList.
        cv_RefreshListView.setOnItemClickListener(new OnItemClickListener(){

        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position,
        			long id) {
        		 // In edit mode a tap toggles the row. If its resouceid is already selected it is
        		 // removed, otherwise the row object is added.
        		 if(isDelete){
        			 
        			boolean isContain=false;
    	    		 for(Iterator<PraiseInfo> it = cvSelectedItems.iterator(); it.hasNext();){
    	    		    PraiseInfo s = it.next();
    	    		    if(s.resouceid.equals(videoList.get((int) id).resouceid)){
                            // The loop must break straight after this remove, because advancing a
                            // HashSet iterator after the set has been changed directly throws
                            // ConcurrentModificationException.
                            cvSelectedItems.remove(s);
    	    		    	isContain=true;
    	    		    	break;
    	    		    }
    	    		 }
                     if(isContain){
                    	 // Deselecting any single row means the selection no longer covers
                    	 // everything, so the select-all flag and its label are reset.
                    	 isAllselect=false;
                         allSelect_tv.setText("全选");
                     }else{
                    	 cvSelectedItems.add(videoList.get((int) id));
                     }
                     // Redraws the rows so each checkbox reflects the new selection.
                     cvAdapter.notifyDataSetChanged();

        		 }else{
        			 
        			 // Outside edit mode the tap opens a detail screen chosen by opetype, passing
        			 // the resouceid. Other opetype values do nothing.
        			 if(videoList.get((int) id).opetype==6){
        				 VideoDetailActivity.actionStart(AttentionVideoActivity.this, videoList.get((int) id).resouceid);
        			 }else if(videoList.get((int) id).opetype==3){
        				 ReadDetailActivity.actionStart(AttentionVideoActivity.this, videoList.get((int) id).resouceid);
        			 }else if(videoList.get((int) id).opetype==2){
        				 Intent audioIntent=new Intent(AttentionVideoActivity.this,AudioDetailActivity.class);
        				 audioIntent.putExtra("audioId", videoList.get((int) id).resouceid);
        				 startActivity(audioIntent);
        			 }
        		 }
        		
        	}
        	
        });
        delete_allselect.setOnClickListener(this);
        delete_confrim.setOnClickListener(this);
        mBack = findViewById(R.id.back_new);
        mBack.setOnClickListener(this);
        mEditBtn = (TextView)findViewById(R.id.edit_btn);
        mEditBtn.setOnClickListener(this);
    }




    private void initTitleView() {
		titleView=(TitleView)findViewById(R.id.titleView);

		titleView.setLeftBtnVisibility(View.VISIBLE);
		titleView.setRightBtnVisibility(View.VISIBLE);
		titleView.setRightBtnBackground(R.drawable.menu_edit);
		titleView.setRightBtn2Visibility(View.GONE);

		titleView.setRightBtnClickListener(titleViewBtnClick);
		titleView.setTitle("关注的视频");
    }

	/**
	 * Toggles edit mode in the same way as the edit_btn case in onClick, but swaps the title
	 * button's drawable instead of a text label. It does nothing until an adapter exists.
	 */
	private OnBtnClickListener titleViewBtnClick=new OnBtnClickListener(){

		@Override
		public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_right_btn:

                    if(cvAdapter!=null){
                        if(isDelete){
                            isDelete = false;
                            foot_layout.setVisibility(View.GONE);
                            cvSelectedItems.clear();
                            isAllselect = false;
                            allSelect_tv.setText("全选");
                            titleView.setRightBtnBackground(R.drawable.menu_edit);
                        }else{
                            isDelete = true;
                            foot_layout.setVisibility(View.VISIBLE);

                            titleView.setRightBtnBackground(R.drawable.menu_cancel);
                        }

                        cvAdapter.notifyDataSetChanged();
                    }
                    break;
            }
		
		}
		
	};
    /**
     * 视频
     */
    final void setCvAdapter() {
        // 视频
        if(videoList!=null){
            // A new adapter over videoList is built after every successful load that has records.
            // Each row is drawn by initItemUI, then its checkbox is set by comparing the row's
            // resouceid with every selected item.
            cvAdapter = new CommonAdapter<PraiseInfo>(this, videoList,
			    R.layout.item_collectvideo2) {
				@Override
				public void convert(ViewHolder helper, View convertView,
						PraiseInfo item, int position) {
					// This must run first: initItemUI assigns the shared selectImg field to this
					// row's checkbox view, and the lines below use it.
					initItemUI(helper, item);
					boolean isContain = false;
					for (Iterator<PraiseInfo> it = cvSelectedItems.iterator(); it
							.hasNext();) {
						PraiseInfo s = it.next();
						if (s.resouceid.equals(videoList.get(position).resouceid)) {
							isContain = true;
							break;
						}
					}

					if (isContain) {
						selectImg.setImageResource(R.drawable.btn_checkbox_checked);
					} else {
						selectImg.setImageResource(R.drawable.btn_checkbox_normal);
					}

				}

			};

			cv_RefreshListView.setAdapter(cvAdapter);
            // Hides the loading indicator once rows are bound.
            AppUtils.hideChildrenFrom(progressContent, 0);
        }else{
			cv_RefreshListView.setAdapter(null);
        }
	}

    /**
     * Fills one row and stores its views in the activity's fields, so those fields always refer to
     * the most recently bound row.
     */
    protected void initItemUI(ViewHolder helper, PraiseInfo item) {
	    selectImg =helper.getView(R.id.isSelect_img);

	    img_video =helper.getView(R.id.img_video);
	    vedioName =helper.getView(R.id.vedioName);
        tv_playNum =helper.getView(R.id.tv_playNum);
        praiseinfo_tv = helper.getView(R.id.praiseinfo_tv);
        TextView typeSize_tv = helper.getView(R.id.tv_type_size);
        ImageView typeIcon_iv = helper.getView(R.id.iv_type_icon);



	    ImageLoader.getInstance().displayImage(item.photov, img_video,
			    ImageOptionsFactory.getSmallestDisplayOptions());

        vedioName.setText(item.title);
        tv_playNum.setText(AppUtils.formatCountString(item.playnum));
        praiseinfo_tv.setText(AppUtils.formatCountString(item.praisenum));

        // Checkboxes appear only in edit mode.
        if(isDelete){
            selectImg.setVisibility(View.VISIBLE);
        }else{
            selectImg.setVisibility(View.GONE);
        }

        // The duration is shown only when it parses as a whole number of seconds. A null, empty or
        // non-numeric duration throws NumberFormatException and the label is hidden.
        try {
            long size = Long.parseLong(item.duration);
            typeSize_tv.setText(StringUtils.formatSecondsClock(size));
            typeSize_tv.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
           typeSize_tv.setText("");
            typeSize_tv.setVisibility(View.GONE);
        }

        // 2: audio, 3: article, 6: video
        switch (item.opetype){
            case 2:
                typeIcon_iv.setImageResource(R.drawable.icon_type_audio_list);
                break;
            case 3:
                typeIcon_iv.setImageResource(R.drawable.icon_type_article_list);
                break;
            case 6:
                typeIcon_iv.setImageResource(R.drawable.icon_type_video_list);
                break;
        }

        ((TextView)helper.getView(R.id.tv_date)).setText(DateUtil.formatTime(item.intime));

    }
    /**
     * Guards against overlapping list requests. It is cleared in both the success and the error
     * callback.
     */
    boolean isReqing = false;
    final void reqDatas() {
        // If a request is already running, a second call is ignored rather than queued.
        if(!isReqing){
            isReqing = true;
            FindCommedVideoReq reqFindPraiseVideo = new FindCommedVideoReq(
                    userId, pageNum_Video, Integer.MAX_VALUE);
            new AsyncGsonRequest<FindPraiseRes>(
                    "http://api.service.example:8081/myself/myselfPraiseRecord.do",
                    reqFindPraiseVideo,AttentionVideoActivity.this) {

                @Override
                protected void onPostExecute(FindPraiseRes findPraiseRes) {
                    isReqing = false;
                    // A null response or a nonzero recode is treated like a network error and
                    // shows the retry prompt.
                    if (findPraiseRes != null
                            && findPraiseRes.recode == 0) {
                        // With no praisePage, the empty state is shown and the edit button is
                        // hidden. The audio entry icon then sits 12dp from the right edge, against
                        // 60dp when the edit button is visible.
                        if(findPraiseRes.praisePage==null){
                            no_Record_layout.setVisibility(View.VISIBLE);
                            alertMessage_tv.setText("您还没有点过赞哦");
                            haveRecord_layout.setVisibility(View.GONE);
                            mEditBtn.setVisibility(View.GONE);
                            ((RelativeLayout.LayoutParams)iv_audio_entry_way.getLayoutParams()).rightMargin = ScreenUtils2.dpToPx(AttentionVideoActivity.this, 12);
                            
                        }else{
                        	mEditBtn.setVisibility(View.VISIBLE);
                        	((RelativeLayout.LayoutParams)iv_audio_entry_way.getLayoutParams()).rightMargin = ScreenUtils2.dpToPx(AttentionVideoActivity.this, 60); 
                            if (!findPraiseRes.praisePage.searchvideos.isEmpty()) {
                                no_Record_layout.setVisibility(View.GONE);
                                haveRecord_layout.setVisibility(View.VISIBLE);

                                // Page 1 rebuilds the list and skips entries with a null
                                // resouceid. For example, a response [A, B, A] gives videoList [A,
                                // B] and adds 2 to selection.
                                if (pageNum_Video == 1) {
                                    videoList.clear();
                                    //去除重复的视频
									for (PraiseInfo temp : findPraiseRes.praisePage.searchvideos) {
										boolean isRepeat = false;
										if(temp.resouceid!=null){
											for (PraiseInfo comVideo : videoList) {
												if (temp.resouceid.equals(comVideo.resouceid)) {
													isRepeat = true;
													break;
												}
											}
											if (!isRepeat) {
												videoList.add(temp);
												selection++;
											}
										}
									}
                                } else {
                                	// Later pages append only resouceids not already listed. For
                                	// example, with [A, B] listed, a page [B, C] appends C and
                                	// leaves selection at 1.
                                	selection = 0;
                                	//去除重复的视频
									for (PraiseInfo temp : findPraiseRes.praisePage.searchvideos) {
										boolean isRepeat = false;
										for (PraiseInfo comVideo : videoList) {
											if (temp.resouceid.equals(comVideo.resouceid)) {
												isRepeat = true;
												break;
											}
										}
										if (!isRepeat) {
											videoList.add(temp);
											selection++;
										}
									}
                                    if(isAllselect){
                                      // Adds every entry of the page to the selection, including
                                      // entries just skipped as duplicates.
                                      for(PraiseInfo praiseInfo:findPraiseRes.praisePage.searchvideos){
                                          cvSelectedItems.add(praiseInfo);
                                      }
                                    }
                                }
                                setCvAdapter();

                                // Advanced only here, so an empty page does not move the cursor.
                                pageNum_Video++;
                            } else if (pageNum_Video == 1) {
                                no_Record_layout.setVisibility(View.VISIBLE);
                                alertMessage_tv.setText("您还没有点过赞哦");
                                haveRecord_layout.setVisibility(View.GONE);
                                AppUtils.hideChildrenFrom(progressContent, 0);
                            } else {
                                showToast(getResources().getString(
                                        R.string.msg_nomoredata));
                            }

                        }
                    } else {
                        reTry();
                    }
                }

                @Override
                protected void onPostError(VolleyError error) {
                    NetErrorHelper.handleError(AttentionVideoActivity.this, error, AttentionVideoActivity.this);
                    isReqing = false;
                    reTry();

                }
                // Hides the spinner and turns the tip text into a tap-to-retry prompt. Tapping
                // restores the loading text and calls reqDatas again.
                private void reTry(){
                	 final View view = progressContent.findViewById(R.id.progress_bar);
                     AppUtils.hideView(view);
                     final TextView textView = (TextView) (TextView) progressContent.findViewById(R.id.tv_tip);
                     textView.setText("加载失败，点击重试！");

                     textView.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {
                             AppUtils.showView(view);
                             textView.setText("正在加载…");
                             //重新请求数据
                             reqDatas();
                         }
                     });
                }

            }.execute();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_new:
            	finish();
            	break;
            // Switches edit mode on or off and flips the button label. Leaving edit mode also
            // clears the selection and the select-all state. Before any records have loaded,
            // cvAdapter is null and the tap does nothing.
            case R.id.edit_btn:
            	if (cvAdapter != null) {
            		if (isDelete) {
            			isDelete = false;
            			foot_layout.setVisibility(View.GONE);
            			cvSelectedItems.clear();
            			isAllselect = false;
            			allSelect_tv.setText("全选");
            			((TextView)view).setText("编辑");
            		} else {
            			isDelete = true;
            			foot_layout.setVisibility(View.VISIBLE);
            			((TextView)view).setText("取消");
            		}

            		cvAdapter.notifyDataSetChanged();
            	}
            	break;
            case R.id.delete_allselect:

				// Toggles select-all. Selecting adds every row the adapter counts. Deselecting
				// empties the selection.
				if (isAllselect) {
					isAllselect = false;

					cvSelectedItems.clear();
					allSelect_tv.setText("全选");
				} else {
					isAllselect = true;

					for (int i = 0; i < cvAdapter.getCount(); i++) {
						cvSelectedItems.add(videoList.get(i));
					}

					allSelect_tv.setText("取消全选");
				}

				cvAdapter.notifyDataSetChanged();
			
				break;

			case R.id.delete_confrim:
				// The confirm dialog appears only when something is selected. Its text differs for
				// select-all, but both branches send the same request.
				if (cvSelectedItems.size() > 0 ) {

						final CustomDialog dialog = new CustomDialog(this);
						
						if (isAllselect) {
							dialog.setContent("清空所有的点赞记录？");
						} else {
							dialog.setContent("删除选中的点赞记录？");
						}
						dialog.show();
						dialog.setButtonListener(new OnDialogListener() {
							@Override
							public void onConfirmClick() {
								// Builds the request from the current selection. Each item becomes
								// a DeleteLikeItem holding its resouceid and opetype.
								videosId_delete.clear();
								for (PraiseInfo video : cvSelectedItems) {
									videosId_delete.add(new DeleteLikeItem(video.resouceid,video.opetype));

								}

								if (isAllselect) {
									DelCollectAndAttentionVideoReq2 req = new DelCollectAndAttentionVideoReq2(
											userId, videosId_delete);
									deleteDatas(req);
									
								} else {
									DelCollectAndAttentionVideoReq2 req = new DelCollectAndAttentionVideoReq2(
											userId, videosId_delete);
									deleteDatas(req);
								}

								dialog.dismiss();
							}
	
							@Override
							public void onCancelClick() {
								dialog.dismiss();
							}
						});
					}
				break;
		}

	}

    /**
     * On success the selected rows are dropped from videoList, the empty state is shown if nothing
     * remains, and the selection is cleared. On a network error the list and the selection stay
     * unchanged. A nonzero recode changes nothing and shows no message.
     */
    final void deleteDatas(DelCollectAndAttentionVideoReq2 req) {
        new AsyncGsonRequest<BaseRes>("http://api.service.example:8081/myself/delPraiseRecordByUserid.do", req,
        		AttentionVideoActivity.this) {
            @Override
            protected void onPostExecute(BaseRes baseRes) {
                if (baseRes != null && baseRes.recode == 0) {
                    videoList.removeAll(cvSelectedItems);
                    if (videoList.isEmpty()) {
                        no_Record_layout.setVisibility(View.VISIBLE);
                        alertMessage_tv.setText("您还没有点过赞哦");
                        haveRecord_layout.setVisibility(View.GONE);
                        
                    }
                    cvSelectedItems.clear();
                    cvAdapter.notifyDataSetChanged();
                    showToast("成功删除");
                }

            }

            @Override
            protected void onPostError(VolleyError error) {
                NetErrorHelper.handleError(AttentionVideoActivity.this, error, AttentionVideoActivity.this);
                showToast("删除失败，请检查网络");
            }
        }.execute();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads from page 1, so the response replaces the list.
        pageNum_Video = 1;
        reqDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up requests the page in pageNum_Video and appends it.
        reqDatas();
    }
}
