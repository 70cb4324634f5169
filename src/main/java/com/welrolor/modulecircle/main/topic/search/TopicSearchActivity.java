/*
 * A topic search screen where typing into a text box triggers searches through SearchPresenter,
 * and the results fill a RecyclerView. Text changes are debounced and filtered against the keyword
 * of the last response, so repeated text does not start a new request. Results come back through
 * the view callbacks, not through the Rx stream. Tapping a result either returns the topic to the
 * caller or opens the topic page, depending on the routed checkTag flag.
 */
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
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.TopicSearchBean;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/moduleCircle/TopicSearchActivity")
public class TopicSearchActivity extends BaseActivity<SearchPresenter> implements SearchContract.View2, BaseQuickAdapter.OnItemClickListener {
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private TopicSearchAdapter adapter;

    /**
     * When true, the screen acts as a picker and returns the chosen topic to the caller; when
     * false, a tap opens the topic page.
     */
    @Autowired
    boolean checkTag = false;

    @Override
    public void showResults(String keyword, List<TopicSearchBean.DataBean> results) {
        // Recording the keyword of the answered query lets the filter in setupSearch skip text
        // that matches it.
        this.keyword = keyword;
        Log.i("userchaat", "改变已查询" + this.keyword);
        adapter.setNewData(results);
    }

    final private int searchDelayMs = 300;
    /**
     * Starts as "" to match the first search. It is only updated when a response arrives, not when
     * a request is sent.
     */
    private String keyword = "";

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    public void setupSearch() {
        // Searches for the empty keyword at once, before the user types anything.
        mPresenter.search("");
        // debounce lets text through only after 400 ms without further change. The filter then
        // drops text that, once trimmed, equals the last answered keyword: if "cat" was answered,
        // typing "cat " sends nothing.
        RxTextView.textChanges(searchEdit)//内容改变事件
                .debounce(400, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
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
                }).switchMap(new Function<CharSequence, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final CharSequence query) throws Exception {

                return new ObservableSource<Object>() {

                    @Override
                    public void subscribe(Observer<? super Object> observer) {
                        Log.i("userchaat", "请求");
                        mPresenter.search(query.toString());
                    }
                };
            }
        })
        .subscribe();
    }

    public void back_finish(View view) {
        finish();
    }

    @Override
    public void showEmpty(String keyword) {
        // Clearing the adapter with null removes earlier results, so a search with no match shows
        // an empty list and not stale rows.
        this.keyword = keyword;
        adapter.setNewData(null);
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
        // The adapter has to exist before setupSearch runs, because the immediate search can call
        // showResults or showEmpty, which use it.
        adapter = new TopicSearchAdapter(R.layout.item_topic_search);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        searchEdit = findViewById(R.id.edt_search);
        // This comes after searchEdit is found, because setupSearch subscribes to its text
        // changes.
        setupSearch();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TopicSearchBean.DataBean data = (TopicSearchBean.DataBean) adapter.getItem(position);
        // In picker mode, tagTitle and tagId go back with result code 1074 (511+563). Otherwise,
        // routing opens CircleTopicActivity with the tagId and this screen stays open.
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
