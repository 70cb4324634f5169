/*
 * Renders the dynasty map as a list of rows, one per RankBean.ListBean, whose item_type picks one
 * of five layouts. Each row takes its background from the item's bkg name. Every stage view in the
 * row then gets a name and a lock/star state, looked up by key in the map passed to setEntityMap.
 * Types 1 and 2 hold one stage taken from the item itself; types 3, 4 and 5 hold seven, three and
 * six stages taken in order from childs. Clicks on stage views are registered in the view holder,
 * and a payload update rebinds only through bindBean.
 */
package com.renrivex.modulekeju.main;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrivex.modulekeju.R;
import com.renrivex.modulekeju.bean.KeJuEntity;
import com.renrivex.modulekeju.bean.KeJuMulBean;
import com.renrivex.modulekeju.bean.RankBean;
import com.renrivex.modulekeju.weight.KJCousumeView;

import java.util.List;
import java.util.Map;

public class KeJuAdapter extends BaseMultiItemQuickAdapter<RankBean.ListBean, KeJuAdapter.KJViewHolder> {

    /**
     * Stage records keyed by ListBean.key. Until setEntityMap is called this is null, and every
     * stage draws locked with zero stars.
     */
    private Map<String, KeJuEntity> entityMap;

    public KeJuAdapter(List<RankBean.ListBean> data) {
        super(data);
        // item_type values 1 to 5 map to these layouts; no layout is registered here for any other
        // value.
        addItemType(KeJuMulBean.KJ_TYPE_ONE, R.layout.item_kj_one);
        addItemType(KeJuMulBean.KJ_TYPE_TWO, R.layout.item_kj_two);
        addItemType(KeJuMulBean.KJ_TYPE_THREE, R.layout.item_kj_three);
        addItemType(KeJuMulBean.KJ_TYPE_FOUR, R.layout.item_kj_four);
        addItemType(KeJuMulBean.KJ_TYPE_FIVE, R.layout.item_kj_five);

    }

    /** A stage of a dynasty with several: one with no entity shows locked, with no star. */
    private void setChildState(KJCousumeView view, RankBean.ListBean child) {
        // Only called from branches that have already checked that entityMap is non-null, so the
        // map itself is not tested here; a missing key yields a null entity.
        KeJuEntity entity = entityMap.get(child.key);
        view.setState(entity != null && entity.unlock, entity != null ? entity.star : 0, child.bkg_name);
    }

