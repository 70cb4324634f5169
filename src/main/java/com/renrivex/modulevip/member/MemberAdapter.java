/*
 * Renders the member list as a RecyclerView with two row kinds: type 1 is an auto-playing ad
 * banner whose taps route through ARouter by each ad's jumpType, and type 2 is an album card with
 * update date, cover, title, summary and either a plain or a group-buy price. The presenter builds
 * the MemberMulEntity list with these itemType values and the fragment hands it to this adapter.
 * getViewInItem and the payload path of onBindViewHolder convert between data and adapter
 * positions using the header count. A payload refresh goes through MemberViewHolder.bindData
 * instead of convert.
 */
package com.renrivex.modulevip.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;
import com.renrivex.moduletools.weight.PriceTextView;
import com.renrivex.modulevip.R;
import com.renrivex.modulevip.bean.MemberMulEntity;
import com.renrivex.modulevip.bean.VipEntity;

import java.util.List;

public class MemberAdapter extends BaseMultiItemQuickAdapter<MemberMulEntity, MemberAdapter.MemberViewHolder> {

    /**
     * Filled only by the three-argument constructor; the one-argument constructor, which the
     * fragment uses, leaves both null.
     */
    private String categoryId, categoryName;

    /**
     * Maps view type 1 to item_member_one and type 2 to item_group_album; these numbers must equal
     * the itemType values the presenter sets, since convert switches on the same numbers.
     */
    public MemberAdapter(List<MemberMulEntity> data, String categoryId, String categoryName) {
        super(data);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        addItemType(1, R.layout.item_member_one);
        addItemType(2, R.layout.item_group_album);
    }


    public MemberMulEntity getMemberItem(int position) {
        return getItem(position);
    }

    /**
     * Holder for both row kinds; each one registers tv_order_new and tv_order_hot as child-click
     * targets, so taps on those tabs reach the adapter's OnItemChildClickListener with the row
     * position.
     */
    public class MemberViewHolder extends BaseViewHolder {

