/*
 * Shows the course list as a swipe-to-refresh list with load-more paging, driven by
 * CoursePresenter. The first visible load and each pull to refresh request page 1 and replace the
 * rows. Scrolling to the end asks for the next page and appends it. pageNum is shared by these
 * paths and moves forward only when a page arrives, so a failed request is retried with the same
 * number. Taps on album rows and on the join-VIP label open other screens through ARouter routes.
 */
package com.renrivex.modulevip.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.view.CustomLoadMoreView;
import com.renrivex.modulevip.R;
import com.renrivex.modulevip.bean.CourseMulEntity;
import com.renrivex.modulevip.bean.VipEntityBody;

import java.util.List;

@Route(path = "/moduleVip/CourseFragment")
public class CourseFragment extends BaseFragment<CoursePresenter> implements CourseContract.View2, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    RecyclerView messageRv;
    SwipeRefreshLayout messageSrl;
    private static final int STATE_REFRESH = 1;//刷新了数据
    private int refreshState = 0;
    CourseAdapter adapter;
    /**
     * Next page to request. Initial loads and refreshes reset it to 1, and it advances by one
     * after each page that arrives.
     */
    private int pageNum = 1;


    /**
     * 参数标识
     */
    @Autowired
    String courseType;


    public static CourseFragment newInstance() {
        CourseFragment fragment = new CourseFragment();
        return fragment;
    }

    /**
     * 请求加载数据
     */
    private void requestPage(int model) {
        // model 0 is the first load, STATE_REFRESH is a pull to refresh and 2 is a load-more. Only
        // the first two restart at page 1.
        if (model == 0 || model == STATE_REFRESH) {
            pageNum = 1;
        }
        if(model == 2){
            // pageNum goes in as the first argument with a limit of 10, and type is 2 on both
            // paths.
            VipEntityBody vipEntityBody = new VipEntityBody(pageNum, 10);
            vipEntityBody.type = 2;
            mPresenter.loadMoreCourses(vipEntityBody);
        }else {
            VipEntityBody vipEntityBody = new VipEntityBody(pageNum, 10);
            vipEntityBody.type = 2;
            mPresenter.loadCourses(vipEntityBody);
        }

    }



    @Override
    public void showRefreshedCourses(List<CourseMulEntity> alist) {
        messageSrl.setRefreshing(false);
        adapter.setNewData(alist);
        // After page 1 is shown, pageNum is 2 for the first load-more.
        pageNum += 1;
    }

    @Override
    public void showMoreCourses(List<CourseMulEntity> alist) {
        // Advanced only on success. loadMoreComplete lets the adapter request the next page again.
        pageNum++;
        adapter.addData(alist);
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        // pageNum is not advanced, so a retry asks for the same page.
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showEmptyView() {
        messageSrl.setRefreshing(false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null, false);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.empty_iv);
        ivEmpty.setImageResource(R.mipmap.empty_icon);
        // Replaces the loading view set in onFirstVisiableLoad. The adapter shows it only while
        // the list has no rows.
        adapter.setEmptyView(view);
    }

    @Override
    public void showErrorView() {
        messageSrl.setRefreshing(false);//去掉加载动画
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null, false);
        adapter.setEmptyView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_frag_course;
    }

    @Override
    protected void initInjector() {
        mPresenter = new CoursePresenter();
    }

    @Override
    protected void initView(View view) {
        messageSrl = view.findViewById(R.id.message_srl);
        messageRv = view.findViewById(R.id.message_rv);
        messageSrl.setOnRefreshListener(this);
        // Starts with no rows, and the presenter's first result fills it through setNewData.
        adapter = new CourseAdapter(null);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(this, messageRv);
        messageRv.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        messageRv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
    }

    @Override
    protected void onFirstVisiableLoad() {
        super.onFirstVisiableLoad();
        // The request starts before the loading view is set. Its result arrives later on the main
        // thread, so the loading view is already in place by then.
        requestPage(0);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null, false);
        ImageView imageView=view.findViewById(R.id.imageViewLoading);
        Glide.with(this).asGif().load(R.drawable.jiazaiing).into(imageView);
        adapter.setEmptyView(view);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.add_vip_tv) {
            ARouter.getInstance().build("/moduleVip/KJMemberActivity").withString("prePage","4").navigation();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only album rows open a detail screen, keyed by the row's albumid.
        if(adapter.getItemViewType(position) == CourseMulEntity.Course_TYPE_FOUR){
            ARouter.getInstance().build("/app/AlbumMemeberDetailActivity").withString("id", ((CourseAdapter)adapter).getCourseItem(position).resultBean.albumid).navigation();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        requestPage(2);
    }

    @Override
    public void onRefresh() {
        // refreshState only selects the page-1 path in requestPage.
        refreshState = STATE_REFRESH;
        requestPage(refreshState);
    }

}
