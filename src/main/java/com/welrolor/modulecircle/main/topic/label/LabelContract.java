/*
 * Declares the view and presenter interfaces for a screen that loads the labels of one circle and
 * shows them, an empty state or a load error.
 */
package com.welrolor.modulecircle.main.topic.label;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.LabelEntity;

import java.util.List;

public class LabelContract {
    interface View2 extends MvpContract.MvpView {
        void showLabels(List<LabelEntity> labels);
        void showEmpty();
        void showLoadError();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadLabels(int circleId);
    }

}