        public MemberViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.tv_order_new);
            addOnClickListener(R.id.tv_order_hot);
        }

        /**
         * Runs first in convert and alone on the payload path; it reads the holder's view type but
         * sets no views, so a payload rebind leaves the row's shown content as it was.
         */
        public void bindData(MemberMulEntity item) {
            final int itemViewType = getItemViewType();
        }

    }

    /**
     * Full bind for a row, chosen by the holder's view type; a type other than 1 or 2 gets nothing
     * beyond bindData.
     */
    @Override
    protected void convert(MemberViewHolder holder, final MemberMulEntity item) {
        holder.bindData(item);
        final int itemViewType = holder.getItemViewType();
        switch (itemViewType) {
            case 1:
                Banner banner = holder.getView(R.id.banner);
                // Only a null ad list hides the banner; an empty but non-null list still shows it,
                // with no pages.
                if (item.adsList == null) {
                    banner.setVisibility(View.GONE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                    // Each page stays for 3000 ms before the banner advances.
                    banner.setDelayTime(3000);
                    // The index i from the click callback is used directly on item.adsList, the
                    // same list given to setPages, so page order and ad order must match.
                    banner.setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List list, int i) {
                            //点击的是哪一个item
                            final VipEntity.AdsBean itemData = item.adsList.get(i);
                            if (itemData != null) {
                                // jumpType picks the ARouter destination and the extra that
                                // carries jumpId; any unlisted value makes the tap do nothing.
                                // Example: jumpType 3 with jumpId "42" opens
                                // /app/GoodsDetailActivity with id "42".
                                switch (itemData.jumpType) {
//                                            1：跳转到专辑详情页
                                    case 1: {
                                        // Album ads open the detail page only when release_status
                                        // is 0; any other status ignores the tap.
                                        if (itemData.release_status == 0) {
                                            ARouter.getInstance().build("/app/AlbumMemeberDetailActivity")
                                                    .withString("id", itemData.jumpId)
                                                    .navigation();
                                        }
                                    }
                                    break;

                                    //2：跳转到商圈
                                    case 2: {
                                        ARouter.getInstance().build("/app/MallActivity")
                                                .navigation();
                                    }
                                    break;

                                    //3：跳转到商品详情页
                                    case 3: {
                                        ARouter.getInstance().build("/app/GoodsDetailActivity")
                                                .withString("id", itemData.jumpId)
                                                .navigation();
                                    }
                                    break;

//                                            4	商圈 外链H5
                                    case 4: {
                                        // For this type jumpId holds the page address, passed as
                                        // url.
                                        ARouter.getInstance().build("/app/MyWebActivity")
                                                .withString("url", itemData.jumpId)
                                                .navigation();
                                    }
                                    break;

//                                            9 ：跳转话题详情
                                    case 9: {
                                        ARouter.getInstance().build("/app/TopicDetaiActivity")
                                                .withString("subjectId", itemData.jumpId)
                                                .navigation();
                                    }
                                    break;

//                                            10 ：跳转观点详情
                                    case 10: {
                                        // jumpId goes in as topicid, and msgid is sent as an empty
                                        // string.
                                        ARouter.getInstance().build("/app/ViewpointDetailActivity")
                                                .withString("topicid", itemData.jumpId)
                                                .withString("msgid", "")
                                                .navigation();
                                    }
                                    break;

                                    //11：	跳转观点标签
                                    case 11: {
                                        ARouter.getInstance().build("/app/TagDetailActivity")
                                                .withString("id", itemData.jumpId)
                                                .navigation();
                                    }
                                    break;

//                                            100 跳转到标签
                                    case 100: {
                                        // Same destination and extra as jumpType 11.
                                        ARouter.getInstance().build("/app/TagDetailActivity")
                                                .withString("id", itemData.jumpId)
                                                .navigation();
                                    }
                                    break;

//                                            101 跳转到声音
                                    case 101: {
                                        ARouter.getInstance().build("/app/AudioDetailActivity")
                                                .withString("audioId", itemData.jumpId)
                                                .navigation();
                                    }
                                    break;
                                }

                            }
                        }
                    });

                    // setPages binds the ads through the holder below, and start() begins
                    // auto-play with the delay set above.
                    banner.setAutoPlay(true)
                            .setPages(item.adsList, new BannerViewHolder<VipEntity.AdsBean>() {

                                private RoundedImageView bannerImageView;

                                // 1、这里返回的是一个View, 可以使用自定义View， 也可以直接创建View, 使用xml布局文件
                                @Override
                                public View createView(Context context) {
                                    View v = LayoutInflater.from(context).inflate(R.layout.item_banner_index, null);
                                    // The image view is kept in a field so onBind can load into
                                    // it.
                                    bannerImageView = v.findViewById(R.id.banner_iv);
                                    return v;
                                }

                                // 2、绑定数据
                                @Override
                                public void onBind(Context context, int i, VipEntity.AdsBean bannerBean) {
                                    String imgUrl = bannerBean.image;
                                    // An ad with a null or empty image URL skips loading and
                                    // leaves the image view as inflated.
                                    if (!TextUtils.isEmpty(imgUrl)) {
                                        ImageLoaderFactory.Companion.create(bannerImageView).loadDefault(imgUrl, bannerImageView);
                                    }
                                }
                            }).start();
                }
                break;
            case 2:

                // intime is parsed with the pattern yyyy-MM-dd HH:mm:ss, shown as month and day,
                // and followed by 更新 (updated).
                holder.setText(R.id.tv_album_time_update, LoginUtils.reformatDate(item.resultBean.intime, "yyyy-MM-dd HH:mm:ss", "MM月dd日") + "更新");

                // The cover loads from bigurl using the adapter's context, while the banner builds
                // its loader from the image view.
                ImageLoaderFactory.Companion.create(mContext).loadDefault(item.resultBean.bigurl, (ImageView) holder.getView(R.id.iv_album_img));
                holder.setText(R.id.tv_album_title, item.resultBean.albumname);
                holder.setText(R.id.tv_album_desc, item.resultBean.summary);

                String price = null;
                // An empty groupBuyInfoId means a plain purchase: button text 去购买, group count
                // hidden, regular price; otherwise 去团购, the participant count and groupBuyPrice.
                // setGone's flag is visibility, so false hides and true shows. Example:
                // groupBuyAttNum 5 shows 5人拼团.
                if (TextUtils.isEmpty(item.resultBean.groupBuyInfoId)) {
                    holder.setText(R.id.tv_album_go, "去购买");
                    holder.setGone(R.id.tv_group_num, false);
                    price = StringUtils.formatDoubleSmart(item.resultBean.price);
                } else {
                    holder.setText(R.id.tv_album_go, "去团购");
                    holder.setGone(R.id.tv_group_num, true);
                    holder.setText(R.id.tv_group_num, item.resultBean.groupBuyAttNum + "人拼团");
                    price = StringUtils.formatDoubleSmart(item.resultBean.groupBuyPrice);
                }
                PriceTextView priceTextView = holder.getView(R.id.ptv_album_price);
                priceTextView.setPrice(price);

                break;
        }

    }


    /**
     * Takes a data position and adds the header count to reach the adapter position before looking
     * up the child view.
     */
    public View getViewInItem(int position, @IdRes int viewId) {
        return getViewByPosition(position + getHeaderLayoutCount(), viewId);
    }

    /**
     * The fragment builds the adapter this way with null data and fills it later through
     * setNewData and addData.
     */
    public MemberAdapter(List<MemberMulEntity> data) {
        super(data);
        addItemType(1, R.layout.item_member_one);
        addItemType(2, R.layout.item_group_album);
    }

    /**
     * The position goes to notifyItemChanged as is, so it must already count headers; the non-null
     * TAG payload makes onBindViewHolder take its partial path.
     */
    public void notifyUiByPosition(int position) {
        // 带 payload 刷新，只重新绑定条目数据
        notifyItemChanged(position, BaseQuickAdapter.TAG);
    }

    /**
     * With no payloads the standard bind runs, which reaches convert for data rows; with any
     * payload only bindData runs. Its item is found by subtracting the header count: with one
     * header, adapter position 3 binds mData index 2.
     */
    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindData(mData.get(position - getHeaderLayoutCount()));
        }
    }
}
