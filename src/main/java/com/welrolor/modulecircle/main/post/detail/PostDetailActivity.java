/*
 * Shows one post and its comments in a pull-to-refresh list, and lets the user like, share,
 * delete, open related screens, and write top-level comments or replies. The presenter supplies
 * the data. onRefresh resets page to 1 and calls loadDetail, whose result arrives in showDetail.
 * onLoadMoreRequested calls loadComments, whose results arrive in showComments or
 * showCommentsEmpty. The comment dialog is created once in bindCommentClick and opened by
 * throttled clicks on the bottom bar. The fields replyPosition, comment.parentId and hintText
 * together decide whether the next posted comment becomes a new top-level row or a reply attached
 * to an existing one.
 */
package com.welrolor.modulecircle.main.post.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.CommentDialogFragment;
import com.example.modulecommon.dialog.InputView;
import com.example.modulecommon.dialog.SharePostFragment;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.image.GlideImageLoader;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CommentBean;
import com.welrolor.modulecircle.bean.PostDetailMulEntity;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/moduleCircle/PostDetailActivity")
public class PostDetailActivity extends BaseActivity<PostDetailPresenterImpl> implements
        PostDetailContract.PostDetailView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, ImageWatcherHelper.Provider, BaseQuickAdapter.OnItemChildClickListener {


    private SwipeRefreshLayout refreshLayout;
    @Autowired
    int id;
    private RecyclerView recyclerView;
    /**
     * Next page to request. onRefresh resets it to 1, and it is incremented after every showDetail
     * or showComments. So after a refresh the first load-more asks for page 2.
     */
    private int page = 1;
    private ImageWatcherHelper imageWatcherHelper;
    private PostDetailAdapter adapter;
    private FrameLayout bottomLayout;
    private TextView commentTextView;
    private String commentContent = "";
    private String hintText = "写评论...";
    /**
     * A value of -1 means a top-level comment. onItemClick sets it to the tapped comment's
     * position, and setInputText resets it to -1 when the draft is emptied.
     */
    private int replyPosition = -1;                     //回复评论的位置，子评论直接加到对应一级评论的位置
    //评论输入框
    private CommentDialogFragment commentDialog;
    /**
     * One instance is reused for every send. showDetail sets postId, onItemClick sets parentId (0
     * means top level), and setHintText sets content just before postComment.
     */
    private CommentBean comment = new CommentBean();         //评论实体
    private String circleName;
    /**
     * First image URL of the post, or an empty string. It is passed to the share dialogs and to
     * the comment detail screen.
     */
    private String postImage;                          //share image

    //点击输入框(展示评论输入框)
    private void showCommentDialog() {
        // The dialog reads and writes the draft and the hint through this callback. Because the
        // draft lives in this activity, it survives closing and reopening the dialog.
        commentDialog.setCallback(new InputView() {
            @Override
            public void setInputText(String s) {
                commentContent=s;
                // Emptying the draft also cancels a pending reply: the hint, replyPosition and
                // parentId all go back to their top-level defaults.
                if(TextUtils.isEmpty(s)){
                    hintText = "写评论...";
                    replyPosition = -1;
                    comment.parentId=0;
                    commentTextView.setHint(hintText);
                }
                commentTextView.setText(s);
            }

            @Override
            public String getHintText() {
                return hintText;
            }

            @Override
            public String getInputText() {
                return commentContent;
            }

            @Override
            public void setHintText(String s) {

                // This is the sending path. When logged in, s becomes the comment body and is
                // posted. When logged out, a session name is recorded and the login screen opens
                // instead, so nothing is sent.
                if (!LoginUtils.isLoggedIn()) {
                    AppConstants.sessionName = "index_videodetail_page";
                    LoginNavigator.getInstance().login(PostDetailActivity.this);
                } else {
                    comment.content = s;
                    mPresenter.postComment(comment);
                }
            }

        });
        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_post_detail;
    }

    @Override
    protected void initInjector() {
        mPresenter = new PostDetailPresenterImpl();
    }

    @Override
    protected void initView() {

        refreshLayout = findViewById(R.id.post_detail_srl);
        recyclerView = findViewById(R.id.post_detail_rv);
        refreshLayout.setOnRefreshListener(this);
        imageWatcherHelper = ImageWatcherHelper.with(this, new GlideImageLoader());
        // The adapter starts with no data. showDetail replaces its list and showComments appends
        // to it.
        adapter = new PostDetailAdapter(null, imageWatcherHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Custom footer that shows the loading, failed and end states driven by loadMoreComplete
        // and loadMoreEnd.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.post_load_more;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.post_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.post_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.post_end_view;
            }
        });
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The animated loading view acts as the empty view until the first detail arrives.
        // showEmpty swaps it for an error layout.
        View view = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        ImageView imageView = view.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageView);
        adapter.setEmptyView(view);
        adapter.setHeaderAndEmpty(true);
        commentTextView = findViewById(R.id.et_comment_tv);
        bottomLayout = findViewById(R.id.ll_bottom);
        // Loads page 1 straight away. After that, bindCommentClick creates commentDialog, which
        // every later dialog call relies on.
        onRefresh();
        bindCommentClick();
    }

    public void back_finish(View view) {
        finish();
    }

    @Override
    public ImageWatcherHelper iwHelper() {
        return imageWatcherHelper;
    }


    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    public void showDetail(List<PostDetailMulEntity> list) {
        // Replaces the whole list. The list must be non-empty, and its first element must carry
        // the post's squareEntity, which supplies the postId, the circle name and the share image.
        refreshLayout.setRefreshing(false);
        adapter.setNewData(list);
        comment.postId = list.get(0).squareEntity.id;

        circleName = list.get(0).squareEntity.circleName;
        // Share image is the first entry of postImages, or "" when postImages is null or empty.
        postImage = (list.get(0).squareEntity.postImages == null || list.get(0).squareEntity.postImages.size() == 0 ? "" : list.get(0).squareEntity.postImages.get(0));
        // After a refresh this leaves page at 2, so the next load-more fetches the second page.
        page++;

    }

    @Override
    public void removeItem(int position) {
        adapter.remove(position);
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(view);
    }

    @Override
    public void showComments(List<PostDetailMulEntity> list) {
        // Appends one page of comments and re-arms load-more so the footer can trigger again.
        adapter.addData(list);
        adapter.loadMoreComplete();
        page++;
    }

    @Override
    public void showCommentsEmpty() {
        // The footer switches to its end view and no further load-more requests fire.
        adapter.loadMoreEnd();
    }

    @Override
    public void onCommentPosted(SquareEntity.CommentData commentData) {
        // A top-level comment is inserted at index 1, just below the post at index 0, so the
        // newest appears first.
        if (replyPosition == -1) {//一级评论
            PostDetailMulEntity entity = new PostDetailMulEntity();
            entity.itemType = 1;
            entity.commentData = commentData;
            adapter.addData(1, entity);
        } else {//子评论
            // A reply is appended to the child list of the comment at replyPosition, and only that
            // row is redrawn.
            PostDetailMulEntity postDetailMulEntity = adapter.getItem(replyPosition);
            postDetailMulEntity.commentData.child.add(commentData);
            adapter.notifyUiByPosition(replyPosition);
        }
        // Clears the draft and closes the dialog. dismissAllowingStateLoss does not throw if the
        // activity's state has already been saved.
        commentDialog.clearInput();
        commentDialog.dismissAllowingStateLoss();
        ToastUtils.showLong("评论成功");
    }

    @Override
    public void updatePraise(int type, int position) {
        PostDetailMulEntity item = adapter.getItem(position);
        if (type == 2) {
            SquareEntity.CommentData commentData = item.commentData;
            if (commentData.star) {
                commentData.star = false;
                commentData.likeNum--;
            } else {
                commentData.star = true;
                commentData.likeNum++;
            }
        } else if (type == 1) {
            SquareEntity squareEntity = item.squareEntity;
            if (squareEntity.star) {
                squareEntity.star = false;
                squareEntity.likeNum--;
            } else {
                squareEntity.star = true;
                squareEntity.likeNum++;
            }
        }
        adapter.notifyUiByPosition(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // This local id shadows the post-id field and holds the clicked view's id.
        int id = view.getId();
        PostDetailMulEntity item = (PostDetailMulEntity) adapter.getItem(position);
        // Liking a comment sends type 2 with the comment id, and liking the post sends type 1 with
        // the post id. Both require login; otherwise the login screen opens.
        if (id == R.id.item_comment_praise_num) {
            if (LoginUtils.isLoggedIn()) {
                mPresenter.praiseComment(2, item.commentData.id, position);
            } else {
                LoginNavigator.getInstance().login(this);
            }
        } else if (id == R.id.index_sub_prise) {
            if (LoginUtils.isLoggedIn()) {
                mPresenter.praiseComment(1, item.squareEntity.id, position);
            } else {
                LoginNavigator.getInstance().login(this);
            }
        } else if (id == R.id.item_comment_sub) {
            /**
             * 进入评论详情页面
             */
            ARouter.getInstance()
                    .build("/moduleCircle/CommentDetailActivity")
                    .withInt("id", item.commentData.id)
                    .withString("circleName", circleName)
                    .withString("sharePhoto", postImage)
                    .navigation();
        } else if (id == R.id.post_del) {
            //delete comment
            mPresenter.deleteComment(position, item.commentData.id);
        } else if (id == R.id.index_sub_share) {
            // Shares the post's text and author together with the post-level share image and
            // circle name.
            SquareEntity squareEntity = item.squareEntity;
            SharePostFragment.create(squareEntity.shareUrl, squareEntity.userPhoto, squareEntity.userName, squareEntity.post,postImage,circleName).show(getSupportFragmentManager(), "notice_dialog");
        } else if (id == R.id.item_comment_share) {
            // Shares this comment's text and author, but reuses the post's share image and circle
            // name.
            SquareEntity.CommentData commentData = item.commentData;
            SharePostFragment.create(commentData.shareUrl, commentData.userPhoto, commentData.userName, commentData.comment,postImage,circleName).show(getSupportFragmentManager(), "notice_dialog");
        } else if (id == R.id.item_sub_iv) {
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity")
                    .withString("userId", item.squareEntity.userId)
                    .navigation();
        } else if (id == R.id.item_comment_head_iv) {
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity")
                    .withString("userId", item.commentData.userId)
                    .navigation();
        } else if (id == R.id.ll_quanzi) {
            ARouter.getInstance().build("/moduleCircle/CircleListActivity")
                    .withInt("circleId", item.squareEntity.circleId)
                    .navigation();
        } else if (id == R.id.index_sub_comment) {
            // Reuses the bottom bar's throttled click handler to open the comment dialog.
            bottomLayout.performClick();
        } else if (id == R.id.item_sub_quanzi) {
            // Uses the first tag. The adapter only shows this view when the first tag has a
            // non-blank title.
            ARouter.getInstance().build("/moduleCircle/CircleTopicActivity")
                    .withInt("tagId", item.squareEntity.tags.get(0).id)
                    .navigation();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PostDetailMulEntity item = (PostDetailMulEntity) adapter.getItem(position);
        // Only comment rows (type 1) start a reply. The next send uses this comment as the parent
        // and, once posted, is added to this row's replies.
        if (adapter.getItemViewType(position) == 1) {//一级评论
            replyPosition = position;
            comment.parentId = item.commentData.id;
            hintText = "@" + item.commentData.userName;
            commentTextView.setHint(hintText);
            bottomLayout.performClick();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests 10 comments per page, using the page number advanced by the previous successful
        // load.
        mPresenter.loadComments(id, page, 10);
    }

    @Override
    public void onRefresh() {
        // Returning to page 1 and reloading the detail replaces the whole list through showDetail.
        page = 1;
        mPresenter.loadDetail(id, 1, 10);
    }

    //========================private method========================

    private void bindCommentClick() {
        // Created once and reused each time the dialog is shown.
        commentDialog = new CommentDialogFragment();
        RxView.clicks(bottomLayout)
                .throttleFirst(600L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showCommentDialog();
                    }
                });
    }
}
