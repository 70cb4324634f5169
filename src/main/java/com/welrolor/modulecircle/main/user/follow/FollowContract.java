/*
 * Pairs a view that shows a user list, an error or an empty state with a presenter that loads
 * users for a user id and list type.
 */
package com.welrolor.modulecircle.main.user.follow;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.FollowUserBean;

import java.util.List;

public class FollowContract {
    interface View2 extends MvpContract.MvpView{
        public void showUsers(List<FollowUserBean> list);
        public void showError();
        public void showEmpty();
    }
    interface Presenter extends MvpContract.MvpPresenter<View2>{
        public void loadFollowUsers(String userId,int type);
    }
}
