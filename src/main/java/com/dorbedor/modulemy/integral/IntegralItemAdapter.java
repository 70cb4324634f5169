/*
 * Lists point records, each with description, time and signed amount. Both full and partial binds
 * go through SignInViewHolder.bindData, so a row looks the same either way. notifyUiByPosition
 * posts a payload, which sends onBindViewHolder down the partial path to rebind only that row's
 * text.
 */
package com.dorbedor.modulemy.integral;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.IntegralDetailEntity;

import java.util.List;

public class IntegralItemAdapter extends BaseQuickAdapter<IntegralDetailEntity.DataBean, IntegralItemAdapter.SignInViewHolder> {


    public IntegralItemAdapter(@Nullable List<IntegralDetailEntity.DataBean> data) {
        super(R.layout.item_integral, data);
    }

    @Override
    protected void convert(SignInViewHolder helper, IntegralDetailEntity.DataBean item) {
        helper.bindData(item);
    }

    @Override
    public void onBindViewHolder(@NonNull SignInViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            //完全重绘
            onBindViewHolder(holder, position);
            return;
        }
        // Adapter positions count header views, so the header count is subtracted; with one
        // header, position 3 reads mData index 2.
        holder.bindData(mData.get(position - getHeaderLayoutCount()));

    }

    /**
     * position is an adapter position, headers included; the TAG payload makes the bind take the
     * partial path.
     */
    public void notifyUiByPosition(int position) {
        notifyItemChanged(position, TAG);
    }

    /**
     * Kept public and static with a View constructor so the base adapter can create it for the
     * generic holder type.
     */
    public static class SignInViewHolder extends BaseViewHolder {

        public SignInViewHolder(View view) {
            super(view);
        }

        public void bindData(IntegralDetailEntity.DataBean item) {
            setText(R.id.integral_title, item.description);
            setText(R.id.integral_time, item.createTime);
            // Positive amounts get a plus sign: 5 gives "+5积分"; zero and negatives print as they
            // are, e.g. "-3积分".
            setText(R.id.integral_tv, item.integral > 0 ? "+" + item.integral + "积分" : item.integral + "积分");
        }
    }

}
