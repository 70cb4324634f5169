/*
 * Shows one user's profile header and a paged list of that user's posts, driven by
 * CircleUserPresenter through the View2 callbacks. initView wires the refresh layout, adapter and
 * load-more listener, calls onRefresh to request page 1, then lets initHeadView attach the header.
 * The page field is shared state: onRefresh resets it to 1, showPosts and appendPosts each raise
 * it by one after a page arrives, and onLoadMoreRequested sends its current value, so after the
 * first page the next request asks for page 2. showUserInfo fills the header counts and follow
 * button, and onFollowChanged flips the button after a follow succeeds. Clicks on post items and
 * header areas open other routed screens.
 */
package com.welrolor.modulecircle.main.user;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.adapter.SquareAdapter;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.image.GlideImageLoader;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.view.CheckableLayout;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.CircleImageView;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.UserPostInfo;

import java.util.List;

@Route(path = "/moduleCircle/CircleUserActivity")
public class CircleUserActivity extends BaseActivity<CircleUserPresenter> implements CircleUserContract.View2, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ImageWatcherHelper.Provider, View.OnClickListener {
    private RecyclerView recyclerView;
    private SquareAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ImageWatcherHelper imageWatcherHelper;
    private ConstraintLayout headView;
    private CheckableLayout followButton;
    private TextView starNumView;
    private TextView followNumView;
    private TextView fansNumView;
    private LinearLayout starLayout;
    private LinearLayout followLayout;
    private LinearLayout fansLayout;
    private TextView postNumView;
    private CircleImageView headImage;
    private ImageView sexImage;
    private TextView userNameView;
    /**
     * Next page number to ask the server for; onRefresh resets it to 1 and it goes up by one after
     * each page that arrives.
     */
    private int page = 1;
    /**
     * Profile owner's id, filled from the "userId" intent extra by the generated injector; every
     * request and the own-profile check use it.
     */
    @Autowired
    String userId;

