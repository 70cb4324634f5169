/*
 * Shows the mall's goods as a pull-to-refresh list that loads one page at a time from the store
 * index endpoint. onCreateView sizes the status-bar spacer, sets up the title bar and list in
 * initUi, then calls reqData for the first page. The response callback passes each page to
 * setAdapter, which builds the adapter on the first data and later replaces or appends rows, then
 * moves req.pageNum on. The shared reqData flag blocks overlapping requests and is cleared in both
 * callbacks. Pulling down restarts from page 1; pulling up asks for the next page.
 */
package cn.com.dorbedor.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.GoodsDetailActivity;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.activity.OrderListActivity;
import cn.com.dorbedor.base.CommonAdapter;
import cn.com.dorbedor.base.ImageOptionsFactory;
import cn.com.dorbedor.base.ViewHolder;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.GoodsNomalInfo;
import cn.com.dorbedor.model.MallStoreIndexRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import cn.com.dorbedor.util.ScreenUtils2;

//商城界面
public class MallFragment extends BaseFragment {
    private View root;
    BaseActivity mContext;
    PullToRefreshListView plv_content;
    BaseReq req;
    /**
     * True while a request is in flight; reqData returns at once while it is set, so a pull made
     * during a load sends nothing.
     */
    boolean reqData;
    CommonAdapter adapter;
    /**
     * Pixel size of each goods image, computed once in initUi and read by every row the adapter
     * binds.
     */
    int item_w;
    int item_h;
    /**
     * Width and height of the aspect ratio used for goods images; item_h is item_w scaled by h/w.
     */
    final float w=375;
    final float h=174;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host Activity must extend BaseActivity or this cast throws; mContext is then used
        // for the login check, navigation and the network listener.
        mContext=(BaseActivity)getActivity();
        root= View.inflate(mContext,R.layout.fragment_mall,null);
        // When isHuawei() returns true the spacer is left exactly as the layout declares it.
        if(!ScreenUtils2.isHuawei()) {
            //版本号不低于4.4就显示状态栏
            if (Build.VERSION.SDK_INT >= 19) {
                findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
                    // A reported height of zero or less leaves the spacer at its layout height.
                    int statusBarHeight = AppContext.instance.getStatusBarHeight(mContext);
                    if (statusBarHeight > 0) {
                        View mView = findViewById(R.id.status_bar);
                        mView.getLayoutParams().height = statusBarHeight;
                    }

            } else {
                findViewById(R.id.status_bar).setVisibility(View.GONE);
            }
        }
        // initUi must run before reqData, because the callbacks use plv_content and setAdapter
        // uses refreshableView.
        initUi();
        reqData();
        return root;
    }
    @Override
    public void onRerfer() {

    }

    /**
     * Posts req for the page it currently names; the callback, not this method, moves pageNum
     * forward after a page arrives.
     */
    final void reqData(){
        if(reqData)
            return;
        reqData=true;
        // req is created once with page 1 and size 10 and then kept, so its pageNum carries the
        // paging position between calls.
        if(req==null){
            req=new BaseReq();
            req.pageNum=1;
            req.pageSize=10;
        }
        AppContext.instance.getHttpClient().post("http://api.shop.example:8081/store/index.do", MallStoreIndexRes.class, req, new NetWorkListener<MallStoreIndexRes>(mContext) {
            @Override
            public void onLoginResponse(MallStoreIndexRes response) {
                // Ends the pull animation whatever the response holds.
                plv_content.onRefreshComplete();
                reqData = false;
                // A non-zero recode or an empty page changes neither the list nor pageNum, so the
                // next pull up asks for the same page again.
                if (response != null && response.recode == 0) {
                    if (response.page != null && response.page.result != null && response.page.result.size() > 0) {
                        //初始化数据
                        if (req.pageNum == 1) {
                            setAdapter(response.page.result, false);
                        } else {
                            setAdapter(response.page.result, true);
                        }
                        //加载更多
                        req.pageNum++;
                        // Once the row count equals totalcount, pulling up is turned off; for
                        // example, 23 items at 10 per page reach 23 rows after the third page.
                        if (adapter.getCount() == response.page.totalcount) {
                            // 已经显示全部
                            plv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            // BOTH turns pulling up back on, for instance after a pull down starts
                            // again from page 1.
                            plv_content.setMode(PullToRefreshBase.Mode.BOTH);

                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                plv_content.onRefreshComplete();
                reqData=false;
                // Only the failure path clears the flag here and hands the error to
                // NetErrorHelper; pageNum stays unchanged.
                NetErrorHelper.handleError(mContext,error,mContext);
            }
        });
    }
    private void initUi(){
        item_w=AppContext.instance.getScreenWidth();
        // Example: a screen 1080 px wide gives 1080 * 174 / 375 = 501.12, which the cast truncates
        // to 501 px.
        item_h=(int)(item_w*h/w);
        findViewById(R.id.back_new).setVisibility(View.GONE);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("货栈");
        TextView tv_title_right=findViewById(R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setTextColor(Color.parseColor("#cbb86d"));
        tv_title_right.setText("订单");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the tap opens nothing and no event is recorded.
                if(mContext.isLogin()) {
                    MobclickAgent.onEvent(mContext, "MallFragmet", "order_click");
                    OrderListActivity.actionStart(mContext, null);
                }
            }
        });
        plv_content= findViewById(R.id.plv_content);
        plv_content.setMode(PullToRefreshBase.Mode.BOTH);
        plv_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 makes the next response replace the list rather than append
                // to it.
                if(req!=null)
                    req.pageNum=1;
                reqData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqData();
            }

        });
        // The inner ListView, kept for setting the adapter and for its header count.
        refreshableView = plv_content.getRefreshableView();
        refreshableView.setBackgroundColor(Color.parseColor("#323232"));
        refreshableView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(adapter!=null){
                    // The click position counts the list's header views, so they are taken away to
                    // index the adapter; with one header, position 1 maps to item 0.
                    GoodsNomalInfo item=(GoodsNomalInfo)adapter.getItem(position-refreshableView.getHeaderViewsCount());
                    MobclickAgent.onEvent( mContext, "MallFragmet","goods_click_"+item.goodsId);
                    GoodsDetailActivity.actionStart(mContext,item.goodsId);
                }
            }
        });
    }
    ListView refreshableView;

    /**
     * Generic lookup on root with an unchecked cast, so a wrong target type fails with
     * ClassCastException where the result is assigned; it only works once root has been inflated.
     */
    public <T extends View> T findViewById(int id) {
        return (T) root.findViewById(id);
    }


    /**
     * Puts a page of goods into the list: with isAdd false the rows are replaced, with isAdd true
     * the page is appended.
     */
    final void setAdapter(List<GoodsNomalInfo> result,boolean isAdd){
        if(adapter==null) {
            // The first page that arrives builds the adapter around that very list, and isAdd is
            // ignored on this call.
            adapter=new CommonAdapter<GoodsNomalInfo>(mContext,result,R.layout.item_mall_goods) {
                @Override
                public void convert(ViewHolder viewHolder, final View item, final GoodsNomalInfo mBlend, int position) {
                    final ImageView iv_goods_icon=(ImageView) viewHolder.getView(R.id.iv_goods_icon);
                    final ImageView iv_goods_filter=(ImageView) viewHolder.getView(R.id.iv_goods_filter);
                    final TextView tv_goods_content=(TextView) viewHolder.getView(R.id.tv_goods_content);
                    // Each row's image and its overlay are set to item_w by item_h, so every item
                    // keeps the 375:174 shape.
                    iv_goods_icon.getLayoutParams().height=item_h;
                    iv_goods_icon.getLayoutParams().width=item_w;
                    iv_goods_filter.getLayoutParams().height=item_h;
                    iv_goods_filter.getLayoutParams().width=item_w;
                    ImageLoader.getInstance().displayImage(mBlend.imageUrl,iv_goods_icon,ImageOptionsFactory.getLargeDisplayOptions());
                    tv_goods_content.setText(mBlend.content);
                }
            };
            refreshableView.setAdapter(adapter);
        }else{
            if(isAdd){
                // Appending changes the adapter's own list in place and skips any item that
                // contains() already finds in it.
                List<GoodsNomalInfo> data=adapter.getDatas();
                if (result!=null&&!result.isEmpty()) {
                    for (GoodsNomalInfo b : result) {
                        if (!data.contains(b)) {
                            data.add(b);
                        }
                    }
                    adapter.setDatas(data);
                }
            }else{
                adapter.setDatas(result);
            }
        }
        // Runs on every path, so the ListView redraws after a create, a replace or an append.
        adapter.notifyDataSetChanged();
    }
}
