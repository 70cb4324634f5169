/*
 * Pairs the publish view's success and failure callbacks with a presenter that sends a post the
 * view has built.
 */
package com.welrolor.modulecircle.main.post;

import com.example.modulecommon.mvp.MvpContract;
import com.welrolor.modulecircle.bean.AddPostBean;

public class PublishContract {
    interface View2 extends MvpContract.MvpView{
        void onPublishSuccess();
        void onPublishFailed();
    }

    interface Presenter extends MvpContract.MvpPresenter<View2>{
        void publish(AddPostBean addPostBean);
    }
}
