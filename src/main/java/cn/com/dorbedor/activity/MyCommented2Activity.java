/*
 * Shows the user's own comments on videos and articles in a list, loads them from a server and
 * lets the user select and delete them. onStart resets the list and page counter and calls
 * reqDatas, whose callback merges the results while dropping repeated videoid values and then
 * rebuilds the adapter through setCvAdapter. initItemUI and the adapter's convert draw each row.
 * The edit button toggles isDelete, which switches an item tap from opening a detail screen to
 * adding or removing the item in cvSelectedItems; the footer's select-all and confirm buttons fill
 * that set and send it through deleteDatas.
 */
package cn.com.dorbedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import cn.com.dorbedor.model.DelCommentReq;
import cn.com.dorbedor.model.DeleteCommentItem;
import cn.com.dorbedor.model.FindCommedVideoReq;
import cn.com.dorbedor.model.FindCommedVideoRes;
import cn.com.dorbedor.model.VideosInfo;
import cn.com.dorbedor.net.AsyncGsonRequest;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.widget.CustomDialog;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import com.example.modulecommon.utils.DateUtil;
import cn.com.dorbedor.util.AppUtils;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

public class MyCommented2Activity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    LinearLayout progressContent;
    private ILoadingLayout endLabels;
    /**
     * Read once when the activity object is constructed, then sent with both the load request and
     * the delete request.
     */
    String userId = UserPrefs.getUserId();
    /**
     * True while edit mode is on; it controls whether initItemUI shows each row's checkbox and
     * what an item tap does.
     */
    boolean isDelete = false;
    /**
     * Items chosen for deletion. Taps and row drawing match entries by videoid, while add and
     * removeAll rely on the set's own element equality.
     */
    HashSet<VideosInfo> cvSelectedItems = new HashSet<VideosInfo>();
    /**
     * Set by the select-all button and cleared when any row is deselected or edit mode is left;
     * while set, items from later pages join the selection and the confirm dialog uses its
     * clear-all wording.
     */
    boolean isAllselect = false;
    TextView allSelect_tv, mEditBtn, alertMessage_tv;
    RelativeLayout haveRecord_layout, no_Record_layout;
    CommonAdapter<VideosInfo> cvAdapter;
    List<VideosInfo> videoList = new ArrayList<VideosInfo>();
    private ImageView img_video;
    /**
     * Rebuilt from cvSelectedItems on each delete confirmation.
     */
    ArrayList<DeleteCommentItem> videosId_delete = new ArrayList<DeleteCommentItem>();
    private View foot_layout;
    private LinearLayout delete_allselect, delete_confrim;
    /**
     * pageNum_Video is the next page to request, and page 1 replaces the list instead of
     * appending; selection counts the items a load added.
     */
    int pageNum_Video = 1, selection = 0;
    private ListView cv_RefreshListView;
    private ListView cvListView;
    /**
     * Guards reqDatas so that only one load request runs at a time; it is cleared in both the
     * result and the error callback.
     */
    boolean isReqing = false;
    /**
     * Reassigned by initItemUI for the row being bound and read by convert right after, so the two
     * calls must stay in that order.
     */
    ImageView selectImg;
    private View mBack;
    private TextView tv_playNum, praiseinfo_tv, vedioName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_mycommented2);
        ScreenUtils2.adjustStatusBarHeight(this);
        initUI();
    }

    private void initUI() {

        progressContent = (LinearLayout) findViewById(R.id.progesss_content);
        no_Record_layout = (RelativeLayout) findViewById(R.id.no_Record_layout);
        alertMessage_tv = (TextView) findViewById(R.id.alertMessage_tv);
        haveRecord_layout = (RelativeLayout) findViewById(R.id.result_layout);
        foot_layout = findViewById(R.id.foot_layout);
        delete_allselect = (LinearLayout) findViewById(R.id.delete_allselect);
        delete_confrim = (LinearLayout) findViewById(R.id.delete_confrim);
        allSelect_tv = (TextView) findViewById(R.id.allSelect_tv);

        // 评论列表
        cv_RefreshListView = (ListView) findViewById(R.id.commentedVideo_RefreshListView);

        // The row id is treated as an index into videoList.
        cv_RefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                VideosInfo cv_SelectedItem;

                if (isDelete) {

                    boolean isAddtoList = true;
                    // If an entry with the tapped row's videoid is found, it is removed and the
                    // loop stops at once; continuing after removing from the set outside its
                    // iterator would make the next iterator step throw
                    // ConcurrentModificationException.
                    for (Iterator<VideosInfo> iterator = cvSelectedItems.iterator(); iterator.hasNext();) {
                        cv_SelectedItem = iterator.next();
                        if (cv_SelectedItem.videoid.equals(videoList.get((int) id).videoid)) {
                            isAddtoList = false;
                            cvSelectedItems.remove(cv_SelectedItem);
                            break;
                        }
                    }

                    // Deselecting any row drops the select-all state, so the label and the dialog
                    // wording no longer claim that everything is chosen.
                    if (!isAddtoList) {
                        isAllselect = false;
                        allSelect_tv.setText("全选");
                    } else {
                        cvSelectedItems.add(videoList.get((int) id));
                    }

                    cvAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode the tap opens a detail screen chosen by type; any other
                    // type value does nothing.
                    VideosInfo info = videoList.get((int) id);
                    if ("video".equals(info.type)) {
                        // 视频
                        VideoDetailActivity.actionStart(MyCommented2Activity.this, info.videoid);
                    } else if ("article".equals(info.type)) {
                        // 文章
                        try {
                            ReadDetailActivity.actionStart(MyCommented2Activity.this, info.videoid);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        delete_allselect.setOnClickListener(this);
        delete_confrim.setOnClickListener(this);

        mBack = findViewById(R.id.back_new);
        mBack.setOnClickListener(this);

        mEditBtn = (TextView) findViewById(R.id.edit_btn);
        mEditBtn.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Clearing the list and resetting the page here makes every return to this screen, for
        // example from a detail screen, reload from page 1 with the loading tip shown.
        videoList.clear();
        if (null != cvAdapter) {
            cvAdapter.notifyDataSetChanged();
        }

        pageNum_Video = 1;

        AppUtils.showView(progressContent.findViewById(R.id.progress_bar));
        TextView tv_tip = (TextView) progressContent.findViewById(R.id.tv_tip);
        AppUtils.showView(tv_tip);
        tv_tip.setText("正在加载…");

        reqDatas();
    }

    final void reqDatas() {
        if (isReqing) {
            return;
        }

        isReqing = true;
        FindCommedVideoReq req = new FindCommedVideoReq(userId, pageNum_Video, Integer.MAX_VALUE);
        new AsyncGsonRequest<FindCommedVideoRes>("http://api.comments-demo.example:8081/myself/findComments.do", req, this) {

            @Override
            protected void onPostExecute(FindCommedVideoRes res) {
                // The flag is cleared before any check, so the next request can run whatever
                // arrived; when res is null or recode isn't 0, nothing else changes.
                isReqing = false;
                if (res != null) {
                    if (res.recode == 0) {
                        if (res.videopage != null && res.videopage.videoInfos != null) {
                            mEditBtn.setVisibility(View.VISIBLE);
                            if (!res.videopage.videoInfos.isEmpty()) {
                                no_Record_layout.setVisibility(View.GONE);
                                haveRecord_layout.setVisibility(View.VISIBLE);
                                boolean isRepeat;

                                // First page: the list is rebuilt, skipping items with a null
                                // videoid and repeats of an earlier videoid. Example: ids A, B, A,
                                // null give the list A, B, and selection grows by 2.
                                if (pageNum_Video == 1) {
                                    videoList.clear();
                                    // 只添加一些不重复的
                                    for (VideosInfo info : res.videopage.videoInfos) {
                                        isRepeat = false;
                                        if (info.videoid != null) {
                                            for (VideosInfo videoInfo : videoList) {
                                                if (info.videoid.equals(videoInfo.videoid)) {
                                                    isRepeat = true;
                                                    break;
                                                }
                                            }
                                            if (!isRepeat) {
                                                videoList.add(info);
                                                selection++;
                                            }
                                        }
                                    }
                                } else {
                                    // Later page: selection restarts at 0 and counts only the
                                    // appended items. Example: list A, B and page B, C append C,
                                    // so selection is 1.
                                    selection = 0;
                                    // 只添加一些不重复的
                                    for (VideosInfo info : res.videopage.videoInfos) {
                                        isRepeat = false;
                                        for (VideosInfo videoInfo : videoList) {
                                            if (info.videoid.equals(videoInfo.videoid)) {
                                                isRepeat = true;
                                                break;
                                            }
                                        }
                                        if (!isRepeat) {
                                            videoList.add(info);
                                            selection++;
                                        }
                                    }

                                    // With select-all on, every item of the new page joins the
                                    // selection so that the whole list stays selected.
                                    if (isAllselect) {
                                        for (VideosInfo info : res.videopage.videoInfos) {
                                            cvSelectedItems.add(info);
                                        }
                                    }
                                }

                                // The adapter is rebuilt rather than notified, and the page number
                                // advances only here, so an empty later page leaves it unchanged
                                // and the next pull asks for the same page again.
                                setCvAdapter();
                                pageNum_Video++;

                            } else if (pageNum_Video == 1) {
                                videoList.clear();
                                setCvAdapter();
                                mEditBtn.setVisibility(View.GONE);
                                no_Record_layout.setVisibility(View.VISIBLE);
                                alertMessage_tv.setText("您还没有评论过哦");
                                haveRecord_layout.setVisibility(View.GONE);
                            } else {
                                showToast(getResources().getString(R.string.msg_nomoredata));
                            }

                        } else {
                            // A missing page or item list also shows the empty state, but
                            // videoList keeps whatever it held.
                            mEditBtn.setVisibility(View.GONE);
                            no_Record_layout.setVisibility(View.VISIBLE);
                            alertMessage_tv.setText("您还没有评论过哦");
                            haveRecord_layout.setVisibility(View.GONE);
                        }

                    }
                }

            }

            @Override
            protected void onPostError(VolleyError error) {
                // After the shared error handling the flag is reset before reTry, so the retry tap
                // can start a new request.
                NetErrorHelper.handleError(MyCommented2Activity.this, error, MyCommented2Activity.this);
                isReqing = false;
                reTry();
            }

            // Hides the spinner and makes the tip clickable; a tap restores the spinner and the
            // loading text and calls reqDatas again.
            private void reTry() {
                final View progressBar = progressContent.findViewById(R.id.progress_bar);
                AppUtils.hideView(progressBar);
                final TextView tip = (TextView) progressContent.findViewById(R.id.tv_tip);
                tip.setText("加载失败，点击重试！");
                tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.showView(progressBar);
                        tip.setText("正在加载…");
                        reqDatas();
                    }
                });
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;

            case R.id.edit_btn:
                // Edit mode can only be toggled once an adapter exists, that is, after at least
                // one successful non-empty load. Leaving it clears the selection and the
                // select-all state.
                if (cvAdapter != null) {
                    if (isDelete) {
                        isDelete = false;
                        foot_layout.setVisibility(View.GONE);
                        cvSelectedItems.clear();
                        isAllselect = false;
                        allSelect_tv.setText("全选");
                        ((TextView) v).setText("编辑");
                    } else {
                        isDelete = true;
                        foot_layout.setVisibility(View.VISIBLE);
                        ((TextView) v).setText("取消");
                    }
                    cvAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.delete_allselect:
                // Turning select-all on adds the first getCount rows of videoList; turning it off
                // empties the whole set.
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

                // The confirm button does nothing while the selection is empty.
                if (cvSelectedItems.size() > 0) {

                    final CustomDialog dialog = new CustomDialog(this);

                    if (isAllselect) {
                        dialog.setContent("清空所有的评论？");
                    } else {
                        dialog.setContent("删除选中的评论？");
                    }

                    dialog.show();

                    dialog.setButtonListener(new CustomDialog.OnDialogListener() {

                        @Override
                        public void onConfirmClick() {
                            // Each selected item becomes a DeleteCommentItem carrying its
                            // commentid, type and videoid.
                            videosId_delete.clear();
                            for (Iterator<VideosInfo> iterator = cvSelectedItems.iterator(); iterator.hasNext();) {
                                VideosInfo item = iterator.next();
                                videosId_delete.add(new DeleteCommentItem(item.commentid, item.type, item.videoid));
                            }

                            DelCommentReq req;
                            if (isAllselect) {
                                req = new DelCommentReq(userId, videosId_delete);

                                deleteDatas(req);

                            } else {

                                req = new DelCommentReq(userId, videosId_delete);

                                deleteDatas(req);
                            }

                            // The dialog closes as soon as the request starts; the outcome is
                            // handled later in deleteDatas.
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the next result replace the list instead of appending.
        pageNum_Video = 1;
        reqDatas();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum_Video already points past the last non-empty page, so this asks for the next
        // one.
        reqDatas();
    }

    /**
     * Builds a new adapter over the same videoList object, so later changes to the list show after
     * notifyDataSetChanged; it then sets the adapter on the list view and calls
     * AppUtils.hideChildrenFrom on the progress container.
     */
    final void setCvAdapter() {
        if (videoList != null) {
            cvAdapter = new CommonAdapter<VideosInfo>(this, videoList, R.layout.item_comment2) {

                @Override
                public void convert(ViewHolder holder, View convertView, VideosInfo item, int position) {

                    // Must run first because it sets selectImg, which the checkbox code below
                    // reads.
                    initItemUI(holder, item);

                    boolean isSelected = false;
                    VideosInfo cv_SelectedItem;
                    // A row is checked when any selected item shares its videoid, found by
                    // scanning the whole set for each row drawn.
                    for (Iterator<VideosInfo> iterator = cvSelectedItems.iterator(); iterator.hasNext();) {
                        cv_SelectedItem = iterator.next();

                        if (cv_SelectedItem.videoid.equals(videoList.get(position).videoid)) {
                            isSelected = true;
                            break;
                        }
                    }
                    if (isSelected) {
                        selectImg.setImageResource(R.drawable.btn_checkbox_checked);

                    } else {
                        selectImg.setImageResource(R.drawable.btn_checkbox_normal);
                    }

                }
            };

            cv_RefreshListView.setAdapter(cvAdapter);
            AppUtils.hideChildrenFrom(progressContent, View.VISIBLE);

        } else {
            cv_RefreshListView.setAdapter(null);
        }
    }

    /**
     * Fills one row: the checkbox shows only in edit mode, the image loads through ImageLoader,
     * the time goes through DateUtil.formatTime and the counts become text by concatenation.
     */
    protected void initItemUI(ViewHolder holder, VideosInfo item) {

        selectImg = holder.getView(R.id.isSelect_img);

        if (isDelete) {
            selectImg.setVisibility(View.VISIBLE);
        } else {
            selectImg.setVisibility(View.GONE);
        }

        img_video = holder.getView(R.id.iud_fbvphoto);
        TextView iud_fbvdes = holder.getView(R.id.iud_fbvdes);
        TextView iud_fbvtime = holder.getView(R.id.iud_fbvtime);
        ImageLoader.getInstance().displayImage(item.photoi, img_video, ImageOptionsFactory.getSmallestDisplayOptions());

        iud_fbvdes.setText(item.content);
        iud_fbvtime.setText(DateUtil.formatTime(item.intime));
        tv_playNum = holder.getView(R.id.tv_playNum);
        tv_playNum.setText(item.commentnum + "");
        praiseinfo_tv = holder.getView(R.id.praiseinfo_tv);
        praiseinfo_tv.setText(item.praisenum + "");
        vedioName = holder.getView(R.id.vedioName);
        // A null title is shown as empty text, so a reused row never keeps an earlier row's title.
        if (item.title != null) {
            vedioName.setText(item.title);
        } else {
            vedioName.setText("");
        }

    }

    /**
     * Sends the delete request. On recode 0 it removes the selected items from the list, shows the
     * empty state if nothing is left, clears the selection and refreshes the rows.
     */
    final void deleteDatas(DelCommentReq req) {
        new AsyncGsonRequest<BaseRes>("http://api.comments-demo.example:8081/myself//delCommentsByUserid.do", req, this) {

            @Override
            protected void onPostExecute(BaseRes res) {
                // A null result or a non-zero recode changes nothing, so the selection stays for
                // another try.
                if (res != null) {
                    if (res.recode == 0) {

                        videoList.removeAll(cvSelectedItems);
                        if (videoList.isEmpty()) {
                            no_Record_layout.setVisibility(View.VISIBLE);
                            alertMessage_tv.setText("您还没有评论过哦");
                            haveRecord_layout.setVisibility(View.GONE);
                        }
                        cvSelectedItems.clear();
                        cvAdapter.notifyDataSetChanged();
                        showToast("成功删除");
                    }
                }
            }

            @Override
            protected void onPostError(VolleyError error) {
                // After the shared error handling a toast reports the failure; the selection and
                // the list stay as they were.
                NetErrorHelper.handleError(MyCommented2Activity.this, error, MyCommented2Activity.this);
                showToast("删除失败，请检查网络");
            }
        }.execute();
    }

}
