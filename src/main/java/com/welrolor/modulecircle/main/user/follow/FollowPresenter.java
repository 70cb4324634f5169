/*
 * Requests the follow list for a user id and type from the circle API and passes the answer to the
 * view. A failure leads to showError, a null or empty list to showEmpty, and any other list to
 * showUsers.
 */
package com.welrolor.modulecircle.main.user.follow;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BasePresenter;
import com.welrolor.modulecircle.api.CircleApi;
import com.welrolor.modulecircle.bean.FollowUserBean;

import java.util.List;

public class FollowPresenter extends BasePresenter<FollowContract.View2> implements FollowContract.Presenter {
    @Override
    public void loadFollowUsers(String userId, int type) {
        requestData2(ApiClient.createNewEntityService(CircleApi.class).getFollowUsers(type, userId), new ApiObserver2<List<FollowUserBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                // The base observer's failure handling runs before the view shows its error
                // layout.
                super.onFailed(code, msg);
                mView.showError();
            }

            @Override
            public void onNext(List<FollowUserBean> lists) {
                if(null == lists || lists.size() == 0){
                    mView.showEmpty();
                }else {
                    mView.showUsers(lists);
                }
            }
        });
    }
}
