/*
 * Shows a paged list of comments for one goods id, with four filter tabs: all, plus levels 1 to 3.
 * A single shared request object carries goodsId, level and pageNum. Tab changes and
 * pull-to-refresh reset pageNum to 1, and each successful page advances it so load-more fetches
 * the next one. reqData stops overlapping calls through isReqData and ignores outdated replies
 * through the reqSeq counter. The first result builds the adapter, and later pages either replace
 * or extend its data.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.PicturePreview.PicturePreviewBuilder;
import cn.com.dorbedor.R;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.CommentInfo;
import cn.com.dorbedor.model.FindGoodsCommentPageReq;
import cn.com.dorbedor.model.FindGoodsCommentPageRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentListActivity extends BaseActivity {


    private String id;
    GoodsCommentListActivity mContext;
    private XRecyclerView xrv_content;
    private TextView tv_title;
    FindGoodsCommentPageReq req;
    NewCommonAdapter<CommentInfo> adapter;
    /**
     * Index of the selected tab, 0 to 3. It also drives the level filter, where 0 means no level.
     */
    private int currentIndex = 0;

    /**
     * Blank ids are dropped here, so the screen is never started without one.
     */
    public static void actionStart(Activity context, String id) {
        if (StringUtils.isBlank(id))
            return;
        Intent intent = new Intent(context, GoodsCommentListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_goods_comment_list);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        initView();

        id = getIntent().getStringExtra("id");
        if (StringUtils.isBlank(id)) {
            showToast("数据出错");
            onBackPressed();
        }
        req = new FindGoodsCommentPageReq();
        req.goodsId = id;
        // Selects the "all" tab to match currentIndex 0 and the null level in the fresh request.
        tab[0].setSelected(true);
        currentIndex = 0;
        reqData(req);
    }

    private void initView() {
        findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(layoutManager);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                req.pageNum = 1;
                // Uses the same index-to-level mapping as change(), so a refresh keeps the current
                // filter.
                if (currentIndex == 0) req.level = null;
                else req.level = currentIndex;
                reqData(req);
            }

            @Override
            public void onLoadMore() {
                // Reuses req, whose pageNum the last successful reply has already advanced to the
                // next page.
                reqData(req);
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tab[0] = findViewById(R.id.tv_comment_all);
        tab[1] = findViewById(R.id.tv_comment_like);
        tab[2] = findViewById(R.id.tv_comment_normal);
        tab[3] = findViewById(R.id.tv_comment_unlike);
        tab[0].setOnClickListener(tabClick);
        tab[1].setOnClickListener(tabClick);
        tab[2].setOnClickListener(tabClick);
        tab[3].setOnClickListener(tabClick);

    }

    /**
     * Filled in initView. The array index equals the level value sent in the request.
     */
    TextView[] tab = new TextView[4];
    View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_comment_all:
                    change(0);
                    break;
                case R.id.tv_comment_like:
                    change(1);
                    break;
                case R.id.tv_comment_normal:
                    change(2);
                    break;
                case R.id.tv_comment_unlike:
                    change(3);
                    break;
            }
        }
    };

    /**
     * Ignores a tap on the selected tab. Clearing isReqData lets the new filter's request start
     * even while another is in flight. The older reply is then dropped because reqSeq has moved
     * past it.
     */
    private void change(int index) {
        if (index == currentIndex)
            return;
        tab[currentIndex].setSelected(false);
        tab[index].setSelected(true);
        currentIndex = index;
        req.level = index == 0 ? null : index;
        req.pageNum = 1;
        isReqData = false;
        reqData(req);
    }

    boolean isReqData = false;
    int reqSeq = 0;

    /**
     * Skips the call while a request is pending. Each call takes a new sequence number, so only
     * the newest request's callbacks update the list.
     */
    private void reqData(final FindGoodsCommentPageReq req) {
        if (isReqData)
            return;
        isReqData = true;
        final int seq = ++reqSeq;
        xrv_content.refresh();
        AppContext.instance.getHttpClient().post("https://api.appserver.example/store/findGoodsCommentPage.do", FindGoodsCommentPageRes.class, req, new NetWorkListener<FindGoodsCommentPageRes>(this) {

            @Override
            public void onLoginResponse(FindGoodsCommentPageRes response) {
                // An outdated reply changes nothing, not even isReqData, which belongs to the
                // newer request.
                if (seq != reqSeq) return;
                xrv_content.refreshComplete();
                xrv_content.loadMoreComplete();
                isReqData = false;
                // A failed reply only stops the indicators and clears the busy flag, leaving list,
                // titles and pageNum unchanged.
                if (response == null || response.recode != 0) {
                    return;
                }

                tv_title.setText(response.total + "条评价");
                tab[1].setText("喜欢 (" + response.level1Total + ")");
                tab[2].setText("一般 (" + response.level2Total + ")");
                tab[3].setText("不喜欢 (" + response.level3Total + ")");

                if (response.page != null) {
                    // Page 1 replaces the list, using an empty list when result is null. Later
                    // pages append only when they contain items.
                    if (req.pageNum == 1) {
                        setAdapter(response.page.result != null ? response.page.result : new ArrayList<CommentInfo>(), false);
                    } else {
                        if (response.page.result != null && response.page.result.size() > 0) {
                            setAdapter(response.page.result, true);
                        }
                    }
                    // Loading more stops once the adapter holds totalcount items. For example,
                    // with totalcount 25 and pages of 10, 10 and 5, it stops after the third page.
                    // Otherwise pageNum goes up by one, say from 2 to 3.
                    if (adapter != null && adapter.getItemCount() == response.page.totalcount) {
                        xrv_content.setLoadingMoreEnabled(false);
                    } else {
                        xrv_content.setLoadingMoreEnabled(true);
                        req.pageNum++;
                    }
                } else {
                    setAdapter(new ArrayList<CommentInfo>(), false);
                    xrv_content.setLoadingMoreEnabled(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error pageNum stays as it was, so the next load-more asks for the same page
                // again.
                if (seq != reqSeq) return;
                xrv_content.refreshComplete();
                NetErrorHelper.handleError(mContext, error, mContext);
                isReqData = false;
            }
        });
    }

    /**
     * The first call builds the adapter from datas whatever addItem says. After that, addItem
     * chooses between appending and replacing.
     */
    private void setAdapter(List<CommentInfo> datas, boolean addItem) {
        if (adapter == null) {
            adapter = new NewCommonAdapter<CommentInfo>(mContext, datas, R.layout.item_goods_comment) {
                @Override
                public void convert(NewViewHolder holder, View view, final CommentInfo info, int position) {
                    TextView userName = holder.getView(R.id.tv_goods_comment_user_name);
                    TextView sendTime = holder.getView(R.id.tv_goods_comment_send_time);
                    TextView content = holder.getView(R.id.tv_goods_comment_content);
                    ImageView icon = holder.getView(R.id.iv_goods_comment_user_icon);
                    ImageLoader.getInstance().displayImage(info.userphoto, icon, ImageOptions.userCircleOptions(mContext), mContext);
                    userName.setText(info.username);
                    sendTime.setText(info.intime);
                    content.setText(info.content);

                    ImageView img = holder.getView(R.id.iv_comment_img);
                    if (StringUtils.isBlank(info.imageUrl)) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(info.imageUrl, img, ImageOptions.listenDefaultOptions(), mContext);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The shared list is cleared and refilled with this comment's one
                                // image, which is shown at index 0.
                                imgs.clear();
                                imgs.add(info.imageUrl);
                                new PicturePreviewBuilder(mContext).show(imgs, 0, false,"");
                            }
                        });
                    }
                }
            };
            xrv_content.setAdapter(adapter);
        } else {
            if (addItem) {
                adapter.AppendDatas(datas);
            } else {
                adapter.setDatas(datas);
            }
        }
    }

    /**
     * Reused by every image click rather than allocated for each preview.
     */
    List<String> imgs = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "goodsCommentListActivity", "pageshow");
    }
}
