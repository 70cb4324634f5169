/*
 * Shows a ranking list plus the current user's own entry in a header. initView binds the header
 * views, sets up a vertical list with the adapter and starts the fetch right away. On success the
 * list takes the returned entries, and the header shows the user's entry. When the response has no
 * entry for the user, the header shows the photo and name saved in the "settings" preferences,
 * with dashes for level, stars and rank. A failed request shows a network-error toast. Ranks 1 to
 * 3 show a medal image in place of the number, as the list rows do.
 */
package com.renrivex.modulekeju.main;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.view.font.FontTextView;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.modulekeju.R;
import com.renrivex.modulekeju.api.QuestionApi;
import com.renrivex.modulekeju.bean.PaiHangBangBean;
import com.renrivex.moduletools.weight.CircleImageView;

import io.reactivex.functions.Consumer;

/**
 * 排行榜页面
 */
@Route(path = "/moduleKeJu/PaiHangBangActivity")
public class PaiHangBangActivity extends BaseActivity {

    private RecyclerView rankList;
    private CircleImageView myHeadView;
    private FontTextView myNameView;
    private FontTextView myLevelView;
    private FontTextView myStarView;
    private FontTextView myRankTextView;
    private ImageView myRankImageView;
    /**
     * Row layout is fixed at construction; its items are replaced wholesale by each successful
     * fetch.
     */
    private PaiHangBangAdapter adapter;
    private FontTextView rankDescView;

    /**
     * Public, with a single View parameter, which is the signature an XML onClick handler needs.
     */
    public void finish_click(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_paihangbang;
    }

    @Override
    protected void initInjector() {
    }

    /**
     * Every view the callback writes to, rankDescView included, is assigned before loadRank,
     * because the response handler dereferences them.
     */
    @Override
    protected void initView() {
        rankList = findViewById(R.id.phb_rv);
        myHeadView = findViewById(R.id.my_phb_head_iv);
        myNameView = findViewById(R.id.my_phb_name);
        myLevelView = findViewById(R.id.my_phb_level);
        myStarView = findViewById(R.id.my_phb_star_num);
        myRankTextView = findViewById(R.id.my_phb_rank_tv);
        myRankImageView = findViewById(R.id.my_phb_rank_iv);
        rankList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PaiHangBangAdapter(R.layout.item_paihangbang);

        rankList.setAdapter(adapter);
        rankDescView = findViewById(R.id.rank_desc);
        loadRank();
    }

    /**
     * Success replaces the whole list with data.rankDtos. userDto decides which header branch
     * runs.
     */
    private void loadRank() {
        ApiClient.createEntityService(QuestionApi.class)
                .fetchRank()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<PaiHangBangBean>() {
                    @Override
                    public void accept(PaiHangBangBean rankDtoBeanList) throws Exception {
                        adapter.setNewData(rankDtoBeanList.data.rankDtos);
                        PaiHangBangBean.RankDtoBean userDto = rankDtoBeanList.data.userDto;
                        // When the response has no entry for the user, the header falls back to
                        // locally saved values. Both rankDescView and the medal image keep
                        // whatever state they already had.
                        if (userDto != null) {
                            showMyRank(userDto);
                        } else {
                            ImageLoaderFactory.Companion.create(myHeadView).loadDefault(SPUtils.getInstance("settings").getString("photourl"), myHeadView);
                            myNameView.setText(SPUtils.getInstance("settings").getString("username"));
                            //level无数据兜底
                            myLevelView.setText("-");
                            //star无数据兜底
                            myStarView.setText("-");
                            //排名无数据兜底
                            myRankTextView.setText("-");
                            // Forces the text rank visible so the dash placeholder actually
                            // appears.
                            myRankTextView.setVisibility(View.VISIBLE);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The failure case only shows a toast; the list and header keep their
                        // previous contents.
                        ToastUtils.showLong("网络错误");
                    }
                });
    }

    /**
     * The description starts with a default line and is overwritten only for rank 1. Ranks 1 to 3
     * show the matching medal and hide the number. Any other value, including 0 or a negative
     * number, shows the number as text, so rankNum 7 displays "7".
     */
    private void showMyRank(PaiHangBangBean.RankDtoBean myRankDto) {

        myNameView.setText(myRankDto.userName);
        myLevelView.setText(myRankDto.levelName);
        // The + "" turns the number into text; passing an int to setText would be read as a string
        // resource id.
        myStarView.setText(myRankDto.star + "");
        ImageLoaderFactory.Companion.create(this).loadDefault(myRankDto.userPhoto, myHeadView);

        rankDescView.setText("距离NO.1你还差一丢丢的努力!");
        if (myRankDto.rankNum == 1) {
            myRankImageView.setVisibility(View.VISIBLE);
            myRankTextView.setVisibility(View.GONE);
            myRankImageView.setImageResource(R.mipmap.rank_1);
            rankDescView.setText("大人真是太厉害了，宇宙无敌呀");
        } else if (myRankDto.rankNum == 2) {
            myRankImageView.setVisibility(View.VISIBLE);
            myRankTextView.setVisibility(View.GONE);
            myRankImageView.setImageResource(R.mipmap.rank_2);
        } else if (myRankDto.rankNum == 3) {
            myRankImageView.setVisibility(View.VISIBLE);
            myRankTextView.setVisibility(View.GONE);
            myRankImageView.setImageResource(R.mipmap.rank_3);
        } else {
            myRankImageView.setVisibility(View.GONE);
            myRankTextView.setVisibility(View.VISIBLE);
            myRankTextView.setText(myRankDto.rankNum + "");
        }
    }
}