    /**
     * Sets a loading GIF as the adapter's empty view and inflates the profile header, sending
     * clicks on the follow button and the star, follow and fans areas to onClick. It needs the
     * adapter, so it can only run after initView creates it.
     */
    private void initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_loading, null, false);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into((ImageView) view.findViewById(R.id.imageViewLoading));
        adapter.setEmptyView(view);
        headView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.circle_user_head, null, false);
        followButton = headView.findViewById(R.id.tv_guanzhu);
        headImage = headView.findViewById(R.id.head_iv);
        sexImage = headView.findViewById(R.id.sex_iv);
        followButton.setOnClickListener(this);
        starNumView = headView.findViewById(R.id.star_num);
        followNumView = headView.findViewById(R.id.follow_num);
        fansNumView = headView.findViewById(R.id.fans_num);
        starLayout = headView.findViewById(R.id.star_ll);
        starLayout.setOnClickListener(this);
        followLayout = headView.findViewById(R.id.follow_ll);
        followLayout.setOnClickListener(this);
        fansLayout = headView.findViewById(R.id.fans_ll);
        fansLayout.setOnClickListener(this);
        postNumView = headView.findViewById(R.id.post_num);
        userNameView = headView.findViewById(R.id.user_name);
        ConstraintLayout shellLayout = headView.findViewById(R.id.shell_cl);
        // 查看自己的主页时隐藏关注按钮
        if (TextUtils.equals(userId, SPUtils.getInstance("settings").getString("userid"))) {
            followButton.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shellLayout.getLayoutParams();
            // With the follow button gone, the header shell uses a 375:366 width-to-height ratio
            // instead of the 375:412 used when the button is shown.
            params.dimensionRatio = "375:366";
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) shellLayout.getLayoutParams();
            params.dimensionRatio = "375:412";
            followButton.setVisibility(View.VISIBLE);
        }
        adapter.setHeaderView(headView);
    }

    /**
     * Builds a route to "/moduleCircle/CircleUserFragment" with the id as the "userId" extra and
     * casts whatever navigation returns to this activity type.
     */
    public static CircleUserActivity openUser(String id) {
        return (CircleUserActivity) ARouter.getInstance().build("/moduleCircle/CircleUserFragment").withString("userId", id).navigation();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    /**
     * Sends the current page; only appendPosts advances it, so after a failed or empty load a
     * retry asks for the same page again.
     */
    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMorePosts(userId, page);
    }

    /**
     * Replaces the list with the first page and stops the refresh spinner; page goes from 1 to 2,
     * so the next load-more asks for page 2.
     */
    @Override
    public void showPosts(List<SquareEntity> datas) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(datas);
        page++;
    }

    /**
     * Adds the next page to the end of the list and marks load-more complete, so the adapter can
     * fire it again at the next scroll to the bottom.
     */
    @Override
    public void appendPosts(List<SquareEntity> datas) {
        page++;
        adapter.addData(datas);
        adapter.loadMoreComplete();
    }

    /**
     * Tells the adapter the list is complete, so it stops asking for more pages.
     */
    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    /**
     * Called when the first-page request starts and when it returns no posts; because
     * setHeaderAndEmpty is on, the empty layout shows under the header.
     */
    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(view);
    }

    /**
     * Puts the load-more footer into its failed state and leaves page unchanged.
     */
    @Override
    public void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    /**
     * Its View parameter lets it serve as a click handler bound from a layout; it just closes the
     * screen.
     */
    public void back_finish(View view) {
        finish();
    }

    /**
     * Restarts paging from page 1 and has the presenter reload the profile info and the first page
     * of posts together.
     */
    @Override
    public void onRefresh() {
        page = 1;
        mPresenter.loadFirstPage(userId, 1);
    }

    /**
     * The follow button's checked state and label follow info.follow, so onFollowChanged can later
     * toggle from that state.
     */
    @Override
    public void showUserInfo(UserPostInfo info) {
        starNumView.setText(String.valueOf(info.starNum));
        followNumView.setText(String.valueOf(info.followNum));
        fansNumView.setText(String.valueOf(info.fansNum));
        followButton.setChecked(info.follow);
        followButton.setText(info.follow ? "已关注" : "关注");
        // %1s prints postNum as text, for example 12 gives 全部帖子（12）.
        postNumView.setText(String.format("全部帖子（%1s）", info.postNum));
        ImageLoaderFactory.Companion.create(this).loadDefault(info.photoUrl, headImage);
        userNameView.setText(info.userName);
        // 0 shows icon_nv, 1 shows icon_nan, and any other value hides the image view.
        if (info.sex == 0) {
            sexImage.setImageResource(R.mipmap.icon_nv);
        } else if (info.sex == 1) {
            sexImage.setImageResource(R.mipmap.icon_nan);
        } else {
            sexImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after a follow request succeeds and flips the button from its own checked state, not
     * from server data: a checked button becomes unchecked with 关注, and the reverse.
     */
    @Override
    public void onFollowChanged() {
        if (followButton.isChecked()) {
            followButton.setChecked(false);
            followButton.setText("关注");
        } else {
            followButton.setChecked(true);
            followButton.setText("已关注");
        }
    }

    /**
     * Used when the first-page request fails: stops the spinner and replaces the empty view with
     * the error layout under the header.
     */
    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(this).inflate(R.layout.view_error, null, false);

        adapter.setEmptyView(view);
    }

    @Override
    public void onPraised(int type, int position) {

    }

    /**
     * Routes clicks on views inside a post item by view id, using the post the adapter holds at
     * position.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        SquareEntity entity = (SquareEntity) adapter.getItem(position);
        if (id == R.id.ll_quanzi) {
            ToastUtils.showLong("圈子");
            ARouter.getInstance().build("/moduleCircle/CircleListActivity").withInt("circleId", entity.circleId).navigation();
        } else if (id == R.id.ll_shijian) {
            ToastUtils.showLong("事件");
        } else if (id == R.id.comment_praise_tv) {//评论点赞
            // A comment praise uses type 2 and the id of the item's first comment, so comments
            // must hold at least one entry here.
            mPresenter.praise(2, entity.comments.get(0).id, position);
        } else if (id == R.id.index_sub_prise) {//帖子点赞
            // A post praise uses type 1 with the post's own id.
            mPresenter.praise(1, entity.id, position);
        } else if (id == R.id.item_sub_quanzi) {//跳转到话题
            // Opens the topic screen for the post's first tag, so tags must not be empty.
            ARouter.getInstance().build("/moduleCircle/CircleTopicActivity").withInt("tagId", entity.tags.get(0).id).navigation();
        } else if (id == R.id.item_sub_iv) {
            // Opens another copy of this screen for the post's author.
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity").withString("userId", entity.userId).navigation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_user;
    }

    @Override
    protected void initInjector() {
        // Creates the presenter that every request from this screen goes through.
        mPresenter = new CircleUserPresenter();
    }

    /**
     * Order matters: the adapter must exist before setOnLoadMoreListener and before initHeadView
     * sets its empty and header views, and onRefresh issues the first request with page 1.
     */
    @Override
    protected void initView() {
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.back_finish));
        StatusBarUtils.setStatusBarTextDark(this, false);

        recyclerView = findViewById(R.id.circle_user_rv);
        refreshLayout = findViewById(R.id.circle_user_srl);
        refreshLayout.setOnRefreshListener(this);
        imageWatcherHelper = ImageWatcherHelper.with(this, new GlideImageLoader());
        adapter = new SquareAdapter(getSupportFragmentManager(), imageWatcherHelper);
        // Keeps the header visible while the loading, empty or error view is shown.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        onRefresh();
        initHeadView();
    }


    /**
     * Supplies the image watcher created in initView to callers that look it up through
     * ImageWatcherHelper.Provider.
     */
    @Override
    public ImageWatcherHelper iwHelper() {
        return imageWatcherHelper;
    }

    @Override
    public void hideLoading3() {

    }

    /**
     * Following needs a logged-in user; otherwise the login flow starts. The follow and fans areas
     * open the same list screen with type 1 and type 2, and the star area does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_guanzhu) {
            if (LoginUtils.isLoggedIn()) {
                mPresenter.follow(userId);
            } else {
                LoginNavigator.getInstance().login(this);
            }
        } else if (id == R.id.star_ll) {

        } else if (id == R.id.follow_ll) {
            ARouter.getInstance()
                    .build("/moduleCircle/UserFollowActivity")
                    .withString("userId", userId)
                    .withInt("type", 1).navigation();
        } else if (id == R.id.fans_ll) {
            ARouter.getInstance().build("/moduleCircle/UserFollowActivity")
                    .withString("userId", userId)
                    .withInt("type", 2).navigation();
        }
    }

    // 图片查看器打开时拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handleBackPressed is checked only for a back-key press; when it returns true the event
        // is consumed and the activity stays open.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode && imageWatcherHelper.handleBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
