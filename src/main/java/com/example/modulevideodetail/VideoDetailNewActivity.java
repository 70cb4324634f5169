/*
 * A video detail screen that adds a ChatFragment below the player, after the base activity has
 * injected the route arguments, and then requests the video detail together with the first page of
 * comments. showVideoDetail sets up the player and builds one ordered list for the fragment:
 * column card, topic, questions, related videos, then comments. Later pages are driven over
 * EventBus: IntValue 1 reloads everything, 2 asks for the next page, and answers go back as
 * DetailItem events. commentPage tracks the last page loaded and is reset on every reload.
 */
package com.example.modulevideodetail;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.entity.ColumnEntity;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.FindVideoDetailReq;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.QuestionBean;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.entity.VideoDetailDto;
import com.example.modulecommon.entity.VideoDetailEntity;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulevideodetail.chat.ChatFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 视频详情：上面播放视频，下面 ChatFragment 显示栏目、相关视频、试题与评论；
 * ChatFragment 下拉刷新发 IntValue(1)，加载更多发 IntValue(2)，本页以 DetailItem 回应
 */
@Route(path = "/moduleVideoDetail/VideoDetailNewActivity")
public class VideoDetailNewActivity extends BaseActivity<VideoDetailPresenter> implements VideoDetailContract.ViewContract {

    /**
     * Page size for the first comment page and for every later page.
     */
    private static final int PAGE_SIZE = 10;

    @Autowired
    String videoId;
    /**
     * Read from the route extra spelled "isShowCommet" and passed on to the fragment under that
     * same name.
     */
    @Autowired(name = "isShowCommet")
    boolean isShowComment;
    @Autowired
    boolean isGoHome;
    @Autowired
    boolean isDanmu;
    @Autowired
    String topicCommentInfo;
    @Autowired
    boolean isTransition;
    @Autowired
    String topicId;
    /**
     * When supplied by the caller, these questions are used instead of those in the fetched
     * detail.
     */
    @Autowired
    List<QuestionBean.QuestionItem> question;

