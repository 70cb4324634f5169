/*
 * Renders the four row kinds of the course list from CourseMulEntity, picking each layout by
 * itemType. convert first refreshes the free-video block, then binds by type: a banner carousel
 * with a join-VIP label, a horizontal list of masters, or one album with an optional rank badge.
 * Banner and master taps are routed here, while album taps and the join-VIP label go to the host's
 * listeners. A payload sent through notifyUiByPosition rebinds only the free-video block.
 */
package com.renrivex.modulevip.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;
import com.renrivex.modulevip.R;
import com.renrivex.modulevip.bean.CourseMulEntity;
import com.renrivex.modulevip.bean.VipEntity;
import com.renrivex.modulevip.bean.VipIndexEntity;
import com.renrivex.modulevip.view.FreeVideoLayout;

import java.util.List;

public class CourseAdapter extends BaseMultiItemQuickAdapter<CourseMulEntity, CourseAdapter.CourseViewHolder> {

    /**
     * Stored only by the three-argument constructor; the one-argument constructor leaves both
     * null.
     */
    private String sourceTag;
    private String channelTag;

    public CourseAdapter(List<CourseMulEntity> data,String sourceTag,String channelTag) {
        super(data);
        this.sourceTag = sourceTag;
        this.channelTag = channelTag;
        // Each item type must be registered with a layout before rows of that type are bound. Both
        // constructors register the same four.
        addItemType(CourseMulEntity.Course_TYPE_ONE, R.layout.item_course_one);
        addItemType(CourseMulEntity.Course_TYPE_TWO, R.layout.item_course_two);
        addItemType(CourseMulEntity.Course_TYPE_THREE, R.layout.item_course_three);
        addItemType(CourseMulEntity.Course_TYPE_FOUR, R.layout.item_course_four);
    }

    public CourseAdapter(List<CourseMulEntity> data) {
        super(data);
        addItemType(CourseMulEntity.Course_TYPE_ONE, R.layout.item_course_one);
        addItemType(CourseMulEntity.Course_TYPE_TWO, R.layout.item_course_two);
        addItemType(CourseMulEntity.Course_TYPE_THREE, R.layout.item_course_three);
        addItemType(CourseMulEntity.Course_TYPE_FOUR, R.layout.item_course_four);
    }

