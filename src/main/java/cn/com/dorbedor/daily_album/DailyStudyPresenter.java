/*
 * Loads daily study pages for the contract's view. Both methods send the given request to the same
 * findStudyDailyPage endpoint, apply RxSchedulers.ioToMain and the view's bindToLife transformer,
 * and report the outcome to the view. A refresh replaces the list, while a load more appends, ends
 * paging or reports an error. recode 0 counts as success; any other code passes the server's restr
 * text to the view, and a thrown error passes a fixed network message.
 */
package cn.com.dorbedor.daily_album;

import cn.com.dorbedor.index.ApiService;
import cn.com.dorbedor.model.FindClassicVideoPageRes;
import cn.com.dorbedor.model.FindDailyLearningsReq;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

public class DailyStudyPresenter extends BasePresenter<DailyStudyContract.View2> implements DailyStudyContract.Presenter {

    @Override
    public void refreshTopics(FindDailyLearningsReq req) {
        ApiClient
                .createEntityService(ApiService.class)
                .findStudyDailyPage(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindClassicVideoPageRes>() {
                    @Override
                    public void accept(FindClassicVideoPageRes res) throws Exception {
                        // An empty page with recode 0 still goes to setTopic; setTopicEmpty is not
                        // called here.
                        if (res.recode == 0) {
                            mView.setTopic(res.page.result);
                        } else {
                            mView.loadTopicError(res.restr);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error reaching this consumer gets the same fixed message, whatever
                        // its cause.
                        mView.loadTopicError("网络穿越失败，请检查网络");
                    }
                });
    }

    @Override
    public void loadMoreTopics(FindDailyLearningsReq req) {
        ApiClient
                .createEntityService(ApiService.class)
                .findStudyDailyPage(ApiClient.buildUserAgent(), req)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.bindToLife())
                .subscribe(new Consumer<FindClassicVideoPageRes>() {
                    @Override
                    public void accept(FindClassicVideoPageRes res) throws Exception {
                        // An empty result on success ends paging: a request past the last page
                        // calls loadTopicEnd and appends nothing.
                        if (res.recode == 0 && res.page.result.isEmpty()) {
                            mView.loadTopicEnd();
                        } else if (res.recode == 0) {
                            mView.addTopic(res.page.result);
                        } else {
                            mView.loadMoreTopicError(res.restr);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.loadMoreTopicError("网络穿越失败，请检查网络");
                    }
                });
    }
}
