/*
 * Shows one comment in a list header with its replies below, and lets the user refresh, reply,
 * delete, praise, share and open an author's profile. Data flows from CommentPresenterImpl into
 * the view callbacks, which fill the header, hand the replies to CommentDetailAdapter and keep
 * currentComment and replyBean in step. replyBean holds the outgoing reply: its parentId points at
 * the top comment by default or at a tapped reply, and its postId comes from the loaded comment.
 * Reply input goes through CommentDialogFragment, which opens from the bottom bar or from an item
 * tap.
 */
package com.welrolor.modulecircle.main.post.detail.comment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.CommentDialogFragment;
import com.example.modulecommon.dialog.InputView;
import com.example.modulecommon.dialog.SharePostFragment;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CommentBean;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/moduleCircle/CommentDetailActivity")
public class CommentDetailActivity extends BaseActivity<CommentPresenterImpl> implements CommentContract.CommentView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    /**
     * Id of the comment to load, set from the "id" intent extra; it is also the default reply
     * parent.
     */
    @Autowired
    int commentId;


    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CommentDetailAdapter adapter;
    private RelativeLayout headerView;
    private TextView deleteButton;

    private TextView priseText;
    private ImageView commentIcon;
    private ImageView shareIcon;
    /**
     * The loaded top comment, null until the first successful load; header taps other than the
     * back label are ignored while it is null.
     */
    private SquareEntity.CommentData currentComment;

    private FrameLayout bottomLayout;
    private TextView inputText;
    /**
     * Last draft text reported by the dialog, handed back to it through getInputText so an unsent
     * draft is still there when the dialog reopens.
     */
    private String inputContent = "";
    private String hintText = "写评论...";
    /**
     * Position of the reply being answered, or -1 when replying to the top comment.
     */
    private int replyIndex = -1;
    /**
     * Request body for the next reply; its parentId and postId are updated in place before
     * postComment sends it.
     */
    private CommentBean replyBean = new CommentBean();

    @Autowired
    String circleName;
    @Autowired
    String sharePhoto;

    private CommentDialogFragment commentDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_comment_detail;
    }

    @Override
    protected void initInjector() {
        mPresenter = new CommentPresenterImpl();
    }


    Drawable selectedDrawable;
    Drawable unselectedDrawable;

    @Override
    protected void initView() {
        selectedDrawable =getResources().getDrawable(R.mipmap.dianzan_sel);
        /// 这一步必须要做,否则不会显示.
        selectedDrawable.setBounds(0, 0, selectedDrawable.getMinimumWidth(), selectedDrawable.getMinimumHeight());
        unselectedDrawable =getResources().getDrawable(R.mipmap.dianzan_nor);
        /// 这一步必须要做,否则不会显示.
        unselectedDrawable.setBounds(0, 0, unselectedDrawable.getMinimumWidth(), unselectedDrawable.getMinimumHeight());
        refreshLayout = findViewById(R.id.comment_detail_srl);
        recyclerView = findViewById(R.id.comment_detail_rv);
        refreshLayout.setOnRefreshListener(this);

        adapter = new CommentDetailAdapter(R.layout.item_comment_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Keeps the header visible while the empty view shows, so the comment header appears
        // during loading and when there are no replies.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);


        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_comment_head, null, false);
        deleteButton = headerView.findViewById(R.id.comment_head_del);
        // The header's delete slot is reused as a blue back link that closes the screen.
        deleteButton.setText("返回原帖 >");
        deleteButton.setTextColor(Color.parseColor("#3798FF"));
        deleteButton.setOnClickListener(this);


        priseText = headerView.findViewById(R.id.comment_head_prise);
        priseText.setOnClickListener(this);
        commentIcon = headerView.findViewById(R.id.comment_head_comment);
        commentIcon.setOnClickListener(this);
        shareIcon = headerView.findViewById(R.id.comment_head_share);
        shareIcon.setOnClickListener(this);

        headerView.findViewById(R.id.comment_head_iv).setOnClickListener(this);

        adapter.setHeaderView(headerView);

        // An animated loading GIF is the first empty view; showCommentDetail or showError later
        // replaces it with the empty or error layout.
        View view = LayoutInflater.from(this).inflate(R.layout.view_loading, null,false);
        ImageView imageView = view.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageView);
        adapter.setEmptyView(view);

        inputText = findViewById(R.id.et_comment_tv);
        bottomLayout = findViewById(R.id.ll_bottom);

        // Replies default to the top comment before the first load starts, and the dialog's click
        // stream is wired at once so the bottom bar works immediately.
        replyBean.parentId = commentId;
        onRefresh();
        showCommentDialog();
    }

    private void showCommentDialog() {
        commentDialog = new CommentDialogFragment();

        // Bottom bar clicks are throttled so taps less than 600 ms apart open the dialog only
        // once; each accepted click installs a fresh callback and shows the dialog.
        RxView.clicks(bottomLayout)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        commentDialog.setCallback(new InputView() {
                            @Override
                            public void setInputText(String text) {
                                inputContent = text;

                                // Clearing the draft also drops any chosen reply target, pointing
                                // replyBean back at the top comment and restoring the default
                                // hint.
                                if(TextUtils.isEmpty(text))
                                {
                                    hintText = "写评论...";
                                    replyIndex = -1;
                                    replyBean.parentId = commentId;
                                    inputText.setHint(hintText);
                                }

                                inputText.setText(text);
                            }

                            @Override
                            public void setHintText(String text) {
                                // This callback submits the reply: its text is the comment to
                                // send. Logged-out users are sent to login and nothing is posted.
                                if(!LoginUtils.isLoggedIn())
                                {
                                    AppConstants.sessionName = "index_videodetail_page";
                                    LoginNavigator.getInstance().login(CommentDetailActivity.this);
                                    return;
                                }

                                replyBean.content = text;

                                mPresenter.postComment(replyBean);
                            }

                            @Override
                            public String getHintText() {
                                return hintText;
                            }

                            @Override
                            public String getInputText() {
                                return inputContent;
                            }
                        });
                        commentDialog.show(getSupportFragmentManager(), "CommentDialogFragment");

                    }
                });

    }

    @Override
    public void showCommentDetail(SquareEntity.CommentData commentData) {

        // With replies, the adapter gets them along with the parent author's id, so it can tell
        // self-replies from replies to others. Without replies, the loading view gives way to the
        // empty layout. Refreshing stops in both cases.
        if(commentData.child != null && commentData.child.size() != 0)
        {
            refreshLayout.setRefreshing(false);
            adapter.setUserId(String.valueOf(commentData.userId));
            adapter.setNewData(commentData.child);
        }
        else
        {
            refreshLayout.setRefreshing(false);
            View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null,false);
            adapter.setEmptyView(view);
        }

        currentComment = commentData;
        // The post id is copied so replies posted from here attach to the same post.
        replyBean.postId = commentData.postId;

        ImageLoaderFactory.Companion.create(this).loadDefault(commentData.userPhoto,(ImageView) headerView.findViewById(R.id.comment_head_iv));
        ((TextView)headerView.findViewById(R.id.comment_head_name)).setText(commentData.userName);
        ((TextView)headerView.findViewById(R.id.comment_head_time)).setText(DateUtil.formatTime(commentData.createTime));
        ((TextView)headerView.findViewById(R.id.comment_head_connect)).setText(commentData.comment);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(this).inflate(R.layout.view_error, null,false);
        adapter.setEmptyView(view);
    }

    @Override
    public void removeItem(int id) {
        // The id is an adapter position from onItemChildClick, passed through the presenter
        // unchanged; once the last reply is gone, the empty layout replaces whatever empty view
        // was set.
        adapter.remove(id);

        if(adapter.getData().size() == 0)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null,false);
            adapter.setEmptyView(view);
        }
    }

    @Override
    public void updatePraise(int type,int id) {

        // An id of -1 means the header comment, which is toggled here with its icon swapped; any
        // other id is a reply position whose item is toggled and rebound. Example: a reply with
        // star true and likeNum 5 becomes star false and likeNum 4.
        if(id == -1)
        {
            if(currentComment.star)
            {
                currentComment.star = false;
                currentComment.likeNum--;
                priseText.setCompoundDrawables(unselectedDrawable,null,null, null);
            }
            else
            {
                currentComment.star = true;
                currentComment.likeNum++;
                priseText.setCompoundDrawables(selectedDrawable,null,null, null);
            }
        }
        else {

            SquareEntity.CommentData commentData = adapter.getItem(id);

            if(commentData.star)
            {
                commentData.star = false;
                commentData.likeNum--;
            }
            else
            {
                commentData.star = true;
                commentData.likeNum++;
            }

            // Rebinds only that row through the adapter's payload update.
            adapter.notifyUiByPosition(id);
        }
    }

    @Override
    public void onCommentPosted(SquareEntity.CommentData data) {
        // The new reply goes to the top of the list, and the dialog's draft is cleared before it
        // closes; dismissAllowingStateLoss avoids an exception if the response arrives after the
        // activity has saved its state.
        adapter.addData(0,data);
        commentDialog.clearInput();
        commentDialog.dismissAllowingStateLoss();
        ToastUtils.showLong("评论成功");
    }


    public void back_finish(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        mPresenter.loadCommentDetail(commentId);
    }

    @Override
    public void onClick(View v) {
        // The back label works at any time; share, praise and avatar taps wait for currentComment,
        // so a tap before the first load does nothing.
        if(v.getId() == R.id.comment_head_del)
        {
            finish();
        }
        else if(currentComment == null)
        {
            return;
        }
        else if(v.getId() == R.id.comment_head_share)
        {
            SharePostFragment.create(currentComment.shareUrl,currentComment.userPhoto,currentComment.userName,currentComment.comment,sharePhoto,circleName).show(getSupportFragmentManager(),"notice_dialog");
        }
        else if(v.getId() == R.id.comment_head_prise)
        {
            if (LoginUtils.isLoggedIn()) {
                // Passes -1 as the position so updatePraise toggles the header comment rather than
                // a row.
                mPresenter.praiseComment(2,currentComment.id,-1);
            }
            else
            {
                LoginNavigator.getInstance().login(this);
            }

        }
        else if(v.getId() == R.id.comment_head_iv)
        {
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity").withString("userId",currentComment.userId).navigation();

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        SquareEntity.CommentData data = (SquareEntity.CommentData) adapter.getItem(position);
        if(id == R.id.item_comment_del)
        {
            // The tapped position is sent along so the row can be removed by position once the
            // server confirms the delete.
            mPresenter.deleteComment(position,data.id);
        }
        else if(id == R.id.item_comment_share)
        {
            SharePostFragment.create(data.shareUrl,data.userPhoto,data.userName,data.comment,sharePhoto,circleName).show(getSupportFragmentManager(),"notice_dialog");
        }
        else if(id == R.id.item_comment_praise_num)
        {
            if (LoginUtils.isLoggedIn()) {
                // Same praise request as the header, but with the row position, so only that row
                // is toggled.
                mPresenter.praiseComment(2,data.id,position);
            }
            else
            {
                LoginNavigator.getInstance().login(this);
            }
        }
        else if(id == R.id.item_comment_head_iv)
        {
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity").withString("userId",data.userId).navigation();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SquareEntity.CommentData item = (SquareEntity.CommentData) adapter.getItem(position);

        // Tapping a reply makes it the reply target, shows "@name" as the hint and opens the
        // dialog by clicking the bottom bar, which also passes through the 600 ms throttle.
        replyIndex = position;
        replyBean.parentId = item.id;

        hintText = "@" + item.userName;
        inputText.setHint(hintText);

        bottomLayout.performClick();

    }
}
