/*
 * Shows one target's comments in a bottom sheet, pages through top-level comments and their child
 * replies, and publishes comments or replies. initView requests page 1, each page that arrives
 * advances pageNum, and the load-more callback asks for the next one. Before opening the shared
 * CommentDialogFragment, each tap sets publishReq.pid and replyPosition; -1 with no pid means a
 * top-level post. The dialog returns the text through setHintText, which publishes it (after a
 * login if needed), and onCommentPublished inserts the result at the head of the list or of that
 * row's children. childPageNums keeps the next child page for each top-level comment id.
 */
package com.renrivex.moduleimmersion.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.dialog.BaseDialogFragment;
import com.example.modulecommon.dialog.CommentDialogFragment;
import com.example.modulecommon.dialog.InputView;
import com.example.modulecommon.entity.FindCommentPageReq;
import com.example.modulecommon.entity.FindCommentPageRes;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.PublishCommentReq;
import com.example.modulecommon.entity.TopicCommentInfo;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.renrivex.moduleimmersion.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class CommentFragment extends BaseDialogFragment<CommentPresenterImpl> implements CommentContract.CommentView,
        BaseQuickAdapter.RequestLoadMoreListener, InputView, BaseQuickAdapter.OnItemChildClickListener,
        CommentAdapter.OnCommentClickListener {
    RecyclerView recyclerView;
    ImageView closeImageView;

    TextView commentTextView;

    /**
     * Next top-level page to request. It starts at 1 and is raised only after a page arrives, so a
     * failed request repeats the same page.
     */
    private int pageNum = 1;
    private int position;
    private CommentAdapter adapter;
    private String targetId;
    private String targetType;
    private CommentDialogFragment commentDialog;

    private String commentContent = "";
    private String hintText = "";
    private String replyUsername = "";
    private String reserveLabel;
    private String reserveText;
    /**
     * One request object is reused for every publish, so pid, rid and rtype keep whatever the last
     * flow set until they are overwritten.
     */
    private PublishCommentReq publishReq = new PublishCommentReq();
    BottomSheetDialog bottomSheetDialog;
    private boolean showRequested;
    //当前点击评论的位置
    private int replyPosition;
    /**
     * Page being requested for the comment last asked to expand. It is set from childPageNums just
     * before the request and read again in onChildCommentsLoaded, so the callback expects no other
     * expansion in between.
     */
    private int childPageNum = 1;
    //各一级评论下一次要加载的子评论页
    private final Map<String, Integer> childPageNums = new HashMap<>();

    /**
     * rtype must hold a decimal integer, because every page request parses it with
     * Integer.parseInt; a missing rid becomes an empty string.
     */
    public static CommentFragment newInstance(int position, String id, String type) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("rid", id);
        args.putString("rtype", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 按主键去重
     */
    private static ArrayList<TopicCommentInfo> distinctById(List<TopicCommentInfo> infoList) {
        // Entries whose ids compare equal collapse into one, and TreeSet keeps the first one
        // added, so the copy already in the list wins. The result is also reordered by id as text,
        // e.g. ids "9" and "12" come out as "12", "9".
        Set<TopicCommentInfo> infoSet = new TreeSet<>(
                new Comparator<TopicCommentInfo>() {
                    //指定排序的字段，排序规则
                    @Override
                    public int compare(TopicCommentInfo o1, TopicCommentInfo o2) {
                        return o1.id.compareTo(o2.id);
                    }
                });

        infoSet.addAll(infoList);
        List<TopicCommentInfo> infoListFinal = new ArrayList<>(infoSet);
        return (ArrayList<TopicCommentInfo>) infoListFinal;
    }

    @Override
    public void showLoadError() {
        // Fails the load-more footer and swaps the empty view for the error layout, which only
        // shows while the list holds no items.
        adapter.loadMoreFail();
        View noView = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(noView);
    }

    @Override
    public void setInputText(String content) {
        commentContent = content;
        commentTextView.setText(content);
    }

    @Override
    public void showCommentFailed() {
        ToastUtils.showShort("评论失败");
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void onChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position, int viewType) {
        // The fourth argument is kept as the top-level row to update, since onCommentPublished
        // indexes this fragment's adapter with it. position indexes the adapter passed in, and
        // that item becomes the reply target through pid.
        replyPosition = viewType;
        replyUsername = ((TopicCommentInfo) baseQuickAdapter.getData().get(position)).username;
        hintText = "回复 @" + replyUsername + " :";
        publishReq.pid = ((TopicCommentInfo) baseQuickAdapter.getData().get(position)).id;
        commentContent = "";
        commentDialog.setCallback(this);
        commentDialog.show(getActivity().getSupportFragmentManager(), "CommentDialogFragment");
    }

    @Override
    public void onChildCommentsLoaded(FindCommentPageRes res, int position) {
        adapter.getData().get(position).childComment.addAll(res.page.result);
        adapter.getData().get(position).childCount = res.page.totalcount;
        // The merged child list is deduplicated by id only when page 1 was fetched, so children
        // the row already held that reappear on the first page are shown once. Later pages are
        // appended as they come.
        if (childPageNum == 1) {
            adapter.getData().get(position).childComment = distinctById(adapter.getData().get(position).childComment);
            adapter.notifyUiByPosition(position);
        } else {
            adapter.notifyUiByPosition(position);
        }

        // Advances and records the next page for this parent id. For example, after page 1 of
        // comment "42" the map holds 42 → 2, so its next "more" tap fetches page 2.
        childPageNum++;
        childPageNums.put(adapter.getData().get(position).id, childPageNum);
    }

    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }


    @Override
    public Dialog getDialog() {
        return bottomSheetDialog;
    }

    @Override
    public String getHintText() {
        return hintText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_immersion_dialog;
    }

    @Override
    public String getInputText() {
        return commentContent;
    }

    @Override
    protected void initInjector() {
        presenter = new CommentPresenterImpl();
    }

    @Override
    protected void initView(@NonNull View view) {
        commentTextView = rootView.findViewById(R.id.et_comment_tv);
        recyclerView = rootView.findViewById(R.id.comment_detail_rv);
        closeImageView = rootView.findViewById(R.id.commit_close_iv);
        commentDialog = new CommentDialogFragment();
        position = getArguments().getInt("position");
        targetId = getArguments().getString("rid", "");
        targetType = getArguments().getString("rtype");

        // throttleFirst lets one tap through and drops further taps for 600 ms, so the dialog is
        // not shown twice by a quick double tap.
        RxView.clicks(commentTextView).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The default hint is restored only when no draft is pending; with a draft, the
                // previous hint stays.
                if (TextUtils.isEmpty(commentContent)) {
                    hintText = "发表优质评论可得现金奖励";
                    replyUsername = "";
                }

                // A tap on the input bar always starts a top-level comment: no parent id and
                // replyPosition -1, which onCommentPublished checks.
                publishReq.pid = null;
                replyPosition = -1;

                commentDialog.setCallback(CommentFragment.this);
                commentDialog.show(getActivity().getSupportFragmentManager(), "CommentDialogFragment");
            }
        });

        ((View) closeImageView.getParent()).post(new Runnable() {
            @Override
            public void run() {
                //设置关闭触控范围
                Rect rect = new Rect();
                closeImageView.setEnabled(true);
                // Posted to the parent so this runs after layout, when getHitRect returns the
                // placed bounds.
                closeImageView.getHitRect(rect);
                // Adding 20 to every edge moves the touch area 20 px right and down without
                // enlarging it, e.g. a hit rect of (100, 10, 140, 50) becomes (120, 30, 160, 70).
                rect.top += 20;
                rect.bottom += 20;
                rect.left += 20;
                rect.right += 20;
                TouchDelegate delegate = new TouchDelegate(rect, closeImageView);
                if (View.class.isInstance(closeImageView.getParent())) {
                    ((View) closeImageView.getParent()).setTouchDelegate(delegate);
                }
            }
        });

        RxView.clicks(closeImageView).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getDialog().dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);

        View loadView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView imageView = (ImageView) loadView.findViewById(R.id.imageViewLoading);
        Glide.with(this)
                .asGif()
                .load(R.drawable.jiazaiing)
                .into(imageView);
        // The animated loading view stays as the empty view until setComments fills the list or
        // showEmptyView or showLoadError replaces it.
        adapter.setEmptyView(loadView);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setCommentClickListener(this);
        adapter.setOnItemChildClickListener(this);
        FindCommentPageReq req = new FindCommentPageReq();
        req.rid = targetId;
        req.rtype = Integer.parseInt(targetType);
        req.order = "latest";
        req.pageSize = 10;
        req.pageNum = pageNum;
        presenter.loadComments(req);
    }

    @Override
    public void onCommentPublished(TopicCommentInfo result) {
        if (replyPosition == -1) {//评论一级评论
            commentDialog.clearInput();
            commentDialog.dismissAllowingStateLoss();
            adapter.addData(0, result);
            recyclerView.scrollToPosition(0);
        } else {
            commentDialog.clearInput();
            commentDialog.dismissAllowingStateLoss();
            // A reply goes first in the child list of row replyPosition, which must still index
            // the same top-level comment as when the reply was started.
            adapter.getData().get(replyPosition).childComment.add(0, result);
            adapter.notifyUiByPosition(replyPosition);
        }
    }

    @Override
    public void appendComments(List<TopicCommentInfo> appendComments) {
        // Advances past the page just appended, e.g. after page 2 arrives the next load-more asks
        // for page 3. An empty page goes to showLoadMoreEnd instead and leaves pageNum alone.
        pageNum++;
        adapter.addData(appendComments);
        adapter.loadMoreComplete();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getContext(), R.style.BottomSheetDialogStyle);
        }
        return bottomSheetDialog;

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int viewId = view.getId();
        replyPosition = position;
        if (viewId == R.id.immersion_comment_rl) {
            replyUsername = ((TopicCommentInfo) baseQuickAdapter.getData().get(position)).username;
            hintText = "回复 @" + replyUsername + " :";
            publishReq.pid = ((TopicCommentInfo) baseQuickAdapter.getData().get(position)).id;
            commentContent = "";
            commentDialog.setCallback(this);
            commentDialog.show(getActivity().getSupportFragmentManager(), "CommentDialogFragment");
        } else if (viewId == R.id.more_comment) {
            String commentId = ((TopicCommentInfo) baseQuickAdapter.getData().get(position)).id;
            // Resumes from the page stored for this comment, or page 1 on its first expansion. The
            // id must be numeric because it is parsed for the request.
            childPageNum = childPageNums.containsKey(commentId) ? childPageNums.get(commentId) : 1;
            presenter.loadChildComments(Integer.parseInt(((TopicCommentInfo) baseQuickAdapter.getData().get(position)).id), childPageNum, 10, Integer.parseInt(targetType), position);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        setLoadingState(2);
        FindCommentPageReq req = new FindCommentPageReq();
        req.rid = targetId;
        req.rtype = Integer.parseInt(targetType);
        req.order = "latest";
        req.pageSize = 10;
        req.pageNum = pageNum;
        presenter.loadMoreComments(req);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        showRequested = true;
    }

    @Override
    public void onStart() {
        // A requested show starts normally. On any other start, the sheet stays only if it was
        // already showing; otherwise it is dismissed right after super.onStart shows it.
        if (showRequested) {
            super.onStart();
            showRequested = false;
        } else {
            if (isDialogShowing()) {
                super.onStart();
            } else {
                super.onStart();
                bottomSheetDialog.dismiss();
            }
        }
    }

    private void setLoadingState(int state) {
    }


    @Override
    public void showEmptyView() {
        View noView = LayoutInflater.from(getActivity()).inflate(R.layout.immersion_view_empty, null, false);
        adapter.setEmptyView(noView);
    }

    @Override
    public void setHintText(String s) {
        // The argument is the text to publish. When the user is not logged in, publishing waits
        // for loginSuccess, so nothing is sent unless that callback runs.
        if (!LoginUtils.isLoggedIn()) {
            LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                @Override
                public void loginSuccess(int source, OldUserInfo data) {
                    super.loginSuccess(source, data);
                    publishReq.content = s;
                    // rid and rtype are filled only for types "0" and "15"; for any other type
                    // they keep earlier values.
                    if ("0".equals(targetType)) {
                        publishReq.rid = targetId;
                        publishReq.rtype = targetType;
                    } else if ("15".equals(targetType)) {
                        publishReq.rid = targetId;
                        publishReq.rtype = targetType;
                    }
                    presenter.publishComment(publishReq);
                }
            });
        } else {
            publishReq.content = s;
            if ("0".equals(targetType)) {
                publishReq.rid = targetId;
                publishReq.rtype = targetType;
            } else if ("15".equals(targetType)) {
                publishReq.rid = targetId;
                publishReq.rtype = targetType;
            }
            presenter.publishComment(publishReq);
        }
    }

    @Override
    public void setComments(List<TopicCommentInfo> comments) {
        // Page 1 replaces all rows and moves pageNum to 2 for the first load-more.
        pageNum++;
        adapter.setNewData(comments);
    }

    @Override
    public void hideChildLoading() {

    }

    @Override
    public void showChildLoadError() {

    }

    private void resetReplyState() {

    }
}
