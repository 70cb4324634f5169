/*
 * Response for one album's detail, read by AlbumDetailPresenter. Its data holds the share URL, the
 * album record, a subscription flag and the album's video list.
 */
package cn.com.dorbedor.album.detail;

import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.DailylearningItem;

import java.util.List;

public class AlbumDetailBean extends BaseNewBean{
    public AlbumDetailData data;

    public static class AlbumDetailData {
        public String shareUrl;
        public SelectAlbum selectAlbum;
        public boolean subscribe;
        /**
         * Passed directly to the view's setTopic.
         */
        public List<DailylearningItem> videos;
    }

    public static class SelectAlbum {
        public int id;
        public String title;
        public String description;
        public String detailImage;
        public String coverImage;
        public String relationAlbumId;
        public int sort;
        public boolean deleted;
        public String createTime;
        public String updateTime;
    }
}
