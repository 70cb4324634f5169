/*
 * Declares the album-list requests and the callbacks they drive. Refresh results come back as
 * showAlbums, showEmpty or showError, and load-more results as onMoreAlbums, onNoMoreAlbums or
 * onLoadMoreFailed.
 */
package cn.com.dorbedor.album;

import com.example.modulecommon.entity.AlbumEntity;
import com.example.modulecommon.entity.BaseEntityBody;
import com.example.modulecommon.mvp.MvpContract;

import java.util.List;

/**
 * 合集
 */
public class AlbumContract {
    interface Presenter extends MvpContract.MvpPresenter<View2> {
        void loadMoreAlbums(BaseEntityBody body);

        void refreshAlbums(BaseEntityBody body);
    }

    interface View2 extends MvpContract.MvpView {
        void onLoadMoreFailed();

        void onMoreAlbums(List<AlbumEntity.AlbumBean> albumBeans);

        void showEmpty();

        void showAlbums(List<AlbumEntity.AlbumBean> albumBeans);

        void onNoMoreAlbums();

        void showError();
    }
}
