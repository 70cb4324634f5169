/*
 * Pairs this screen's view and presenter: the presenter loads the profile with the first page,
 * loads more pages, praises and follows, and the view gets back list, empty, error and load-more
 * states plus follow and praise results.
 */
package com.welrolor.modulecircle.main.user;

import com.example.modulecommon.entity.SquareEntity;
import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.UserPostInfo;

import java.util.List;

public class CircleUserContract {
    interface View2 extends MvpContract.MvpView {
        void showPosts(List<SquareEntity> datas);

        void showEmpty();

        void showLoadMoreFail();

        void showUserInfo(UserPostInfo info);

        void hideLoading3();

        void appendPosts(List<SquareEntity> datas);

        void showLoadMoreEnd();

        /**
         * Receives the praise type passed to praise and the list position of the item.
         */
        void onPraised(int praise, int position);

        void onFollowChanged();

        void showError();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadFirstPage(String userId, int page);

        void praise(int type, int id, int position);

        void loadMorePosts(String userId, int page);

        void follow(String userId);
    }
}
