package com.welrolor.modulecircle.main.topic.search;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseActivity;
import com.renrivex.moduletools.util.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.TopicSearchBean;

import e.c.a.e.b1;

import g.a.g0;
import g.a.i0;
import g.a.x0.o_2;
import g.a.x0.r_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/moduleCircle/TopicSearchActivity")
public class TopicSearchActivity extends BaseActivity<SearchPresenter> implements SearchContract.View2, BaseQuickAdapter.OnItemClickListener {
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private TopicSearchAdapter adapter;

    @Autowired
    boolean checkTag = false;

    @Override
    public void showResults(String keyword, List<TopicSearchBean.DataBean> results) {
        this.keyword = keyword;
        Log.i("userchaat", "改变已查询" + this.keyword);
        adapter.setNewData(results);
    }

    final private int searchDelayMs = 300;
    private String keyword = "";

    @Override
    public void setStatusBar() {
        StatusBarUtils.initStatusBar(this);
    }

    public void setupSearch() {
        mPresenter.search("");
        b1.j(searchEdit)//内容改变事件
                .s1(400, TimeUnit.MILLISECONDS, g.a.s0.d.a_2.c())
                .I5(g.a.s0.d.a_2.c())
                .g2(new r_2<CharSequence>() {
                    @Override
                    public boolean test(CharSequence sequence) throws Exception {
                        Log.i("userchaat", "上次搜索" + keyword + "本次" + sequence.toString().trim());
                        if (!TextUtils.equals(keyword, sequence.toString().trim())) {
                            Log.i("userchaat", "truue");
                            return true;

                        } else {
                            Log.i("userchaat", "false");
                            return false;
                        }

                    }
                }).L5(new o_2<CharSequence, g0<?>>() {
            @Override
            public g0<?> apply(final CharSequence query) throws Exception {

                return new g0<Object>() {

                    @Override
                    public void c(i0<? super Object> observer) {
                        Log.i("userchaat", "请求");
                        mPresenter.search(query.toString());
                    }
                };
            }
        })
        .C5();
    }

    public void back_finish(View view) {
        finish();
    }

    @Override
    public void showEmpty(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void showError() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_topic_search;
    }

    @Override
    protected void initInjector() {
        mPresenter = new SearchPresenter();
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.topic_list_rv);
        adapter = new TopicSearchAdapter(R.layout.item_topic_search);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        searchEdit = findViewById(R.id.edt_search);
        setupSearch();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TopicSearchBean.DataBean data = (TopicSearchBean.DataBean) adapter.getItem(position);
        if (checkTag) {
            Intent intent = new Intent();
            intent.putExtra("tagTitle", data.tagTitle);
            intent.putExtra("tagId", data.id);
            setResult(511 + 563, intent);
            finish();
        } else {
            ARouter.getInstance().build("/moduleCircle/CircleTopicActivity").withInt("tagId", data.id).navigation();
        }

    }
}
