/*
 * A dialog for the movie's provider that inflates frag_movie_provider and wires only the close
 * button, which dismisses it. It uses the same window height formula and 0.1 dim amount as
 * MovieInfoDialogFragment. It is created through its ARouter route without arguments.
 */
package com.welrolor.recordmovie.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.dialog.BaseDialogFragment;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welrolor.recordmovie.R;

@Route(path = "/moduleRecordMovie/MovieProviderDialogFragment")
public class MovieProviderDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    private ImageView closeButton;
    private RoundedImageView cover;
    private TextView title;
    private TextView desc;
    private LinearLayout typeLayout;
    private TextView synopsis;

    /**
     * For a fragment route, ARouter returns the fragment instance itself. No arguments are
     * attached.
     */
    public static MovieProviderDialogFragment newInstance() {

        return (MovieProviderDialogFragment) ARouter.getInstance()
                .build("/moduleRecordMovie/MovieProviderDialogFragment")
                .navigation();
    }

    /**
     * Gives 1520px on a 1080 x 2340 screen at density 3, since 2340 - 213 - 607 = 1520.
     */
    @Override
    protected int getWindowHeight() {
        // screen height minus the 211:375 area above the dialog and a fixed 71dp offset
        return ScreenUtils.getScreenHeight(getActivity()) - ConvertUtils.dp2px(71f) - (ScreenUtils.getScreenWidth(getActivity()) * 211 / 375);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_movie_provider;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView(@NonNull View v) {
        closeButton = v.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            dismiss();
        }
    }

    @Override
    protected float getDimAmount() {
        return 0.1f;
    }


}
