/*
 * Loads one album's detail by id through ApiService.selected_albumdetail. The result reaches the
 * view on the main thread, passed through the view's bindToLife.
 */
package cn.com.dorbedor.album.detail;

import cn.com.dorbedor.index.ApiService;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

public class AlbumDetailPresenter extends BasePresenter<AlbumDetailContract.View> implements AlbumDetailContract.Presenter {

    @Override
    public void loadTopic(int id) {
        ApiClient.createEntityService(ApiService.class)
                .selected_albumdetail(id)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.<AlbumDetailBean>bindToLife())
                .subscribe(new Consumer<AlbumDetailBean>() {
                    @Override
                    public void accept(AlbumDetailBean resultTopicData) throws Exception {
                        // With code 0, the header is set before the video list, and both are read
                        // from data. Any other code passes the server message to loadTopicError.
                        if (resultTopicData.code == 0) {
                            mView.setHead(resultTopicData.data);
                            mView.setTopic(resultTopicData.data.videos);
                        } else {
                            mView.loadTopicError(resultTopicData.message);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures show a fixed network-failure message instead
                        // of the exception text.
                        mView.loadTopicError("网络穿越失败，请检查网络");
                    }
                });
    }
}
