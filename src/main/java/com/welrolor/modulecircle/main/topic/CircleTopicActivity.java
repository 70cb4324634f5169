/*
 * Shows a topic page with a header and a paged list of posts below it. The header holds the
 * topic's avatar, title and a collapsible description. An edit button opens the post editor with
 * this topic and its circle filled in. ARouter injects tagId, and initView then requests the topic
 * detail and the first page of posts as two separate calls. The presenter answers with
 * showTopicDetail for the header, showPosts, showEmpty or showLoadError for a refresh, and
 * appendPosts, showLoadMoreFailed or showLoadMoreEnd for later pages. The page field is shared by
 * refresh and load-more. The image watcher is handed to SquareAdapter and takes the back key while
 * it is open.
 */
package com.welrolor.modulecircle.main.topic;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.example.modulecommon.view.CustomLoadMoreView;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.TopicDetailEntity;

import java.util.List;

@Route(path = "/moduleCircle/CircleTopicActivity")
public class CircleTopicActivity extends BaseActivity
        <TopicPresenter>
            implements TopicContract.View2, SwipeRefreshLayout.OnRefreshListener
              , BaseQuickAdapter.RequestLoadMoreListener,
            ImageWatcherHelper.Provider {

    private ConstraintLayout headerLayout;
    private TextView editButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SquareAdapter adapter;
    private ImageWatcherHelper imageWatcher;

    private ImageView tagHeadImage;
    private TextView tagNameText;
    private TextView tagDescText;
    private ImageView expandIcon;

    @Autowired
    int tagId;
    /**
     * Stays null until showTopicDetail runs, and the edit button ignores clicks until then.
     */
    private TopicDetailEntity topic;
    /**
     * Holds the next page to request on load-more. For example, a refresh fetches page 1 and
     * showPosts sets this to 2. The first load-more then asks for 2, and appendPosts raises it to
     * 3.
     */
    private int page = 1;

    public void back_finish(View view){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_topic;
    }

    @Override
    protected void initInjector() {
        mPresenter = new TopicPresenter();
    }

    @Override
    protected void initView() {
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.back_finish));
        StatusBarUtils.setStatusBarTextDark(this, false);
        // The header is inflated without a parent and attached only later through
        // adapter.setHeaderView.
        headerLayout = (ConstraintLayout)LayoutInflater.from(this)
                .inflate(R.layout.circle_topic_detail, null, false);
        tagHeadImage = headerLayout.findViewById(R.id.tag_head);
        tagNameText = headerLayout.findViewById(R.id.tag_name);
        tagDescText = headerLayout.findViewById(R.id.tag_desc);
        expandIcon = headerLayout.findViewById(R.id.up_down_iv);
        editButton = findViewById(R.id.circle_topic_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the topic detail there are no ids or names to pass, so the click does
                // nothing.
                if (topic == null) {
                    return;
                }
                // Opens the PostActivity route with the topic's id and title and the circle's id
                // and name as extras.
                ARouter.getInstance().build("/moduleCircle/PostActivity")
                        .withInt("tagId", topic.id)
                        .withString("tagTitle", topic.tagTitle)
                        .withInt("circleId", topic.circleId)
                        .withString("circleName", topic.circleName)
                        .navigation();
            }
        });
        refreshLayout = findViewById(R.id.circle_topic_srl);
        recyclerView = findViewById(R.id.circle_topic_rv);
        refreshLayout.setOnRefreshListener(this);
        imageWatcher = ImageWatcherHelper.with(this, new GlideImageLoader());
        adapter = new SquareAdapter(getSupportFragmentManager(), imageWatcher);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is tied to this RecyclerView, so scrolling near the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        // Keeps the header on screen while the loading, empty or error view is showing instead of
        // posts.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.setHeaderView(headerLayout);
        // The topic detail is requested independently of the posts, so either request can succeed
        // or fail on its own.
        mPresenter.loadTopic(tagId);
        View loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading,
                null, false);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into((ImageView) loadingView.findViewById(R.id.imageViewLoading));
        adapter.setEmptyView(loadingView);
        // The refresh requests page 1 and replaces any current data.
        onRefresh();
    }


    @Override
    public ImageWatcherHelper iwHelper() {
        return this.imageWatcher;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Let the image viewer consume the back key while it is showing
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == keyCode) {
            // When the viewer reports that it handled the back press, the key is consumed and the
            // activity stays open.
            if (imageWatcher.handleBackPressed()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests whatever page number the last successful refresh or append left in the field.
        mPresenter.loadPosts(tagId, page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The first page is always requested as 1, matching the reset just above.
        mPresenter.refreshPosts(tagId, 1);
    }

    @Override
    public void showPosts(List<SquareEntity> posts) {
        refreshLayout.setRefreshing(false);
        adapter.setNewData(posts);
        page ++;
    }

    @Override
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty,
                null, false);
        // Because setHeaderAndEmpty is on, this empty view appears below the topic header rather
        // than replacing it.
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void showLoadError() {
        refreshLayout.setRefreshing(false);
        View errorView = LayoutInflater.from(this).inflate(R.layout.view_error,
                null, false);
        adapter.setEmptyView(errorView);
    }

    @Override
    public void appendPosts(List<SquareEntity> posts) {
        // The counter moves forward only on a page that actually arrived, so a failed load-more
        // retries the same page.
        page ++;
        adapter.addData(posts);
        // loadMoreComplete lets the adapter fire onLoadMoreRequested again for the next page.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        // loadMoreEnd stops further load-more requests for the current list.
        adapter.loadMoreEnd();
    }

    @Override
    public void showTopicDetail(TopicDetailEntity topic) {
        this.topic = topic;
        ImageLoaderFactory.Companion.create(this).loadAvatar(topic.image, tagHeadImage);
        tagNameText.setText("#" + topic.tagTitle);
        tagDescText.setText(topic.description);
        // The check is posted so it runs after layout, when getWidth returns the real width rather
        // than 0.
        tagDescText.post(new Runnable() {
            @Override
            public void run() {
                if (isTextView(tagDescText)){
                    expandIcon.setVisibility(View.VISIBLE);
                } else {
                    expandIcon.setVisibility(View.GONE);
                }
            }
        });
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three max lines is read as collapsed, so the click expands the text to 9999
                // lines. Any other value collapses it back to 3 lines, and the icon changes to
                // match.
                if (tagDescText.getMaxLines()==3){
                    expandIcon.setImageResource(R.mipmap.ic_shouqi);
                    tagDescText.setMaxLines(9999);
                } else {
                    tagDescText.setMaxLines(3);
                    expandIcon.setImageResource(R.mipmap.down);
                }
            }
        });
    }

    // Whether the text is wider than three lines of the view
    private boolean isTextView(TextView tv){
        // Estimates wrapping as total text width against three lines of content width. For
        // example, a view 300 px wide with 10 px padding on each side allows 280 × 3 = 840 px.
        // Text measuring 900 px returns true, and the expand icon is shown.
        if (tv.getPaint().measureText(tv.getText().toString()) >
                (tv.getWidth() - tv.getPaddingRight() - tv.getPaddingLeft())*3){
            return true;
        }
        return false;
    }
}
