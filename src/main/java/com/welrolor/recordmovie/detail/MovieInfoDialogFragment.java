/*
 * Shows a movie's details in a dialog: cover image, name, a row of tag labels, a line joining
 * area, type and year, and the description. newInstance serializes a SpecialListBean into the
 * route arguments, and the injector turns it back into specialBean. initView then reads
 * specialBean to fill the views. The close button dismisses the dialog.
 */
package com.welrolor.recordmovie.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.dialog.BaseDialogFragment;
import com.example.modulecommon.utils.LoginUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welrolor.recordmovie.R;
import com.welrolor.recordmovie.bean.HomeSpecialEntity;

import java.util.List;

@Route(path = "/moduleRecordMovie/MovieInfoDialogFragment")
public class MovieInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener {


    @Autowired
    HomeSpecialEntity.SpecialBean.SpecialListBean specialBean;

    private ImageView closeButton;
    private RoundedImageView cover;
    private TextView title;
    private TextView desc;
    private LinearLayout typeLayout;
    private TextView synopsis;

    /**
     * For a fragment route, ARouter's navigation returns a new fragment instance, so the cast
     * holds. withObject needs a SerializationService to turn the bean into a string.
     */
    public static MovieInfoDialogFragment newInstance(HomeSpecialEntity.SpecialBean.SpecialListBean detailBean) {

        return (MovieInfoDialogFragment) ARouter.getInstance()
                .build("/moduleRecordMovie/MovieInfoDialogFragment")
                .withObject("detailBean", detailBean)
                .navigation();
    }

    /**
     * For example, on a 1080 x 2340 screen at density 3, 1080 * 211 / 375 = 607 by integer
     * division and 71dp = 213px, so the dialog is 2340 - 213 - 607 = 1520px tall.
     */
    @Override
    protected int getWindowHeight() {
        // screen height minus the 211:375 area above the dialog and a fixed 71dp offset
        return ScreenUtils.getScreenHeight(getActivity()) - ConvertUtils.dp2px(71f) - (ScreenUtils.getScreenWidth(getActivity()) * 211 / 375);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_movie_info;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView(@NonNull View v) {
        closeButton = v.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(this);
        cover = v.findViewById(R.id.movie_cover);
        title = v.findViewById(R.id.movie_title);
        desc = v.findViewById(R.id.movie_desc);
        typeLayout = v.findViewById(R.id.ll_type);
        synopsis = v.findViewById(R.id.tv_movie_desc);
        // specialBean must already be injected here, since its fields are read without a null
        // check.
        ImageLoaderFactory.Companion.create(cover).loadDefault(specialBean.pic, cover);
        title.setText(specialBean.name);

        if (specialBean.tag != null && specialBean.tag.size() != 0) {
            typeLayout.setVisibility(View.VISIBLE);
            for (String tagName : specialBean.tag) {

                // Inflated with a null parent, so layout params on the tag layout's root are
                // dropped and the LinearLayout applies its defaults when the view is added.
                TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tag_tv, null);
                textView.setText(tagName);

                typeLayout.addView(textView);

            }
        } else {
            typeLayout.setVisibility(View.GONE);
        }

        desc.setText(LoginUtils.joinNonEmptyArray(new String[]{specialBean.area, specialBean.type, specialBean.year}, " | "));
        synopsis.setText(specialBean.description);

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
