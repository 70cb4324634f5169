/*
 * Shows a dialog with one comment at the top and its replies below, and lets the user like,
 * delete, reply to and post comments. initView builds the header and list, starts onRefresh to
 * load the comment and its child list, and wires the bottom bar to open a CommentDialogFragment.
 * The shared commentRequest carries the target of each post: onRefresh fills its post id, type and
 * a parentId parsed from movieId, onItemClick points parentId at a tapped reply, and emptying the
 * input resets it. Server answers update the adapter in place, and the header like button only
 * acts once onRefresh has stored currentComment.
 */
package com.welrolor.recordmovie.detail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.dialog.BaseDialogFragment;
import com.example.modulecommon.dialog.CommentDialogFragment;
import com.example.modulecommon.dialog.InputView;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.RxUtils;
import com.example.modulecommon.utils.DateUtil;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.RecordApi;
import com.welrolor.recordmovie.bean.CommentReqEntity;
import com.welrolor.recordmovie.bean.MovieCommentEntity;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

@Route(path = "/moduleRecordMovie/MovieCommentDialogFragment")
public class MovieCommentDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Filled by the generated injector from the "id" argument. It is the id used to load comments
     * and, parsed with Integer.parseInt, the default parentId, so it must be an integer in text
     * form.
     */
    @Autowired
    String movieId;
    private ImageView closeView;
    private RecyclerView commentRecycler;
    private MovieCommentDetailAdapter adapter;
    private RelativeLayout headerView;
    private TextView headerDelView;
    private TextView headerPraiseView;
    private ImageView headerCommentView;

    /**
     * Like icons whose bounds are set once in initView, because setCompoundDrawables draws each
     * drawable with the bounds it already has.
     */
    Drawable praiseSelDrawable;
    Drawable praiseNorDrawable;

    /**
     * The top comment from the last successful onRefresh. It is null until then, which is why the
     * header like click checks it.
     */
    private MovieCommentEntity.CommentBean currentComment;

    private TextView commentInputView;
    private FrameLayout bottomLayout;

    /**
     * Input text and hint shared with the comment dialog through the InputView callback, so typed
     * text survives the dialog being closed and reopened.
     */
    private String commentText = "";
    private String hintText = "写评论...";
    private ImageView headerIconView;

    private CommentDialogFragment commentDialog;

    @Override
    protected float getDimAmount() {
        return 0.1f;
    }

    @Override
    protected int getWindowHeight() {
        // Height left below a top area of width*211/375. For example, on a 1080x2340 screen,
        // 1080*211 = 227880, and /375 gives 607 after integer division, so the dialog is 1733
        // pixels tall.
        return ScreenUtils.getScreenHeight(getActivity()) -
                ScreenUtils.getScreenWidth(getActivity()) * 211 / 375;
    }

    /**
     * -1 while the next post targets the top comment; onItemClick sets it to the tapped row, and
     * an emptied input resets it.
     */
    private int replyPosition = -1;
    /**
     * One request object reused for every post. onRefresh, onItemClick and the dialog callback
     * fill its fields over time before submitComment sends it.
     */
    private CommentReqEntity commentRequest = new CommentReqEntity();


    /**
     * Passes id as the "id" argument, which the generated injector reads into movieId; the
     * fragment is built by ARouter from the route path.
     */
    public static MovieCommentDialogFragment newInstance(String id) {
        return (MovieCommentDialogFragment) ARouter.getInstance().build("/moduleRecordMovie/MovieCommentDialogFragment")
                .withString("id", id)
                .navigation();
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_movie_comment;
    }

    @Override
    protected void initView(@NonNull View root) {

        closeView = root.findViewById(R.id.close_iv);
        closeView.setOnClickListener(this);
        adapter = new MovieCommentDetailAdapter();
        praiseSelDrawable = getResources().getDrawable(R.mipmap.dianzan_sel);
        praiseSelDrawable.setBounds(0, 0, praiseSelDrawable.getMinimumWidth(), praiseSelDrawable.getMinimumHeight());
        praiseNorDrawable = getResources().getDrawable(R.mipmap.dianzan_nor);
        praiseNorDrawable.setBounds(0, 0, praiseNorDrawable.getMinimumWidth(), praiseNorDrawable.getMinimumHeight());
        commentRecycler = root.findViewById(R.id.comment_rv);
        commentRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Keeps the header visible while the empty view shows, so the top comment stays on screen
        // during loading, on empty results and on errors.
        adapter.setHeaderAndEmpty(true);
        commentRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);

        headerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.item_comment_movie_head, null, false);
        headerDelView = headerView.findViewById(R.id.comment_head_del);
        headerDelView.setText("");
        headerDelView.setTextColor(Color.parseColor("#3798FF"));
        headerDelView.setOnClickListener(this);
        headerPraiseView = headerView.findViewById(R.id.comment_head_prise);
        headerPraiseView.setOnClickListener(this);
        headerCommentView = headerView.findViewById(R.id.comment_head_comment);
        headerCommentView.setOnClickListener(this);
        View tvIconHeaderView = headerView.findViewById(R.id.comment_head_iv);
        tvIconHeaderView.setOnClickListener(this);


        adapter.setHeaderView(headerView);

        // The loading GIF serves as the empty view until onRefresh swaps in the empty or error
        // layout.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView ivLoading = emptyView.findViewById(R.id.imageViewLoading);
        Glide.with(this)
                .asGif()
                .load(R.drawable.jiazaiing)
                .into(ivLoading);
        adapter.setEmptyView(emptyView);

        commentInputView = root.findViewById(R.id.et_comment_tv);
        bottomLayout = root.findViewById(R.id.ll_bottom);
        // The load is asynchronous, so the click listeners set above can fire before
        // currentComment is filled.
        onRefresh();
        showCommentDialog();
    }

    private void showCommentDialog() {
        commentDialog = new CommentDialogFragment();
        // throttleFirst keeps only the first click in each 600 ms window, so a double tap, or a
        // performClick from onItemClick right after another click, opens the dialog once.
        RxView.clicks(bottomLayout).throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        // The callback is set again on every click. The dialog reads and writes
                        // commentText and hintText through it.
                        commentDialog.setCallback(new InputView() {
                            @Override
                            public void setInputText(String text) {
                                commentText = text;
                                // An emptied input cancels a reply: the hint, replyPosition and
                                // parentId go back to the values for the top comment.
                                if (TextUtils.isEmpty(text)) {
                                    hintText = "写评论...";
                                    replyPosition = -1;
                                    commentRequest.parentId = Integer.parseInt(movieId);
                                    commentInputView.setHint(hintText);
                                }
                                commentInputView.setText(text);
                            }

                            @Override
                            public String getHintText() {
                                return hintText;
                            }

                            @Override
                            public String getInputText() {
                                return commentText;
                            }

                            @Override
                            public void setHintText(String inputText) {
                                // 如果没有用户信息，则不让发送
                                if (!LoginUtils.isLoggedIn()) {
                                    // Records this page name in AppConstants before opening login,
                                    // and the comment is not sent.
                                    AppConstants.sessionName = "index_moviedetail_page";
                                    LoginNavigator.getInstance().login(getActivity());
                                    return;
                                }
                                // setHintText acts as the dialog's send action here: the text
                                // becomes the request content and is posted at once.
                                commentRequest.content = inputText;
                                submitComment();

                            }

                        });
                        commentDialog.show(getFragmentManager(), "CommentDialogFragment");
                    }
                });
    }

    public void submitComment() {
        // Posts commentRequest as it stands, so parentId decides whether this is a reply to the
        // top comment or to a tapped row.
        ApiClient.createNewEntityService(RecordApi.class)
                .commentChild(commentRequest)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<MovieCommentEntity.CommentBean>() {

                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ToastUtils.showLong("评论失败");
                    }

                    @Override
                    public void onNext(MovieCommentEntity.CommentBean result) {
                        // The new comment goes in at data index 0, just below the header, whatever
                        // its parent. The dialog input is cleared before dismissal so the next
                        // open starts empty.
                        adapter.addData(0, result);
                        commentDialog.clearInput();
                        commentDialog.dismissAllowingStateLoss();
                        ToastUtils.showLong("评论成功");
                        // A nonzero addIntegral from the server triggers the points toast; for
                        // example, 5 is shown as "5".
                        if (result.addIntegral != 0) {
                            LoginUtils.showPointsToast(result.addIntegral + "");
                        }
                    }
                });
    }

    /**
     * A position of -1 stands for the header comment and sends movieId as the id; any other value
     * is a data index whose item id is sent. Local state is flipped only after the server answers,
     * and the empty error consumer leaves state unchanged on failure.
     */
    public void togglePraise(final int position) {
        ApiClient.createNewEntityService(RecordApi.class).praiseComment(
                position == -1 ? movieId : adapter.getItem(position).id + "", 2)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (position == -1) {// -1代表顶部头部item，需要做特殊刷新
                            if (currentComment.star) {
                                currentComment.star = false;
                                currentComment.starCount--;
                                headerPraiseView.setText(currentComment.starCount + "");
                                headerPraiseView.setCompoundDrawables(praiseNorDrawable, null, null, null);
                            } else {
                                currentComment.star = true;
                                currentComment.starCount++;
                                headerPraiseView.setText(currentComment.starCount + "");
                                headerPraiseView.setCompoundDrawables(praiseSelDrawable, null, null, null);
                            }
                        } else {
                            MovieCommentEntity.CommentBean bean = adapter.getItem(position);
                            if (bean.star) {
                                bean.star = false;
                                bean.starCount--;
                            } else {
                                bean.star = true;
                                bean.starCount++;
                            }
                            // notifyUiByPosition takes an adapter position, so the header count is
                            // added; with one header, data index 2 becomes row 3.
                            adapter.notifyUiByPosition(position + adapter.getHeaderLayoutCount());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close button and the header like button act here. The like also needs
        // currentComment, which onRefresh sets.
        if (id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.comment_head_prise && currentComment != null) {
            togglePraise(-1);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        int id = view.getId();
        // position here is a data index that excludes header rows, which is why getItem and remove
        // take it directly.
        final MovieCommentEntity.CommentBean itemBean = (MovieCommentEntity.CommentBean) adapter.getItem(position);

        if (id == R.id.item_comment_del) {

            // Deletes on the server first; the row is removed locally only in onNext.
            ApiClient.createNewEntityService(RecordApi.class)
                    .removeComment(itemBean.id + "", 2)
                    .compose(RxUtils.applySchedulers())
                    .compose(RxUtils.unwrapData())
                    .subscribe(new ApiObserver2<Object>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            ToastUtils.showLong("删除失败");
                        }

                        @Override
                        public void onNext(Object obj) {
                            // The outer adapter is named explicitly because the callback parameter
                            // named adapter shadows the field.
                            MovieCommentDialogFragment.this.adapter.remove(position);
                            // When the last reply is deleted, the empty layout replaces the
                            // previous empty view, such as the loading GIF.
                            if (MovieCommentDialogFragment.this.adapter.getData() == null
                                    || MovieCommentDialogFragment.this.adapter.getData().size() == 0) {
                                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
                                MovieCommentDialogFragment.this.adapter.setEmptyView(emptyView);
                            }

                        }
                    });
        } else if (id == R.id.item_comment_praise_num) {// item点赞
            // Liking a reply requires login; otherwise the login page opens and no request is
            // sent.
            if (LoginUtils.isLoggedIn()) {
                togglePraise(position);
            } else {
                LoginNavigator.getInstance().login(getActivity());
            }
        } else if (id == R.id.item_comment_head_iv) {
            //否则跳转到用户个人信息界面
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity")
                    .withString("userId", itemBean.userId)
                    .navigation();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MovieCommentEntity.CommentBean itemBean = (MovieCommentEntity.CommentBean) adapter.getItem(position);
        // Points the next post at the tapped reply and shows its author in the hint, then clicks
        // the bottom bar to open the input dialog. The throttle in showCommentDialog also applies
        // to this click.
        replyPosition = position;
        commentRequest.parentId = itemBean.id;
        hintText = "@" + itemBean.userName;
        commentInputView.setHint(hintText);
        bottomLayout.performClick();
    }

    public void onRefresh() {

        // Loads the top comment with its replies in child. The result both fills the list and
        // seeds commentRequest for later posts.
        ApiClient.createNewEntityService(RecordApi.class)
                .getDocumentaryComment(movieId, 2)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new Consumer<MovieCommentEntity.CommentBean>() {
                    @Override
                    public void accept(MovieCommentEntity.CommentBean bean) throws Exception {
                        // A null result or an empty child list clears the data and shows the empty
                        // layout; the header is still filled from the bean below.
                        if (null == bean || null == bean.child || bean.child.size() == 0) {
                            adapter.setNewData(null);
                            // 设置空白页面
                            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
                            adapter.setEmptyView(emptyView);
                        } else {
                            adapter.setNewData(bean.child);
                        }

                        currentComment = bean;
                        headerPraiseView.setText(currentComment.starCount + "");
                        if (currentComment.star) {
                            headerPraiseView.setCompoundDrawables(praiseSelDrawable, null, null, null);
                        } else {
                            headerPraiseView.setCompoundDrawables(praiseNorDrawable, null, null, null);
                        }
                        // New posts belong to the top comment's postId and, by default, reply to
                        // the id parsed from movieId. Type 2 matches the value this class sends
                        // with its other requests.
                        commentRequest.documentaryId = currentComment.postId;
                        commentRequest.parentId = Integer.parseInt(movieId);
                        commentRequest.type = 2;
                        ImageLoaderFactory.Companion.create(getActivity()).loadDefault(bean.userPhoto,
                                (ImageView) headerView.findViewById(R.id.comment_head_iv));
                        TextView makerName = headerView.findViewById(R.id.comment_head_name);
                        makerName.setText(bean.userName);
                        TextView movieName = headerView.findViewById(R.id.comment_head_time);
                        movieName.setText(DateUtil.formatTime(bean.createTime));
                        TextView movieDesc = headerView.findViewById(R.id.comment_head_connect);
                        movieDesc.setText(bean.comment);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the list is cleared and the error layout shown.
                        // currentComment keeps its earlier value, so before any success the header
                        // like button does nothing.
                        adapter.setNewData(null);
                        // 设置错误页面
                        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
                        adapter.setEmptyView(errorView);
                    }
                });
    }
}
