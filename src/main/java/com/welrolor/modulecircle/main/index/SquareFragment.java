/*
 * Hosts the circle tab: a ViewPager of four child pages with a MagicIndicator title strip above
 * it, plus an edit button that opens the posting screen. initView builds the pages and the pager
 * adapter, then initNavigator adds one title per page in the same order and binds the strip to the
 * pager, so swipes and title taps stay in step. The View2 callbacks here do nothing. The list data
 * is loaded and shown by the child list pages, and each of those creates its own presenter.
 */
package com.welrolor.modulecircle.main.index;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.adapter.ViewPagerAdapter;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.view.MyPagerTv;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.CircleEntity;
import com.welrolor.modulecircle.main.circle.CircleFragment;
import com.welrolor.modulecircle.main.cream.CreamFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.renrivex.moduletools.utils.StatusBarUtils;

@Route(path = "/moduleCircle/SquareFragment")
public class SquareFragment extends BaseFragment<IndexPresenter> implements IndexContract.View2, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private MagicIndicator indicator;
    private ViewPager pager;
    private List<Fragment> fragments;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Tab labels, where index i labels page i of fragments, so both lists must keep the same order
     * and length.
     */
    private List<String> titles = new ArrayList<>();
    private ImageView editButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initInjector() {
        mPresenter = new IndexPresenter();
    }

    @Override
    protected void initView(@NonNull View view) {
        indicator = (MagicIndicator) mRootView.findViewById(R.id.magic_indicator);
        pager = (ViewPager) mRootView.findViewById(R.id.vp_collect);
        fragments = new ArrayList<>();
        // The first two pages are the same list fragment, differing only in the type value (0 and
        // -3) they hand to their presenter.
        fragments.add(SquareSubFragment.newInstance(0));
        fragments.add(SquareSubFragment.newInstance(-3));
        fragments.add(CircleFragment.getInstance());
        fragments.add(CreamFragment.newInstance());
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one, so with four pages
        // none is dropped when switching tabs.
        pager.setOffscreenPageLimit(3);
        StatusBarUtils.fitStatusBar(getActivity(), indicator);
        //设置编辑按钮点击事件
        editButton = (ImageView) mRootView.findViewById(R.id.iv_edt);

        editButton.setOnClickListener(this);
        initNavigator();
    }

    private void initNavigator() {
        titles.add("推荐");
        titles.add("最新");
        titles.add("圈子");
        titles.add("精华");
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // A pivot of 0.35 makes the strip scroll so that the selected title sits at about a third
        // of its width.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                MyIndicator indicator = new MyIndicator(context);
                indicator.setFillColor(Color.parseColor("#F9EAD2"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MyPagerTv tv = new MyPagerTv(context);
                tv.setText(titles.get(index));
                tv.setNormalColor(Color.parseColor("#999999"));
                tv.setSelectedColor(Color.parseColor("#333333"));
                // index is final so this listener can capture it. Tapping a title moves the pager,
                // and the binding below then moves the indicator to match.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager.setCurrentItem(index);
                    }
                });
                return tv;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator. Without it the strip
        // would not follow swipes.
        ViewPagerHelper.bind(indicator, pager);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks from a topic list react here, with a toast. Clicks from any other adapter
        // are ignored.
        if (adapter instanceof TopicAdapter) {
            ToastUtils.showLong("话题列表");
        }
    }


    @Override
    public void showError() {

    }

    @Override
    public void appendSquares(List<SquareEntity> list) {

    }

    @Override
    public void loadMoreFailed() {

    }

    @Override
    public void toggleStar(int type, int position) {

    }

    @Override
    public void showHotTags(List<CircleEntity.HotTag> hot_tags) {

    }

    @Override
    public void loadMoreEnd() {

    }

    @Override
    public void showSquares(List<SquareEntity> list) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onClick(View view) {
        // The id check keeps other views that share this listener from opening the posting screen.
        if (view.getId() == R.id.iv_edt) {
            ARouter.getInstance().build("/moduleCircle/PostActivity").navigation();
        }
    }
}
