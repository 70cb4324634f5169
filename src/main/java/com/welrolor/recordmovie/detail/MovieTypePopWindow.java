/*
 * A popup listing the movie's channels other than the selected one. The caller sets the channel
 * list, the selected channel and optionally a listener, then calls showPopupWindow with an anchor.
 * Each show rebuilds the rows and does not show the popup when no row was added. Tapping a row
 * passes that channel's position in the full list to the listener and dismisses the popup, which
 * slides vertically on show and dismiss.
 */
package com.welrolor.recordmovie.detail;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.MovieDetailEntity;

import java.util.HashMap;
import java.util.List;

import popup.anim.AnimationHelper;

import razerdp.basepopup.BasePopupWindow;

public class MovieTypePopWindow extends BasePopupWindow {


    private LinearLayout typeContainer;

    private TextView typeLabel1;
    private TextView typeLabel2;
    private TextView typeLabel3;
    private TextView typeLabel4;
    private TextView typeLabel5;
    private int gravity;

    private OnTypeSelectedListener typeSelectedListener;
    private Context context;
    private List<MovieDetailEntity.ChannelBean> channels;
    private MovieDetailEntity.ChannelBean selectedChannel;

    /**
     * Returns this so the call can be chained after construction.
     */
    public MovieTypePopWindow setOnTypeSelectedListener(OnTypeSelectedListener typeSelectedListener) {
        this.typeSelectedListener = typeSelectedListener;
        return this;
    }

    HashMap<Integer, Pair<View.OnClickListener, Boolean>> clickListeners;


    private BasePopupWindow.OnDismissListener dismissListener;

    /**
     * Must be set before showPopupWindow, which compares every channel against it.
     */
    public void setSelectedChannel(MovieDetailEntity.ChannelBean selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    /**
     * Must be set before showPopupWindow, and indexes sent to the listener point into this list.
     */
    public void setChannels(List<MovieDetailEntity.ChannelBean> channels) {
        this.channels = channels;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private FragmentManager fragmentManager;
    private Activity activity;


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_movie_type);
    }

    /**
     * Uses the show animation's offsets swapped, so dismissal slides back the way the popup came
     * in.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.createVerticalTranslate(0, -ConvertUtils.dp2px(200), 300);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.createVerticalTranslate(-ConvertUtils.dp2px(200), 0, 300);
    }

    public MovieTypePopWindow(Context context) {
        super(context);

        // A colour of 0 is fully transparent, so no background tint is drawn behind the content.
        setBackgroundColor(0);
        this.context = context;
        this.gravity = Gravity.BOTTOM;
    }

    @Override
    public View createPopupById(int res) {
        View view = super.createPopupById(res);
        typeContainer = (LinearLayout) view.findViewById(R.id.ll_movie_type);
        setPopupGravity(gravity);
        return view;
    }

    @Override
    public void showPopupWindow(View v) {
        // Clears rows from a previous show so repeated calls don't stack duplicates.
        typeContainer.removeAllViews();

        // one entry per channel other than the currently selected one
        for (int i = 0; i < channels.size(); i++) {
            MovieDetailEntity.ChannelBean channelBean = channels.get(i);
            if (channelBean.channel == selectedChannel.channel) {
                continue;
            }
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_movie_type, null);
            ImageView channelIcon = rootView.findViewById(R.id.iv_channel);
            TextView channelName = rootView.findViewById(R.id.tv_channel);
            ImageLoaderFactory.Companion.create(context).loadDefault(channelBean.channelIcon, channelIcon);
            channelName.setText(channelBean.channelName);

            // Captured from the loop position in channels, with skipped rows counted. With
            // channels A, B, C and B selected, the rows report 0 and 2.
            int index = i;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeSelectedListener != null) {
                        typeSelectedListener.onTypeSelected(index);
                    }

                    // The listener runs before the popup is dismissed.
                    dismiss();
                }
            });


            typeContainer.addView(rootView);
        }

        // only show when there is something to choose
        if (typeContainer.getChildCount() > 0) {
            super.showPopupWindow(v);
        }
    }

    /**
     * Receives the position in the list given to setChannels, never the index among visible rows.
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }

}
