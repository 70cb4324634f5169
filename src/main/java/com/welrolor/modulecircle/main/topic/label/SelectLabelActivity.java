/*
 * A label picker screen that receives a circle id through routing and asks LabelPresenter for that
 * circle's labels. The presenter calls back showLabels, showEmpty or showLoadError. Each label
 * becomes a tappable chip in a flexbox, and tapping one returns its name and id to the caller
 * through the activity result, then closes the screen.
 */
package com.welrolor.modulecircle.main.topic.label;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.mvp.BaseActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.welrolor.modulecircle.R;
import com.welrolor.modulecircle.bean.LabelEntity;
import com.welrolor.modulecircle.bean.SelCircleBean;

import java.util.List;

@Route(path = "/moduleCircle/SelectLabelActivity")
public class SelectLabelActivity extends BaseActivity<LabelPresenter> implements LabelContract.View2 {
    /**
     * Filled from the "circleId" intent extra by the ARouter injector, and passed to the presenter
     * when initView runs.
     */
    @Autowired
    int circleId;
    private FlexboxLayout labelFlex;

    private LinearLayout errorLayout;
    private LinearLayout emptyLayout;

    @Override
    public void showLabels(List<LabelEntity> labels) {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        // Clearing the flexbox first means a repeated load replaces the chips instead of adding a
        // second set.
        labelFlex.removeAllViews();
        for (LabelEntity label : labels) {
            labelFlex.addView(createLabelView(label));
        }

    }

    /**
     * Inflates label_txt with the flexbox as parent but does not attach it, so showLabels adds it
     * itself. It sets the label text and a click handler.
     */
    public View createLabelView(LabelEntity label) {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.label_txt,labelFlex,false);
        textView.setText(label.label);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("labelName",label.label);
                intent.putExtra("labelId",label.value);
                // 577+2 gives result code 579, which the calling screen must check to read
                // labelName and labelId.
                setResult(577+2,intent);
                finish();
            }
        });
        return textView;
    }

    @Override
    public void showEmpty() {
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError() {
        errorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    public void back_finish(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_sel_label;
    }

    @Override
    protected void initInjector() {
        mPresenter = new LabelPresenter();
    }

    @Override
    protected void initView() {
        labelFlex = findViewById(R.id.flex_label);
        // The request starts here, before the error and empty layouts are looked up, so the view
        // callbacks depend on the response arriving after initView finishes.
        mPresenter.loadLabels(circleId);

        errorLayout = findViewById(R.id.error_layout);
        emptyLayout = findViewById(R.id.empty_layout);
    }


    /**
     * Reads the SelCircleBean at the tapped position and returns its name and id with result code
     * 801 (511+290).
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SelCircleBean bean = (SelCircleBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("circleName", bean.name);
        intent.putExtra("circleId",bean.id);
        setResult(511+290,intent);
        finish();
    }
}
