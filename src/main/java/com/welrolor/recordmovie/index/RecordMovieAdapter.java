/*
 * Drives the record-movie home feed list: the constructor maps view types 1 to 4 to their layouts
 * and installs a long-press "save picture" popup on the shared image viewer helper. Each row's
 * ViewHolder looks up its child views once, and bind() switches on the view type to fill a
 * calendar card pager, a quick-entry strip, a special (album) grid or a post list, each through a
 * freshly built nested adapter. convert() and the payload branch of onBindViewHolder both end in
 * bind(), and notifyUiByPosition() uses that payload branch to rebind a single row. Child click
 * ids registered in the ViewHolder are reported to whatever OnItemChildClickListener the owner
 * sets.
 */
package com.welrolor.recordmovie.index;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.adapter.SquareAdapter;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.AddLogBody;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.utils.ImageSaver;
import com.example.modulecommon.view.dragview.DragContainer;
import com.example.modulecommon.view.dragview.DragListener;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.weight.stackview.StackLayout;
import com.umeng.analytics.MobclickAgent;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;
import com.welrolor.recordmovie.bean.RecordMovieMulEntity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

public class RecordMovieAdapter extends BaseMultiItemQuickAdapter<RecordMovieMulEntity, RecordMovieAdapter.ViewHolder> {

    /**
     * Held for image loading options; nothing shown here assigns or reads them.
     */
    private RequestOptions requestOptions;
    private DrawableTransitionOptions transitionOptions;

    private int lastPosition = 0;
    private ImageWatcherHelper imageWatcherHelper;
    private FragmentManager fragmentManager;

