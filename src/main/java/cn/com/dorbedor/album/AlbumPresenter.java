/*
 * Fetches album pages through ApiService.selected_albums and turns each response into one View2
 * callback. Both methods send the body's pageIndex and pageSize, switch the result to the main
 * thread and pass the stream through the view's bindToLife. They differ only in which callbacks
 * they pick: refresh reports empty and error states, while load-more reports the end of the list
 * or a failure.
 */
package cn.com.dorbedor.album;

import cn.com.dorbedor.index.ApiService;

import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.AlbumEntity;
import com.example.modulecommon.entity.BaseEntityBody;
import com.example.modulecommon.mvp.BasePresenter;
import com.renrivex.modulebase.api.RxSchedulers;

import io.reactivex.functions.Consumer;

/**
 * 合集
 **/
public class AlbumPresenter extends BasePresenter<AlbumContract.View2> implements AlbumContract.Presenter {

    @Override
    public void refreshAlbums(BaseEntityBody body) {
        ApiClient.createEntityService(ApiService.class)
                .selected_albums(body.pageIndex, body.pageSize)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.<AlbumEntity>bindToLife())
                .subscribe(new Consumer<AlbumEntity>() {
                    @Override
                    public void accept(AlbumEntity albumEntity) throws Exception {
                        // Code 0 with a null data, a null list or an empty list counts as empty,
                        // not as an error. Any other code shows the error view.
                        if (albumEntity.code == 0) {
                            if (albumEntity.data == null || albumEntity.data.data == null || albumEntity.data.data.size() == 0) {
                                mView.showEmpty();
                            } else {
                                mView.showAlbums(albumEntity.data.data);
                            }
                        } else {
                            mView.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures show the same error view as a non-zero code.
                        mView.showError();
                    }
                });
    }

    @Override
    public void loadMoreAlbums(BaseEntityBody body) {
        ApiClient.createEntityService(ApiService.class)
                .selected_albums(body.pageIndex, body.pageSize)
                .compose(RxSchedulers.ioToMain())
                .compose(mView.<AlbumEntity>bindToLife())
                .subscribe(new Consumer<AlbumEntity>() {
                    @Override
                    public void accept(AlbumEntity albumEntity) throws Exception {
                        // Code 0 with no items means the list has ended, not that the request
                        // failed.
                        if (albumEntity.code == 0) {
                            if (albumEntity.data == null || albumEntity.data.data == null || albumEntity.data.data.size() == 0) {
                                mView.onNoMoreAlbums();
                            } else {
                                mView.onMoreAlbums(albumEntity.data.data);
                            }
                        } else {
                            mView.onLoadMoreFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors and non-zero codes both put the footer into its failed
                        // state, so the next attempt retries the same page.
                        mView.onLoadMoreFailed();
                    }
                });
    }
}
