/*
 * Binds sign-in entries to grid cells. A full bind sets the "第N天" day label and the reward state,
 * while a payload update from notifyUiByPosition reruns only bindItem and keeps the label.
 * bindItem shows the reward in get_tv for completed entries, and in can_get_tv otherwise, with a
 * signed or unsigned background chosen by canSign.
 */
package com.dorbedor.modulemy.integral;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.SignInEntity;

import java.util.List;

public class SignInInfoAdapter extends BaseQuickAdapter<SignInEntity.SignInBean, SignInInfoAdapter.SignInViewHolder> {

    public SignInInfoAdapter(@Nullable List<SignInEntity.SignInBean> data) {
        super(R.layout.item_signin_info, data);
    }

    @Override
    protected void convert (final SignInViewHolder holder, SignInEntity.SignInBean signInBean) {
        final SignInEntity.SignInBean data= signInBean;

        holder.bindItem(data);
        holder.setText(R.id.day_tv, "第" + data.day + "天");
    }

    @Override
    public void onBindViewHolder(@NonNull SignInViewHolder holder, int position, @NonNull List<Object> payloads) {

        // No payload means a full bind, which goes through convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Adapter positions count header views, so they are subtracted to reach the data
            // index.
            SignInEntity.SignInBean signInBean = mData.get(position - getHeaderLayoutCount());
            holder.bindItem(signInBean);
        }
    }

    public void notifyUiByPosition(int position) {
        // TAG is passed only so the payload list is not empty and the partial bind runs.
        notifyItemChanged(position, TAG);
    }

    public static class SignInViewHolder extends BaseViewHolder {

        public SignInViewHolder(View view) {
            super(view);
        }

        public void bindItem(SignInEntity.SignInBean data) {
            // get_iv gets opposite visibility arguments in the two branches, and can_get_tv keeps
            // the signed background once complete.
            if (data.complete) {
                setText(R.id.get_tv, "+" + data.integral);
                setGone(R.id.get_iv,true);
                setText(R.id.can_get_tv, "");
                setBackgroundRes(R.id.can_get_tv,R.drawable.bkg_sign);
            } else {
                if (data.canSign) {
                    setBackgroundRes(R.id.can_get_tv,R.drawable.bkg_sign);
                } else {
                    setBackgroundRes(R.id.can_get_tv,R.drawable.bkg_unsign);
                }
                setText(R.id.get_tv, "");
                setText(R.id.can_get_tv, "+" + data.integral);
                setGone(R.id.get_iv,false);
            }
        }
    }
}