    /**
     * Data may be null, since the base adapter then starts from an empty list; imageWatcherHelper
     * is dereferenced right away to set the long-press listener, so it must not be null.
     */
    public RecordMovieAdapter(List<RecordMovieMulEntity> data, FragmentManager fragmentManager, ImageWatcherHelper imageWatcherHelper) {
        super(data);
        addItemType(1, R.layout.item_movie_one_new);
        addItemType(2, R.layout.item_movie_two);
        addItemType(3, R.layout.item_movie_three_new);
        addItemType(4, R.layout.item_movie_four_new);

        this.imageWatcherHelper = imageWatcherHelper;
        this.fragmentManager = fragmentManager;
        // One listener serves every picture opened through this helper, including those from the
        // post rows, which receive the same helper.
        imageWatcherHelper.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
            @Override
            public void onPictureLongPress(final ImageView i, @NonNull final Uri uri, int type) {
                // Shows a centered popup and saves the picture behind the pressed Uri when its
                // save button is tapped.
                QuickPopupBuilder.with(mContext)
                        .contentView(R.layout.popup_save)
                        .config(new QuickPopupConfig().gravity(Gravity.CENTER)
                                .withClick(R.id.tv_save, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ImageSaver.getInstance().saveBitmapFromUri(mContext, uri);
                                    }
                                }, true))
                        .show();

            }
        });
    }

    @Override
    protected void convert(RecordMovieAdapter.ViewHolder helper, RecordMovieMulEntity item) {
        helper.bind(item);
    }

    /**
     * An empty payload list means a full bind, which goes through the base adapter and reaches
     * convert(); any payload instead calls bind() directly on the existing holder.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Adapter positions count header views, so the data index is shifted: with one header,
            // adapter position 3 reads mData index 2.
            holder.bind(mData.get(position - getHeaderLayoutCount()));
        }
    }

    /**
     * Passing a non-null payload sends the row through the payload branch of onBindViewHolder
     * rather than a full rebind.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, TAG);
    }

    /**
     * One holder class serves all four layouts, so any field whose id is absent from the inflated
     * layout stays null; bind() only touches the fields that belong to the current view type.
     */
    public class ViewHolder extends BaseViewHolder {
        private RecyclerView cardPageRv;
        private DragContainer dragContainer;
        private ImageView toSearchIv;
        private RecyclerView quickRv;

        // 专辑
        private TextView specialNameTv;
        private TextView specialDescTv;
        private TextView specialMoreTv;
        private RecyclerView specialRv;
        private StackLayout stackLayout;
        private TextView movieNameTv;

        //卡片热门榜
        private FrameLayout searchAllRankLayout;

        private TextView moreTv;
        private RecyclerView postRv;
        private TextView yinliTv;
        private TextView dataTv;


        /**
         * These ids are reported through the item child click listener, where the owner decides
         * where each one navigates.
         */
        public ViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.item_special_more);
            addOnClickListener(R.id.item_hot_more);
            addOnClickListener(R.id.to_special);
            addOnClickListener(R.id.to_search);
            addOnClickListener(R.id.search_all_rank);
            addOnClickListener(R.id.tv_to_more);
            addOnClickListener(R.id.to_search);

            cardPageRv = getView(R.id.card_page_rv);
            dragContainer = getView(R.id.drag_recycler_view);
            toSearchIv = getView(R.id.to_search);
            quickRv = getView(R.id.quick_rv);
            specialNameTv = getView(R.id.item_special_name);
            specialDescTv = getView(R.id.item_special_desc);
            specialMoreTv = getView(R.id.item_special_more);
            specialRv = getView(R.id.item_special_rv);
            stackLayout = getView(R.id.stack_layout);
            movieNameTv = getView(R.id.tv_movie_name);
            searchAllRankLayout = getView(R.id.search_all_rank);
            moreTv = getView(R.id.tv_to_more);
            postRv = getView(R.id.item_post_rv);
            yinliTv = getView(R.id.tv_yinli);
            dataTv = getView(R.id.tv_data);
        }

        /**
         * Every call creates new layout managers and nested adapters, so rebinding a recycled
         * holder replaces whatever the previous row had put into it.
         */
        public void bind(final RecordMovieMulEntity entity) {
            switch (getItemViewType()) {
                case 1: //日历
                    yinliTv.setText(entity.lunarCalendar);
                    dataTv.setText(entity.date);
                    // Type 1: date texts plus a horizontal card pager that snaps one card at a
                    // time.
                    cardPageRv.setLayoutManager(new LinearLayoutManager(
                            mContext, RecyclerView.HORIZONTAL, false));
                    SnapHelper snapHelper = new PagerSnapHelper();
                    // attachToRecyclerView throws if a fling listener is already set, which it is
                    // after an earlier bind of this holder, so the old one is cleared first.
                    cardPageRv.setOnFlingListener(null);
                    snapHelper.attachToRecyclerView(cardPageRv);
                    BaseQuickAdapter<HomeSpecialEntity.CardBean, BaseViewHolder> adapter = new CardPageAdapter(R.layout.item_card_page, entity.bannerList);
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Cards without a url do nothing when tapped; the others open their
                            // url through the common push-uri screen.
                            if (TextUtils.isEmpty(entity.bannerList.get(position).url))
                                return;
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entity.bannerList.get(position).url).navigation();
                        }
                    });
                    cardPageRv.setAdapter(adapter);
                    // Dragging the container past its threshold opens the full card list screen.
                    dragContainer.setDragListener(new DragListener() {
                        @Override
                        public void onDragEvent() {
                            ARouter.getInstance().build("/moduleRecordMovie/CardListAct").navigation();
                        }
                    });

                    // Cards shrink slightly as they move away from the left padding edge: rate is
                    // the offset divided by the card width, and scaleY = 1 - 0.02 * min(1,
                    // |rate|). A 300 px card whose left edge sits 150 px from the padding gets
                    // rate 0.5 and scaleY 0.99; at 300 px or more it bottoms out at 0.98.
                    cardPageRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            int childCount = recyclerView.getChildCount();
                            for(int j=0;j<childCount;j++){
                                View v = recyclerView.getChildAt(j);
                                //按item与左侧内边距的偏移比例缩放高度
                                float rate = 0;
                                int rvCenterX = recyclerView.getPaddingStart();
                                //现在所在的位置与目标位置相差的像素
                                int magnitude = (v.getLeft()-rvCenterX);
                                rate = magnitude*1.0f/v.getWidth();
                                v.setScaleY(1-(1-0.98f)* Math.min(1,Math.abs(rate)* 1.0f));
                            }
                        }
                    });
                    break;
                case 3:  //快捷入口
                    // Type 3: a null or empty entrance list hides the strip entirely instead of
                    // showing an empty row.
                    if (entity.entranceBanner == null || entity.entranceBanner.size() == 0) {
                        quickRv.setVisibility(View.GONE);
                    } else {
                        quickRv.setVisibility(View.VISIBLE);
                        quickRv.setLayoutManager(
                                new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        // Lets items scroll through the strip's padding area rather than being
                        // clipped at it.
                        quickRv.setClipToPadding(false);
                        BaseQuickAdapter<HomeSpecialEntity.CardBean, BaseViewHolder> quickIconAdapter = new RecommendAdapter(R.layout.index_quick_type2, entity.entranceBanner);
                        quickIconAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A tap does three independent things in order: sends an
                                // operations log entry, records an analytics event with the item
                                // title, and opens the item's url.
                                HomeSpecialEntity.CardBean quickIcon = (HomeSpecialEntity.CardBean) adapter.getItem(position);
                                //添加运营日志
                                AddLogBody addLogBody=new AddLogBody();
                                ArrayList<AddLogBody.DataBean> dataBeans=new ArrayList<>();
                                AddLogBody.DataBean mData = new AddLogBody.DataBean(
                                        "pgac",
                                        "1",
                                        quickIcon.id + "",
                                        quickIcon.title);
                                dataBeans.add(mData);
                                addLogBody.list = dataBeans;
                                // The log request runs on an IO thread and reports back on the
                                // main thread; its result and any error are not acted on, so
                                // navigation never waits for it.
                                ApiClient
                                        .createEntityService(ApiService2.class)
                                        .addLog(addLogBody)
                                        .compose(RxSchedulers.ioToMain())
                                        .subscribe(new Consumer<BaseNewBean>() {
                                            @Override
                                            public void accept(BaseNewBean baseNewBean) throws Exception {

                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                throwable.toString();
                                            }
                                        });

                                Map<String,String> map = new HashMap();
                                map.put("title", quickIcon.title);
                                MobclickAgent.onEvent(mContext, "click_videos", map);
                                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", quickIcon.url).navigation();
                            }
                        });

                        quickRv.setAdapter(quickIconAdapter);
                    }
                    break;
                case 2: //专辑
                    // Type 2: the "more" link appears only when the special holds more than six
                    // entries, e.g. totalCount 6 hides it and 7 shows it. specialBean must be
                    // non-null for this type.
                    if (entity.specialBean.totalCount <= 6) {
                        specialMoreTv.setVisibility(View.GONE);
                    } else {
                        specialMoreTv.setVisibility(View.VISIBLE);
                    }

                    specialNameTv.setText(entity.specialBean.name);
                    if (TextUtils.isEmpty(entity.specialBean.description)) {
                        specialDescTv.setVisibility(View.GONE);
                    } else {
                        specialDescTv.setVisibility(View.VISIBLE);
                        specialDescTv.setText(entity.specialBean.description);
                    }
                    // A null or empty list hides the grid but still leaves the title and
                    // description shown.
                    if (entity.specialBean.list == null || entity.specialBean.list.size() == 0) {
                        specialRv.setVisibility(View.GONE);
                    } else {
                        BaseQuickAdapter<HomeSpecialEntity.SpecialBean.SpecialListBean, ? extends BaseViewHolder> adapter2;
                        // Style 1 uses the horizontal item layout in two columns; any other style
                        // uses the poster layout in three columns.
                        if (entity.specialBean.style == 1) {
                            adapter2 = new ItemMovieAdapter(R.layout.item_movie_hor, entity.specialBean.list);
                            specialRv.setLayoutManager(new GridLayoutManager(specialRv.getContext(), 2));
                        } else {
                            adapter2 = new ItemMovieAdapter(R.layout.item_movie, entity.specialBean.list);
                            specialRv.setLayoutManager(new GridLayoutManager(specialRv.getContext(), 3));
                        }
                        ((ItemMovieAdapter) adapter2).setStatParams(true, entity.specialBean.name);
                        specialRv.setAdapter(adapter2);
                        specialRv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    // Type 4: posts are listed vertically with the square adapter, which reuses
                    // this adapter's fragment manager and image viewer helper.
                    postRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                    BaseQuickAdapter<SquareEntity, SquareAdapter.ViewHolder> quickAdapter = new SquareAdapter(fragmentManager, imageWatcherHelper);
                    quickAdapter.setNewData(entity.postList);
                    postRv.setAdapter(quickAdapter);

                    break;
            }

        }
    }
}
