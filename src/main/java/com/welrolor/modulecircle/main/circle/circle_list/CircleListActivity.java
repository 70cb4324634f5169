/*
 * Shows one circle's header (blurred background, avatar, name, description and a row of tags)
 * above a paged, pull-to-refresh list of posts. initView builds the header and adapter and asks
 * the presenter for the header data. When labels arrive, showLabels builds the tags and clicks the
 * selected one, which runs the first refresh. selectedTag and pageIndex are the shared state: each
 * refresh resets the page to 1, each successful list result advances it, and the selected tag
 * decides which presenter request loads the list.
 */
package com.welrolor.modulecircle.main.circle.circle_list;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.adapter.SquareAdapter;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.image.GlideImageLoader;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.view.CheckableLayout;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CircleDetailEntity;
import com.welrolor.modulecircle.bean.LabelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：帖子列表页面
 */
@Route(path = "/moduleCircle/CircleListActivity")
public class CircleListActivity extends BaseActivity<CircleListPresenter> implements CircleListContract.View2, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, ImageWatcherHelper.Provider, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private LinearLayout headerLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SquareAdapter adapter;
    private ImageWatcherHelper imageWatcher;
    /**
     * Holds one tag view per entry of labels, in the same order, so an index into tagViews is also
     * an index into labels and a value for selectedTag.
     */
    private FlexboxLayout tagLayout;
    private RoundedImageView headImage;
    private TextView nameText;
    private TextView descText;
    private ImageView bkgImage;
    //编辑按钮
    private ImageView editButton;
    //圈子详情
    private CircleDetailEntity circleDetail;
    /**
     * Set from the "circleId" intent extra; used for the header request and for both type-based
     * list requests.
     */
    @Autowired
    int circleId;
    //List列表页码
    private int pageIndex = 1;
    //标签列表
    private List<LabelEntity> labels = new ArrayList<>();
    //标签View列表
    private List<CheckableLayout> tagViews = new ArrayList<>();
    //被选中的标签
    //  0：最新
    //  1：热门
    //  2..M：标签
    private int selectedTag = 0;//默认【最新】

    /**
     * Kept in circleDetail so the edit button can pass its name and id; the same image URL feeds
     * both the blurred background (radius 50, sampling 1) and the avatar.
     */
    @Override
    public void showCircleDetail(CircleDetailEntity circleDetail) {
        this.circleDetail = circleDetail;
        //加载背景图
        Glide.with(this)
                .asBitmap()
                .load(circleDetail.image)
                .placeholder(R.mipmap.default_placeholder)
                .transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 1)) //高斯模糊
                .into(bkgImage);
        //加载头像
        ImageLoaderFactory.Companion.create(this)
                .loadDefault(circleDetail.image, headImage);
        //名称
        nameText.setText(circleDetail.name);
        //简介
        descText.setText(circleDetail.description);
    }

    /**
     * The two fixed entries take indexes 0 and 1, so server labels start at index 2, matching the
     * selectedTag mapping used by onRefresh and onLoadMoreRequested.
     */
    @Override
    public void showLabels(List<LabelEntity> labels) {
        //清空标签视图
        tagLayout.removeAllViews();

        //添加默认列表
        this.labels.add(new LabelEntity("最新"));
        this.labels.add(new LabelEntity("热门"));
        // A null or empty list, including the presenter's failure path, still leaves the two
        // default tags.
        if (labels != null && labels.size() != 0) {
            this.labels.addAll(labels);
        }
        for (LabelEntity label : this.labels) {
            tagLayout.addView(createTagView(label.label));
        }
        //设置默认标签索引
        tagViews.get(selectedTag).performClick();
    }

    public View createTagView(String label) {
        // Inflated with attachToRoot false because showLabels adds it to tagLayout itself.
        CheckableLayout tagView = (CheckableLayout) LayoutInflater.from(this)
                .inflate(R.layout.tag_txt, tagLayout, false);
        tagView.setText(label);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckableLayout cl = (CheckableLayout) view;
                // Tapping the tag that is already checked does nothing, so it does not reload the
                // list.
                if (!cl.isChecked()) {
                    //设置选中项，刷新
                    selectedTag = tagViews.indexOf(view);
                    // selectedTag must be assigned before this call, because onRefresh reads it to
                    // choose the request.
                    CircleListActivity.this.onRefresh();
                    for (CheckableLayout c : tagViews) {
                        c.setChecked(false);//先全部取消选中
                    }
                    cl.setChecked(true);
                }
            }
        });
        // Added in creation order, which keeps tagViews aligned with labels.
        tagViews.add(tagView);
        return tagView;
    }

    public void back_finish(View view) {
        finish();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        // Reached when the presenter gets a missing or empty page during load-more.
        adapter.loadMoreEnd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_list;
    }

    @Override
    protected void initInjector() {
        mPresenter = new CircleListPresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.back_finish));//状态栏处理
        StatusBarUtils.setStatusBarTextDark(this, false);

        //添加header页面
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.circle_list_head, null, false);
        headImage = headerLayout.findViewById(R.id.circle_head);
        nameText = headerLayout.findViewById(R.id.circle_name);//名称
        descText = headerLayout.findViewById(R.id.circle_desc);//描述
        bkgImage = headerLayout.findViewById(R.id.circle_bkg);//背景图
        tagLayout = headerLayout.findViewById(R.id.layout_tag_flex);
        //编辑图
        editButton = (ImageView) findViewById(R.id.circle_list_edt);
        editButton.setOnClickListener(this);

        //下拉刷新
        refreshLayout = findViewById(R.id.circle_list_srl);
        recyclerView = findViewById(R.id.circle_list_rv);
        refreshLayout.setOnRefreshListener(this);

        imageWatcher = ImageWatcherHelper.with(this, new GlideImageLoader());

        adapter = new SquareAdapter(getSupportFragmentManager(), imageWatcher);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Keeps the header visible while the adapter shows its empty view, so the tags stay
        // reachable when a tag has no posts.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.setHeaderView(headerLayout);

        //加载头部详情
        mPresenter.loadHeader(circleId);

        //加载中视图
        View errorView = LayoutInflater.from(this).inflate(
                R.layout.view_loading,
                null,
                false);
        // This loading layout is the empty view until a refresh replaces it with data, the error
        // layout or the empty layout.
        ImageView img = errorView.findViewById(R.id.imageViewLoading);
        Glide.with(this)
                .asGif()
                .load(R.drawable.jiazaiing)
                .into(img);
        adapter.setEmptyView(errorView);
    }

    //实现接口
    @Override
    public ImageWatcherHelper iwHelper() {
        return imageWatcher;
    }

    //刷新加载失败需要停止刷新
    @Override
    public void showRefreshError() {
        // Stops the pull-to-refresh spinner before swapping the empty view to the error layout.
        refreshLayout.setRefreshing(false);

        //错误视图
        View errorView = LayoutInflater.from(this).inflate(
                R.layout.view_error,
                null,
                false);
        adapter.setEmptyView(errorView);
    }

    //追加数据
    @Override
    public void appendSquares(List<SquareEntity> squares) {
        // Moves to the next page only after a page is appended. Example: after a refresh pageIndex
        // is 2; appending page 2 makes it 3.
        pageIndex++;// 页面累加
        adapter.addData(squares);//追加数据
        adapter.loadMoreComplete();//加载完毕
    }


    //显示帖子数据
    @Override
    public void showSquares(List<SquareEntity> squares) {
        refreshLayout.setRefreshing(false);//停止刷新状态
        // Replaces the whole list rather than appending, as a refresh or a tag change needs.
        adapter.setNewData(squares);
        // onRefresh set pageIndex to 1 and fetched page 1, so this makes the first load-more ask
        // for page 2.
        pageIndex++;
    }

    //空视图
    @Override
    public void showEmpty() {
        // pageIndex is not advanced here, so it stays at 1 after an empty refresh.
        refreshLayout.setRefreshing(false);//停止刷新状态

        View errorView = LayoutInflater.from(this).inflate(
                R.layout.view_empty,
                null,
                false);
        adapter.setEmptyView(errorView);
    }

    @Override
    public void onClick(View view) {
        if (R.id.circle_list_edt == view.getId()) {
            // circleDetail is null until the header detail arrives, so taps before then are
            // ignored.
            if (circleDetail != null) {
                ARouter.getInstance().build("/moduleCircle/PostActivity")
                        .withString("circleName", circleDetail.name)
                        .withInt("circleId", circleDetail.id)
                        .navigation();
            }
        }
    }

    //item点击
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are read as SquareEntity; the post's id is passed under the key "id".
        SquareEntity item = (SquareEntity) adapter.getItem(position);
        ARouter.getInstance().build("/moduleCircle/PostDetailActivity")
                .withInt("id", item.id)
                .navigation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes to the image viewer; the key is consumed only when the viewer reports
        // that it handled it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode
                && imageWatcher.handleBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {
        // Tag index 0 sends type 1 and index 1 sends type 0, per the contract's type codes; other
        // indexes use that label's value.
        if (selectedTag == 0) {
            //最新
            mPresenter.loadMoreByType(circleId, 1, pageIndex);
        } else if (selectedTag == 1) {
            //热门
            mPresenter.loadMoreByType(circleId, 0, pageIndex);
        } else {
            //标签
            mPresenter.loadMoreByLabel(labels.get(selectedTag).value, pageIndex);
        }
    }

    @Override
    public void onRefresh() {
        // Called both by the swipe gesture and by tag clicks. The type branches pass page 1
        // directly, and the label branch passes pageIndex, which is also 1 at this point.
        pageIndex = 1;
        if (selectedTag == 0) {
            //最新
            mPresenter.refreshByType(circleId, 1, 1);
        } else if (selectedTag == 1) {
            //热门
            mPresenter.refreshByType(circleId, 0, 1);
        } else {
            //标签
            mPresenter.refreshByLabel(labels.get(selectedTag).value, pageIndex);
        }
    }

}