    @Override
    protected void convert(CourseViewHolder helper, CourseMulEntity item) {
        // Called for every row, but it does nothing unless the row is TYPE_TWO.
        helper.bindFreeVideos(item);
        switch (helper.getItemViewType()){
            case CourseMulEntity.Course_TYPE_ONE:
                // setGone(id, true) shows the view and false hides it. A stored isVIP of 1
                // therefore hides the join-VIP label, and any other value shows it.
                if (SPUtils.getInstance("settings").getInt("isVIP")==1) {
                    helper.setGone(R.id.add_vip_tv,false);
                }else {
                    helper.setGone(R.id.add_vip_tv,true);
                }
                if(item.bannerBeans==null) return;
                Banner banner = helper.getView(R.id.banner);
                banner.setDelayTime(3000);
                banner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List datas, int position) {
                        // position indexes item.bannerBeans, the same list given to setPages, so
                        // the page and the entry line up.
                        VipIndexEntity.DataBean.BannerBean bannerBean = item.bannerBeans.get(position);
                        if (bannerBean!=null){
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr",bannerBean.url).navigation();
                        }
                    }
                });
                // Releases the carousel's earlier setup before new pages are set, because a
                // recycled holder reaches this code again on every rebind.
                banner.releaseBanner();
                banner.setAutoPlay(true)
                        .setPages(item.bannerBeans, new BannerViewHolder<VipIndexEntity.DataBean.BannerBean>() {

                            private RoundedImageView imageView;

                            @Override
                            public void onBind(Context context, int position, VipIndexEntity.DataBean.BannerBean data) {

                                // An empty imageUrl skips loading and leaves the inflated image as
                                // it is.
                                if (!TextUtils.isEmpty(data.imageUrl)) {
                                    ImageLoaderFactory.Companion.create(imageView).loadDefault(data.imageUrl, imageView);
                                }
                            }

                            @Override
                            public View createView(Context context) {
                                View cellView = LayoutInflater.from(context).inflate(R.layout.item_banner_index,null);
                                imageView = cellView.findViewById(R.id.banner_iv);
                                return cellView;
                            }
                        })
                        .start();
                break;
            case CourseMulEntity.Course_TYPE_TWO:
                break;
            case CourseMulEntity.Course_TYPE_THREE:
                final RecyclerView masterRv = helper.getView(R.id.master_rv);
                // Three or fewer masters get 22.5dp side padding on the list, and more get 10dp.
                // The cell padding below is sized to match.
                if (item.masterBeanList.size()<=3){
                    masterRv.setPadding(ConvertUtils.dp2px(22.5f),0,ConvertUtils.dp2px(22.5f),0);
                }else {
                    masterRv.setPadding(ConvertUtils.dp2px(10.0f),0,ConvertUtils.dp2px(10.0f),0);
                }
                // A new inner adapter and layout manager are built on each bind, so the list
                // always reflects the current item's masterBeanList.
                BaseQuickAdapter<VipEntity.MasterListBean, BaseViewHolder> adapter = new BaseQuickAdapter<VipEntity.MasterListBean, BaseViewHolder>(R.layout.item_dskt, item.masterBeanList) {
                    @Override
                    protected void convert(BaseViewHolder helper, VipEntity.MasterListBean item) {
                        // Here mData is the master list. For exactly four masters, the side
                        // padding splits the width left after four 75dp cells and the list's two
                        // 10dp paddings into eight gaps. For example, a 1080px screen at density 3
                        // gives (1080 - 900 - 60) / 8 = 15px per side.
                        if (mData.size()<=3){
                            helper.itemView.setPadding(ConvertUtils.dp2px(17.5f),0,ConvertUtils.dp2px(17.5f),0);
                        }else if (mData.size()==4){
                            float padding = (ScreenUtils.getScreenWidth()-ConvertUtils.dp2px(75.0f)*4-ConvertUtils.dp2px(20.0f))/8.0f;
                            helper.itemView.setPadding((int)padding,0,(int)padding,0);
                        }else {
                            helper.itemView.setPadding(ConvertUtils.dp2px(5.0f),0,ConvertUtils.dp2px(5.0f),0);
                        }
                        helper.setText(R.id.dskt_tv, item.masterName);
                        ImageLoaderFactory.Companion.create(mContext).loadAvatar(item.masterHeadPhotoUrl, (ImageView) helper.getView(R.id.dskt_iv));
                    }
                };
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The master's numeric id is sent as a string under the key id.
                        ARouter.getInstance().build("/app/MasterDetailActivity").withString("id",String.valueOf(((VipEntity.MasterListBean) adapter.getItem(position)).id)).navigation();
                    }
                });
                masterRv.setAdapter(adapter);
                masterRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                break;
            case CourseMulEntity.Course_TYPE_FOUR:
                ((TextView)helper.getView(R.id.album_title)).setText(item.resultBean.albumname);
                ImageLoaderFactory.Companion.create(mContext).loadDefault(item.resultBean.bigurl, (ImageView) helper.getView(R.id.album_iv));
                // Episode count followed by a fixed text suffix.
                helper.setText(R.id.epnum_tv,item.resultBean.epnum+"集全");
                int paihang = item.paihang;
                // Only paihang 0 to 2 shows a badge, displayed one-based, so 0 becomes 1. The
                // default -1 and any value from 3 up hide it.
                if(paihang != -1 && paihang<3){
                    helper.setText(R.id.paihang_tv, String.valueOf((paihang+1)));
                    helper.setGone(R.id.paihang_tv, true);
                }else{
                    helper.setGone(R.id.paihang_tv, false);
                }
                break;

        }
    }

    public CourseMulEntity getCourseItem(int position){
        return getItem(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final CourseViewHolder holder, final int position,
                                 @NonNull List<Object> payloads) {
        // No payload means a full bind through convert. Any payload, such as the one from
        // notifyUiByPosition, refreshes only the free-video block.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // mData excludes headers, so the header count is subtracted from the adapter position.
            holder.bindFreeVideos(mData.get(position - getHeaderLayoutCount()));
        }

    }

    public View getViewInItem(int position, @IdRes int viewId) {
        // Takes a data position and adds the header count to reach the adapter position.
        return getViewByPosition(position + getHeaderLayoutCount(), viewId);
    }

    public void notifyUiByPosition(int position) {
        // position goes straight to notifyItemChanged, so it is an adapter position. The non-null
        // payload routes the rebind to the partial path in onBindViewHolder.
        notifyItemChanged(position, BaseQuickAdapter.TAG);
    }

    /**
     * 自定义item holder实现
     */
    public class CourseViewHolder extends BaseViewHolder {
        /**
         * Registers add_vip_tv for child-click callbacks on every holder, and the host's
         * OnItemChildClickListener receives the taps.
         */
        public CourseViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.add_vip_tv);
        }

        public void bindFreeVideos(CourseMulEntity item) {
            // Acts only on TYPE_TWO rows, handing the row's freeVideoBeans to the FreeVideoLayout.
            if (getItemViewType() == CourseMulEntity.Course_TYPE_TWO) {
                FreeVideoLayout freeVideoLayout = getView(R.id.free_video_layout);
                freeVideoLayout.setFreeVideos(item.freeVideoBeans);
            }

        }
    }
}