    private JzvdStd videoPlayer;
    private ChatFragment chatFragment;
    private FindVideoDetailRes detail;
    /**
     * Last comment page loaded: 1 after loadDetail, and raised only when a further page arrives.
     */
    private int commentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_detail_module;
    }

    @Override
    protected void initInjector() {
        mPresenter = new VideoDetailPresenter();
    }

    @Override
    protected void initView() {
        // Registered here, and again in onResume after onPause has unregistered; the isRegistered
        // check there prevents a second registration on the first resume.
        EventBus.getDefault().register(this);
        videoPlayer = findViewById(R.id.video_player);
        chatFragment = (ChatFragment) ARouter.getInstance().build("/moduleVideoDetail/ChatFragment")
                .withString("videoId", videoId)
                .withBoolean("isShowCommet", isShowComment)
                .navigation();
        // The fragment is created and added before loadDetail, so chatFragment is non-null when
        // results arrive.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, chatFragment).commit();
        loadDetail();
    }

    private void loadDetail() {
        // Resets paging, so a reload starts again from page 1.
        commentPage = 1;
        FindCommentPageReq commentReq = new FindCommentPageReq();
        commentReq.rid = videoId;
        commentReq.rtype = 0;
        commentReq.order = "latest";
        commentReq.pageNum = commentPage;
        commentReq.pageSize = PAGE_SIZE;
        // The user id is read from the "settings" preferences file.
        mPresenter.loadVideoDetail(new FindVideoDetailReq(SPUtils.getInstance("settings").getString("userid"), videoId), commentReq);
    }

    @Override
    public void showVideoDetail(FindVideoDetailRes res, List<VideoDetailEntity> comments) {
        this.detail = res;
        VideoDetailDto dto = res.videoDetailDto;
        if (dto != null) {
            // The first upyunVideos entry's playurl is used when one exists; a null or empty list
            // falls back to the dto's videourl.
            String url = res.upyunVideos != null && !res.upyunVideos.isEmpty() ? res.upyunVideos.get(0).playurl : dto.videourl;
            // 只有能看（会员有效期内或免费）的视频才放进播放器，要开通会员或购买的只放试看的一段
            TryPlay.setUp(videoPlayer, res, url);
        }
        // The order of entries is the order the fragment shows: column card, topic if any,
        // question block, one entry per related video, then the comments the presenter delivered.
        List<VideoDetailEntity> list = new ArrayList<>();
        if (dto != null) {
            VideoDetailEntity column = new VideoDetailEntity();
            column.type = VideoDetailEntity.VD_TYPE_ONE;
            column.columnInfo = new ColumnEntity();
            column.columnInfo.columid = dto.columnid;
            column.columnInfo.columnname = dto.columnname;
            column.columnInfo.columnimg = dto.columnimg;
            column.columnInfo.title = dto.title;
            column.columnInfo.start = dto.start;
            column.columnInfo.startCount = dto.startCount;
            column.columnInfo.ispraise = dto.ispraise;
            column.columnInfo.iscollection = dto.iscollection;
            list.add(column);
            if (dto.topic != null) {
                VideoDetailEntity topic = new VideoDetailEntity();
                topic.type = VideoDetailEntity.VD_TYPE_TWO;
                topic.topicBean = dto.topic;
                list.add(topic);
            }
        }
        // With no questions from the route and no dto, there is no question block.
        List<QuestionBean.QuestionItem> questions = question != null ? question : dto != null ? dto.question : null;
        if (questions != null && !questions.isEmpty()) {
            VideoDetailEntity item = new VideoDetailEntity();
            item.type = VideoDetailEntity.VD_TYPE_FIVE;
            item.questionItems = questions;
            list.add(item);
        }
        if (res.relateDtos != null) {
            for (PraiseInfo info : res.relateDtos) {
                VideoDetailEntity item = new VideoDetailEntity();
                item.type = VideoDetailEntity.VD_TYPE_FOUR;
                item.praiseInfo = info;
                list.add(item);
            }
        }
        // comments must be non-null here.
        list.addAll(comments);
        chatFragment.setVideoDetail(res);
        chatFragment.showVideoDetail(list);
    }

    @Subscribe
    public void onMessageEvent(IntValue intValue) {
        // 1 starts over from the first page; 2 requests page commentPage+1, e.g. page 3 after two
        // pages, and leaves commentPage unchanged until that page arrives; other values are
        // ignored.
        if (intValue.value == 1) {
            loadDetail();
        } else if (intValue.value == 2 && !TextUtils.isEmpty(videoId)) {
            // videoId must parse as an int here; an empty id skips the request.
            mPresenter.loadMoreComments(0, commentPage + 1, PAGE_SIZE, Integer.parseInt(videoId));
        }
    }

    @Override
    public void showMoreComments(FindCommentPageRes res) {
        // Counted only on success, so after a failure the next request asks for the same page
        // again.
        commentPage++;
        List<VideoDetailEntity> list = new ArrayList<>();
        for (TopicCommentInfo info : res.page.result) {
            VideoDetailEntity item = new VideoDetailEntity();
            item.type = VideoDetailEntity.VD_TYPE_THREE;
            item.commentInfo = info;
            list.add(item);
        }
        // The new items travel over EventBus as a JSON string inside a DetailItem with the comment
        // type.
        EventBus.getDefault().post(new DetailItem(2, DetailItem.TYPE_COMMENT, 0, GsonUtils.toJson(list)));
    }

    @Override
    public void showNoMoreComments() {
        // The end of the pages is signalled by the same first argument 2, the nice-comment type
        // and no payload.
        EventBus.getDefault().post(new DetailItem(2, DetailItem.TYPE_NICE_COMMENT, 0, null));
    }

    @Override
    public void showReplyError() {
        // A reply error also goes out as a DetailItem, with the video type and no payload.
        EventBus.getDefault().post(new DetailItem(2, DetailItem.TYPE_VIDEO, 0, null));
    }

    @Override
    public void showDetailError() {
        chatFragment.showError("网络穿越失败，请检查网络");
    }

    /**
     * This and the following view callbacks do nothing on this screen.
     */
    @Override
    public void showPublishedComment(TopicCommentInfo value) {
    }

    @Override
    public void showPublishError() {
    }

    @Override
    public void showCommentError() {
    }

    @Override
    public void showCommentList(List<VideoDetailEntity> value) {
    }

    @Override
    public void showEmptyComments() {
    }

    @Override
    public void showCommentPageError() {
    }

    @Override
    public void showCommentPage(FindCommentPageRes value) {
    }

    public void onCommentDialogShown() {
        // Pauses the current Jzvd player while the comment dialog is open.
        Jzvd.goOnPlayOnPause();
    }

    public void updatePraiseState(boolean start) {
        // Changes only the cached detail, not the fragment, and does nothing before the detail has
        // loaded.
        if (detail != null && detail.videoDetailDto != null) {
            detail.videoDetailDto.start = start;
        }
    }

    public void updateCollectState(int ispraise) {
        // Despite the method name, this writes ispraise on the cached dto.
        if (detail != null && detail.videoDetailDto != null) {
            detail.videoDetailDto.ispraise = ispraise;
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when it handled the key, for example by leaving full screen,
        // so the page stays open.
        if (Jzvd.backPress()) {
            return;
        }
        if (isGoHome) {
            // When opened with isGoHome, the home screen is started before this activity finishes.
            ARouter.getInstance().build("/app/HomeActivity").navigation();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Events posted while the page is in the background are not received; the player is paused
        // as well.
        EventBus.getDefault().unregister(this);
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases every Jzvd player before the base class detaches the presenter in
        // super.onDestroy.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