    @Override
    protected void convert(KJViewHolder helper, RankBean.ListBean item) {
        helper.bindBean(item);
        // bkg names a mipmap resource in this app's package. getIdentifier returns 0 for an
        // unknown name, and setBackgroundResource(0) leaves the row with no background.
        int bg = mContext.getResources().getIdentifier(item.bkg,"mipmap", mContext.getPackageName());
        helper.itemView.setBackgroundResource(bg);
        // Types 1 and 2 share one layout shape with a single stage. Types 3, 4 and 5 read childs
        // by index and need at least 7, 3 and 6 entries; a shorter list throws
        // IndexOutOfBoundsException.
        switch (helper.getItemViewType()) {
            case KeJuMulBean.KJ_TYPE_ONE:
            case KeJuMulBean.KJ_TYPE_TWO:
                KJCousumeView oneVp = helper.getView(R.id.dynasty_one_vp);
                oneVp.setDynastyName(item.name);
                // The row's own key is looked up; with no map or no record, the stage draws locked
                // with 0 stars.
                if(entityMap!=null&&entityMap.get(item.key)!=null) {
                    oneVp.setState(entityMap.get(item.key).unlock, entityMap.get(item.key).star, item.bkg_name);
                } else{
                    oneVp.setState(false,0,item.bkg_name);
                }
                // Both type 1 and type 2 layouts are read through the same ids, dynasty_one_vp and
                // dynasty_one_guanqia.
                helper.setText(R.id.dynasty_one_guanqia, item.rank);
                break;

            case KeJuMulBean.KJ_TYPE_THREE:
                KJCousumeView dynastyThreeOne = helper.getView(R.id.dynasty_three_1);
                KJCousumeView dynastyThreeTwo = helper.getView(R.id.dynasty_three_2);
                KJCousumeView dynastyThreeThree = helper.getView(R.id.dynasty_three_3);
                KJCousumeView dynastyThreeFour = helper.getView(R.id.dynasty_three_4);
                KJCousumeView dynastyThreeFive = helper.getView(R.id.dynasty_three_5);
                KJCousumeView dynastyThreeSix = helper.getView(R.id.dynasty_three_6);
                KJCousumeView dynastyThreeSeven = helper.getView(R.id.dynasty_three_7);
                dynastyThreeOne.setDynastyName(item.childs.get(0).name);
                dynastyThreeTwo.setDynastyName(item.childs.get(1).name);
                dynastyThreeThree.setDynastyName(item.childs.get(2).name);
                dynastyThreeFour.setDynastyName(item.childs.get(3).name);
                dynastyThreeFive.setDynastyName(item.childs.get(4).name);
                dynastyThreeSix.setDynastyName(item.childs.get(5).name);
                dynastyThreeSeven.setDynastyName(item.childs.get(6).name);
                // Child 0's record gates the whole row. If it exists, each other child is looked
                // up on its own and may still draw locked. If it doesn't, all seven draw locked
                // even when later children have records. For example, with records only for
                // children 0 and 2, those two use their records and the other five draw locked.
                if(entityMap != null&&entityMap.get(item.childs.get(0).key)!=null){
                    dynastyThreeOne.setState(entityMap.get(item.childs.get(0).key).unlock,
                            entityMap.get(item.childs.get(0).key).star,item.childs.get(0).bkg_name);
                    setChildState(dynastyThreeTwo, item.childs.get(1));
                    setChildState(dynastyThreeThree, item.childs.get(2));
                    setChildState(dynastyThreeFour, item.childs.get(3));
                    setChildState(dynastyThreeFive, item.childs.get(4));
                    setChildState(dynastyThreeSix, item.childs.get(5));
                    setChildState(dynastyThreeSeven, item.childs.get(6));
                } else {
                    dynastyThreeOne.setState(false,
                            0,item.childs.get(0).bkg_name);
                    dynastyThreeTwo.setState(false,
                            0,item.childs.get(1).bkg_name);
                    dynastyThreeThree.setState(false,
                            0,item.childs.get(2).bkg_name);
                    dynastyThreeFour.setState(false,
                            0,item.childs.get(3).bkg_name);
                    dynastyThreeFive.setState(false,
                            0,item.childs.get(4).bkg_name);
                    dynastyThreeSix.setState(false,
                            0,item.childs.get(5).bkg_name);
                    dynastyThreeSeven.setState(false,
                            0,item.childs.get(6).bkg_name);
                }
                break;
            case KeJuMulBean.KJ_TYPE_FOUR:
                KJCousumeView dynastyFourOne = helper.getView(R.id.dynasty_four_1);
                KJCousumeView dynastyFourTwo = helper.getView(R.id.dynasty_four_2);
                KJCousumeView dynastyFourThree = helper.getView(R.id.dynasty_four_3);
                dynastyFourOne.setDynastyName(item.childs.get(0).name);
                dynastyFourTwo.setDynastyName(item.childs.get(1).name);
                dynastyFourThree.setDynastyName(item.childs.get(2).name);
                // Same gating as type 3, over three children: child 0's record decides whether
                // children 1 and 2 are looked up at all.
                if(entityMap != null&&entityMap.get(item.childs.get(0).key)!=null) {
                    dynastyFourOne.setState(entityMap.get(item.childs.get(0).key).unlock,
                            entityMap.get(item.childs.get(0).key).star,item.childs.get(0).bkg_name);
                    setChildState(dynastyFourTwo, item.childs.get(1));
                    setChildState(dynastyFourThree, item.childs.get(2));
                } else{
                    dynastyFourOne.setState(false,0,item.childs.get(0).bkg_name);
                    dynastyFourTwo.setState(false,0,item.childs.get(1).bkg_name);
                    dynastyFourThree.setState(false,0,item.childs.get(2).bkg_name);
                }
                break;
            case KeJuMulBean.KJ_TYPE_FIVE:
                KJCousumeView dynastyFiveOne = helper.getView(R.id.dynasty_five_1);
                KJCousumeView dynastyFiveTwo = helper.getView(R.id.dynasty_five_2);
                KJCousumeView dynastyFiveThree = helper.getView(R.id.dynasty_five_3);
                KJCousumeView dynastyFiveFour = helper.getView(R.id.dynasty_five_4);
                KJCousumeView dynastyFiveFive = helper.getView(R.id.dynasty_five_5);
                KJCousumeView dynastyFiveSix = helper.getView(R.id.dynasty_five_6);
                dynastyFiveOne.setDynastyName(item.childs.get(0).name);
                dynastyFiveTwo.setDynastyName(item.childs.get(1).name);
                dynastyFiveThree.setDynastyName(item.childs.get(2).name);
                dynastyFiveFour.setDynastyName(item.childs.get(3).name);
                dynastyFiveFive.setDynastyName(item.childs.get(4).name);
                dynastyFiveSix.setDynastyName(item.childs.get(5).name);
                // Same gating over six children; with no record for child 0, all six draw locked
                // with 0 stars.
                if (entityMap != null && entityMap.get(item.childs.get(0).key) != null) {
                    dynastyFiveOne.setState(entityMap.get(item.childs.get(0).key).unlock,
                            entityMap.get(item.childs.get(0).key).star,item.childs.get(0).bkg_name);
                    setChildState(dynastyFiveTwo, item.childs.get(1));
                    setChildState(dynastyFiveThree, item.childs.get(2));
                    setChildState(dynastyFiveFour, item.childs.get(3));
                    setChildState(dynastyFiveFive, item.childs.get(4));
                    setChildState(dynastyFiveSix, item.childs.get(5));
                }else {
                    dynastyFiveOne.setState(false,0,item.childs.get(0).bkg_name);
                    dynastyFiveTwo.setState(false,0,item.childs.get(1).bkg_name);
                    dynastyFiveThree.setState(false,0,item.childs.get(2).bkg_name);
                    dynastyFiveFour.setState(false,0,item.childs.get(3).bkg_name);
                    dynastyFiveFive.setState(false,0,item.childs.get(4).bkg_name);
                    dynastyFiveSix.setState(false,0,item.childs.get(5).bkg_name);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes a data-list index with no header offset, unlike the adapter positions used by
     * notifyUiByPosition.
     */
    public RankBean.ListBean getBean(int position) {
        return this.getItem(position);
    }

    /**
     * Only swaps the reference, so rows already drawn keep their old state until rebound; the
     * caller needs to notify the adapter afterwards.
     */
    public void setEntityMap(Map<String, KeJuEntity> entityMap) {
        this.entityMap = entityMap;
    }

    /**
     * Takes a data index and adds the header count to reach the adapter position getViewByPosition
     * expects: with one header, data index 2 becomes adapter position 3.
     */
    public View getViewInItem(int position, @IdRes int viewId) {
        return getViewByPosition(position + getHeaderLayoutCount(), viewId);
    }


    /**
     * One holder class serves all five layouts, so the stage ids of every layout are registered
     * here. Taps arrive through the adapter's child-click listener with the tapped view's id,
     * which tells the stages apart.
     */
    public class KJViewHolder extends BaseViewHolder{
        Drawable likeSelected;
        Drawable likeNormal;
        Drawable collectSelected;
        Drawable collectNormal;
        public KJViewHolder(View view) {
            super(view);
            addOnClickListener(R.id.dynasty_one);
            addOnClickListener(R.id.dynasty_two);
            addOnClickListener(R.id.dynasty_three_1, R.id.dynasty_three_2,
                    R.id.dynasty_three_3, R.id.dynasty_three_4,
                    R.id.dynasty_three_5, R.id.dynasty_three_6,
                    R.id.dynasty_three_7);
            addOnClickListener(R.id.dynasty_four_1, R.id.dynasty_four_2,
                    R.id.dynasty_four_3);
            addOnClickListener(R.id.dynasty_five_1, R.id.dynasty_five_2,
                    R.id.dynasty_five_3, R.id.dynasty_five_4,
                    R.id.dynasty_five_5, R.id.dynasty_five_6);
            likeSelected = mContext.getResources().getDrawable(R.mipmap.dianzan_sel);
            likeSelected.setBounds(0, 0, likeSelected.getMinimumWidth(), likeSelected.getMinimumHeight());
            likeNormal = mContext.getResources().getDrawable(R.mipmap.dianzan_nor);
            likeNormal.setBounds(0, 0, likeNormal.getMinimumWidth(), likeNormal.getMinimumHeight());
            collectSelected = mContext.getResources().getDrawable(R.mipmap.shoucang_sel);
            collectSelected.setBounds(0, 0, likeSelected.getMinimumWidth(), likeSelected.getMinimumHeight());
            collectNormal = mContext.getResources().getDrawable(R.mipmap.shoucang_nor);
            collectNormal.setBounds(0, 0, likeNormal.getMinimumWidth(), likeNormal.getMinimumHeight());
        }

        public void bindBean(RankBean.ListBean o) {
            switch (this.getItemViewType()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }
        }
    }

    /**
     * Takes an adapter position, header rows included, and sends the TAG payload so that
     * onBindViewHolder takes its partial branch instead of convert.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, BaseQuickAdapter.TAG);
    }

    @Override
    public void onBindViewHolder(@NonNull KJViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload the full bind runs and reaches convert. With a payload only bindBean
        // runs, so the background and stage states stay as drawn. The header count is subtracted
        // to turn the adapter position into a data index: position 3 with one header reads mData
        // index 2.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindBean(mData.get(position - getHeaderLayoutCount()));
        }
    }
}
