/*
 * Declares the contract between the ranking screen's view and its presenter: the presenter fetches
 * question data remotely or reads a ranking from a Context, then hands the view the results or an
 * error.
 */
package com.renrivex.modulekeju.main;

import android.content.Context;

import com.example.modulecommon.mvp.MvpContract;
import com.renrivex.modulekeju.bean.KeJuBean;
import com.renrivex.modulekeju.bean.KeJuEntity;
import com.renrivex.modulekeju.bean.RankBean;

import java.util.Map;

public class KeJuContract {

    interface View2 extends MvpContract.MvpView {
        void showKeJuData(Map<String, KeJuEntity> kejuDataMap, KeJuBean kjEntity);

        void showLocalRank(RankBean rankBean);

        void showError();

    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadRemoteData();

        void loadLocalData(Context c);
    }
}
