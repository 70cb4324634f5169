/*
 * Shows a bottom dialog listing the episodes in videoBeans and reports taps to a listener supplied
 * by the caller. newInstance routes the list and the current index through ARouter, whose injector
 * fills videoBeans and movieId; initView then builds the EpisodeItemAdapter and checks the row at
 * index movieId. The adapter holds the selected row: tapping a title updates that selection,
 * rebinds every row so only one title is checked, and passes the adapter position to
 * OnEpisodeSelectListener. setListener must be called before any title is tapped, since the click
 * handler calls the listener without a null check.
 */
package com.welrolor.recordmovie.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.modulecommon.dialog.BaseDialogFragment;
import com.luck.picture.lib.tools.ScreenUtils;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.MovieDetailEntity;

import java.util.List;

@Route(path = "/moduleRecordMovie/MovieEpisodeDialogFragment")
public class MovieEpisodeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @Autowired
    List<MovieDetailEntity.VideoBean> videoBeans;
    @Autowired
    int movieId = 0;

    private RecyclerView episodeRecycler;

    private ImageView closeView;
    private MovieEpisodeDialogFragment.OnEpisodeSelectListener listener;


    @Override
    protected float getDimAmount() {
        return 0.1f;
    }

    /**
     * withObject hands the list to ARouter's serialization service, which is why the injector
     * parses it back from a string. The int goes under "currentMovie", the key the injector reads.
     */
    public static MovieEpisodeDialogFragment newInstance(List<MovieDetailEntity.VideoBean> videoBeans, int movieId) {
        return (MovieEpisodeDialogFragment) ARouter.getInstance().build("/moduleRecordMovie/MovieEpisodeDialogFragment")
                .withObject("videoBeans", videoBeans)
                .withInt("currentMovie", movieId)
                .navigation();
    }

    @Override
    protected void initInjector() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_movie_episode;
    }

    @Override
    protected void initView(final @NonNull View root) {

        closeView = root.findViewById(R.id.close_iv);
        closeView.setOnClickListener(this);
        episodeRecycler = root.findViewById(R.id.episode_rv);
        EpisodeItemAdapter adapter = new EpisodeItemAdapter(videoBeans);
        episodeRecycler.setAdapter(adapter);
        episodeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Selecting after setAdapter calls notifyDataSetChanged, so the row checked at first
        // matches the index passed in.
        adapter.setSelectedPosition(movieId);

    }

    @Override
    protected int getWindowHeight() {
        // Leaves room above the dialog for a top area of width*211/375 plus 71dp. On a 1080x2340
        // screen at density 3, that is 2340 - (607 + 213) = 1520 pixels, with integer division
        // truncating 607.68 to 607.
        return ScreenUtils.getScreenHeight(getActivity()) -
                (ScreenUtils.getScreenWidth(getActivity()) * 211 / 375 + ConvertUtils.dp2px(71));
    }


    public MovieEpisodeDialogFragment setListener(MovieEpisodeDialogFragment.OnEpisodeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_iv) {
            dismiss();
        }
    }

    public interface OnEpisodeSelectListener {

        void onEpisodeSelect(int position);

    }

    private class EpisodeItemAdapter extends BaseQuickAdapter<MovieDetailEntity.VideoBean, EpisodeItemAdapter.VideoItemVH> {

        /**
         * Compared with getAdapterPosition in bind, so it holds an adapter position; it starts at
         * row 0.
         */
        private int selectedPosition = 0;

        public EpisodeItemAdapter(@Nullable List<MovieDetailEntity.VideoBean> data) {
            super(R.layout.item_movie_episode, data);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoItemVH holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind through convert. A non-empty one, as sent by
            // notifyUiByPosition, only refreshes the checked state and subtracts header rows to
            // find the data index.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                MovieDetailEntity.VideoBean bean = mData.get(position - getHeaderLayoutCount());
                holder.bind(bean);
            }
        }

        @Override
        protected void convert(VideoItemVH holder, MovieDetailEntity.VideoBean item) {
            holder.bind(item);
            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setText(item.name);
            tvTitle.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                               // The position is read from the holder at click
                                               // time, since the holder may have been rebound to
                                               // another row after convert ran. It becomes the new
                                               // selection and is passed to the listener.
                                               int position = holder.getAdapterPosition();
                                               setSelectedPosition(position);
                                               listener.onEpisodeSelect(position);
                                           }
                                       }
            );
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // A full refresh rebinds both the previously checked row and the new one.
            MovieEpisodeDialogFragment.EpisodeItemAdapter.this.notifyDataSetChanged();
        }

        public void notifyUiByPosition(int position) {
            MovieEpisodeDialogFragment.EpisodeItemAdapter.this.notifyItemChanged(position, BaseQuickAdapter.TAG);
        }


        public class VideoItemVH extends BaseViewHolder {
            public VideoItemVH(View view) {
                super(view);
            }

            public void bind(MovieDetailEntity.VideoBean bean) {

                // Only the row whose adapter position matches the selection is checked, so at most
                // one title is checked across recycled holders.
                if (getAdapterPosition() != selectedPosition) {
                    setChecked(R.id.tv_title, false);
                } else {
                    setChecked(R.id.tv_title, true);
                }
            }
        }
    }
}
