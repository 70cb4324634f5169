/*
 * Shows one paged, pull-to-refresh list of squares for the list type read from its arguments,
 * optionally with a hot-topic header. The first time the page becomes visible it asks the
 * presenter for the current page. Results come back through showSquares, appendSquares, showEmpty,
 * showError, loadMoreFailed or loadMoreEnd, while the page field tracks which page to ask for
 * next. Child-view taps either open other screens by router path or ask the presenter to toggle a
 * praise. toggleStar then updates that row in place.
 */
package com.welrolor.modulecircle.main.index;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.adapter.SquareAdapter;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.um.ShareContentType;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CircleEntity;

import java.util.List;

@Route(path = "/moduleCircle/CircleSubFragment")
public class SquareSubFragment extends BaseFragment<IndexPresenter> implements IndexContract.View2, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SquareAdapter adapter;
    private ImageWatcherHelper imageWatcher;
    /**
     * Next page to request. It starts at 1 and is bumped after each successful first load or
     * append. It stays put on failure, so a retry asks again for the same page, and refresh resets
     * it to 1. Example: load page 1 → 2, load more asks for 2 → 3, pull to refresh → 1, then 2.
     */
    private int page = 1;
    private LinearLayout headerView;
    private TopicAdapter topicAdapter;

    @Autowired
    int type = 0;

    public static SquareSubFragment newInstance(int type) {
        // Builds the fragment through the router so the type lands in its arguments bundle, which
        // the injector reads later. The cast relies on the route resolving to this class.
        return (SquareSubFragment) ARouter.getInstance().build("/moduleCircle/CircleSubFragment").withInt("type", type).navigation();
    }

    @Override
    public void showError() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        // The error layout takes the empty-view slot, so it shows only while the list holds no
        // items.
        adapter.setEmptyView(view);
    }

    @Override
    public void appendSquares(List<SquareEntity> list) {
        page++;
        adapter.addData(list);
        // Ends the load-more spinner so the adapter can ask for another page.
        adapter.loadMoreComplete();
    }

    @Override
    public void loadMoreFailed() {
        // page is not advanced, so a retry requests the same page again.
        adapter.loadMoreFail();
    }

    @Override
    public void toggleStar(int type, int position) {
        SquareEntity squareEntity = adapter.getItem(position);
        if (type == 2) {
            if (squareEntity.comments.get(0).star) {
                squareEntity.comments.get(0).star = false;
                squareEntity.comments.get(0).likeNum--;
            } else {
                squareEntity.comments.get(0).star = true;
                squareEntity.comments.get(0).likeNum++;
            }
        } else if (type == 1) {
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
    public void showHotTags(List<CircleEntity.HotTag> hot_tags) {
        // A new header is built on every call and replaces the list's current header.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_hot_topic, null, false);
        topicAdapter = new TopicAdapter(R.layout.item_hot_topic);
        RecyclerView hot_rv = headerView.findViewById(R.id.hot_rv);
        hot_rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        hot_rv.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the topic screen for the tapped tag's id.
                ARouter.getInstance().build("/moduleCircle/CircleTopicActivity").withInt("tagId", ((CircleEntity.HotTag) adapter.getItem(position)).id).navigation();
            }
        });
        TextView hot_more_tv = headerView.findViewById(R.id.hot_more_tv);
        hot_more_tv.setOnClickListener(view -> ARouter.getInstance().build("/moduleCircle/TopicSearchActivity").navigation());
        topicAdapter.setNewData(hot_tags);
        adapter.setHeaderView(headerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_frag_circle;
    }

    @Override
    protected void initInjector() {
        mPresenter = new IndexPresenter();

    }

    @Override
    protected void initView(@NonNull View view) {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.item_circle_rv);
        refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.item_circle_srl);
        refreshLayout.setOnRefreshListener(this);
        // imageWatcher stays null unless the host activity provides one, and the adapter receives
        // it either way.
        if (getActivity() instanceof ImageWatcherHelper.Provider) {
            imageWatcher = ((ImageWatcherHelper.Provider) getActivity()).iwHelper();
        }
        adapter = new SquareAdapter(getChildFragmentManager(), imageWatcher);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Keeps the header visible while the loading, empty or error view is shown.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        // Registers this fragment to be called back when the list reaches its end.
        adapter.setOnLoadMoreListener(this, recyclerView);

        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView imageView = view2.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageView);
        // The animated loading view fills the empty slot until the first result brings data or
        // swaps in the empty or error view.
        adapter.setEmptyView(view2);
    }

    @Override
    public void loadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showSquares(List<SquareEntity> list) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(list);
        // The requested page is now on screen, so the next load-more asks for the one after it.
        page++;
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        adapter.setEmptyView(view);
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        // Loads lazily on first visibility instead of in initView, using the current page, which
        // is 1 unless already advanced.
        mPresenter.requestSquares(type, page);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        SquareEntity squareEntity = (SquareEntity) adapter.getItem(position);
        if (id == R.id.ll_quanzi) {
            ToastUtils.showLong("圈子");
            ARouter.getInstance().build("/moduleCircle/CircleListActivity").withInt("circleId", squareEntity.circleId).navigation();
        } else if (id == R.id.ll_shijian) {
            ToastUtils.showLong("事件");
        } else if (id == R.id.comment_praise_tv) {
            // Praise on the shown comment sends type 2 with that comment's id, and praise on the
            // post sends type 1 with the post id. These are the same codes toggleStar switches on.
            // The comment branch needs at least one comment.
            mPresenter.togglePraise(2, squareEntity.comments.get(0).id, position);
        } else if (id == R.id.index_sub_prise) {
            mPresenter.togglePraise(1, squareEntity.id, position);
        } else if (id == R.id.item_sub_quanzi) {
            // Opens the topic of the post's first tag, so it needs at least one tag.
            ARouter.getInstance().build("/moduleCircle/CircleTopicActivity").withInt("tagId", squareEntity.tags.get(0).id).navigation();
        } else if (id == R.id.item_sub_iv) {
            ARouter.getInstance().build("/moduleCircle/CircleUserActivity").withString("userId", squareEntity.userId).navigation();
        } else if (id == R.id.index_sub_share) {
            ARouter.getInstance().build("/moduleCommon/UmShareActivity").withString("share_media_str", "weixin")
                    .withString("shareTitle", squareEntity.post)
                    .withString("shareDes", squareEntity.post)
                    .withInt("shareType", ShareContentType.MIN_APP.ordinal())
                    .withString("shareUrl", squareEntity.shareUrl)
                    .withString("thumb", squareEntity.postImages != null && squareEntity.postImages.size() != 0 ? squareEntity.postImages.get(0) : "")
                    .navigation();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SquareEntity squareEntity = (SquareEntity) adapter.getItem(position);
        ARouter.getInstance().build("/moduleCircle/PostDetailActivity").withInt("id", squareEntity.id).navigation();
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the stored page, which only advances once appendSquares runs.
        mPresenter.loadMoreSquares(type, page);

    }

    @Override
    public void onRefresh() {
        // Reset first, so the following showSquares moves page to 2 and load-more continues from
        // there.
        page = 1;
        mPresenter.requestSquares(type, 1);
    }
}
