/*
 * RecyclerView adapter for PraiseInfo items with three layouts chosen by each item's itemType.
 * onCreateViewHolder inflates item_jw_one, item_jw_two or item_jw_three for types 1, 2 and 3, and
 * onBindViewHolder attaches the optional click listener and calls convert, which fills the title,
 * thumbnails and counts for that type. The list is held by reference: AppendDatas adds to it
 * without notifying, while setDatas replaces it and refreshes every row.
 */
package cn.com.dorbedor.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorbedor.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.entity.PraiseInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NewCollectionAdapter extends RecyclerView.Adapter<NewViewHolder> {

    private List<PraiseInfo> mDatas;
    private Activity mContext;
    private CommonAdapter.LayoutConvertViewListener layoutListener;

    public NewCollectionAdapter(Activity context, List<PraiseInfo> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
    }

    /**
     * Adds to the held list, so that list must accept additions; null is ignored and the caller
     * must notify the adapter itself.
     */
    public void AppendDatas(List<PraiseInfo> datas){
        if (datas!=null)
            mDatas.addAll(datas);
    }

    /**
     * Types 1 and 2 read thumbUrlList.get(0) and type 3 reads indexes 0 to 2, so those items need
     * at least one and three URLs respectively or get throws IndexOutOfBoundsException.
     */
    public void convert(NewViewHolder  holder, View view, PraiseInfo comment,int postion) {
        switch (getItemViewType(postion)){
            case 1:
                holder.setText(R.id.jw_ont_tv, comment.title);
                RoundedImageView jw_one_iv = holder.getView(R.id.jw_ont_iv);
                ImageLoaderFactory.Companion.create(jw_one_iv).loadDefault(comment.thumbUrlList.get(0), jw_one_iv);
                break;
            case 2:
                holder.setText(R.id.jw_two_tv, comment.title);
                RoundedImageView jw_two_iv = holder.getView(R.id.jw_two_iv);
                ImageLoaderFactory.Companion.create(mContext).loadDefault(comment.thumbUrlList.get(0), jw_two_iv);
                holder.setText(R.id.jw_two_yuedu,comment.pv);
                holder.setText(R.id.jw_two_xiaoxi,comment.commentNum);
                holder.setText(R.id.jw_two_dianzan,comment.commentPraise);

                holder.setText(R.id.jw_two_yuedu,comment.pv);
                holder.setText(R.id.jw_two_xiaoxi,comment.commentNum);
                holder.setText(R.id.jw_two_dianzan,comment.commentPraise);
                break;
            case 3:
                holder.setText(R.id.jw_three_tv, comment.title);
                LinearLayout jw_three_ivs = holder.getView(R.id.jw_three_ivs);
                // A recycled holder still holds the previous row's images, so old children are
                // removed before three new ones are added.
                if (jw_three_ivs.getChildCount()!=0)
                    jw_three_ivs.removeAllViews();
                // One LayoutParams is shared by all three images: width 0 with weight 1 splits the
                // row into equal thirds, each 75 dp high with 1.5 dp on both sides.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( 0, ConvertUtils.dp2px(75f));
                layoutParams.weight=1;
                layoutParams.leftMargin=ConvertUtils.dp2px(1.5f);
                layoutParams.rightMargin=ConvertUtils.dp2px(1.5f);
                for (int i=0;i<3;i++){
                    RoundedImageView jw_three_iv = new RoundedImageView(mContext);
                    jw_three_iv.setLayoutParams(layoutParams);
                    jw_three_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    jw_three_iv.setOval(true);
                    jw_three_iv.setCornerRadius(ConvertUtils.dp2px(5f));
                    ImageLoaderFactory.Companion.create(mContext).loadDefault(comment.thumbUrlList.get(i), jw_three_iv);
                    jw_three_ivs.addView(jw_three_iv);
                }
                holder.setText(R.id.jw_three_yuedu,comment.pv);
                holder.setText(R.id.jw_three_xiaoxi,comment.commentNum);
                holder.setText(R.id.jw_three_dianzan,comment.commentPraise);

                holder.setText(R.id.jw_three_yuedu,comment.pv);
                holder.setText(R.id.jw_three_xiaoxi,comment.commentNum);
                holder.setText(R.id.jw_three_dianzan,comment.commentPraise);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only types 1, 2 and 3 have a layout in onCreateViewHolder and a branch in convert.
        return mDatas.get(position).itemType;
    }

    public void setDatas(List<PraiseInfo> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }
    public List<PraiseInfo> getDatas(){
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(NewViewHolder holder, int position) {
        // The listener is attached only if set when the row is bound, so one set later reaches
        // only rows bound afterwards; it receives the clicked view, not a position.
        if (holder.getConvertView()!=null&&onItemClickListener!=null){
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClickListener(view);
                }
            });
        }
        convert(holder, holder.getConvertView(), mDatas.get(position), position);
    }

    @Override
    public NewViewHolder  onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_jw_one = null;
        switch (viewType) {
            case 1:
                // Inflating with a null parent ignores the layout parameters on the XML root.
                item_jw_one = View.inflate(mContext, R.layout.item_jw_one, null);
                break;
            case 2:
                item_jw_one = View.inflate(mContext, R.layout.item_jw_two, null);
                break;
            case 3:
                item_jw_one = View.inflate(mContext, R.layout.item_jw_three, null);
                break;
        }
        NewViewHolder  viewHolder =  new NewViewHolder (mContext,item_jw_one);
        return viewHolder;
    }

    public interface OnItemClickListener{
        void onItemClickListener(View view);
    }
    OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
