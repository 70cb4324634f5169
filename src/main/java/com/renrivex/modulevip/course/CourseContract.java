/*
 * Pairs the course list's view and presenter. The presenter loads a first or next page from a
 * VipEntityBody, and the view receives fresh or appended rows, load-more failure or end, and empty
 * or error states.
 */
package com.renrivex.modulevip.course;

import com.example.modulecommon.mvp.MvpContract;
import com.renrivex.modulevip.bean.CourseMulEntity;
import com.renrivex.modulevip.bean.VipEntityBody;

import java.util.List;

public class CourseContract {
    interface View2 extends MvpContract.MvpView {

        void showRefreshedCourses(List<CourseMulEntity> alist);
        void showMoreCourses(List<CourseMulEntity> alist);

        void showLoadMoreFailed();

        void showLoadMoreEnd();

        void showEmptyView();

        void showErrorView();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadMoreCourses(VipEntityBody vipEntityBody);
        void loadCourses(VipEntityBody vipEntityBody);
    }

}
