/*
 * Summary response with four preview lists: albums, audios, topics and videos. Each list sits
 * beside its own int total field, so a list's size and its total count are separate values and can
 * differ.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class FindMyCollectionSummaryRes extends BaseBean {

    public int albumTotalCount;//收藏专辑数量
    public List<AlbumDetailInfo> albums;//收藏专辑
    public List<PraiseInfo> audios;//收藏课程
    public int audioTotalCount;//收藏课程数量
    public List<PraiseInfo> topics;//收藏话题
    public int topicTotalCount;//收藏话题数量
    public List<PraiseInfo> videos;//收藏视频
    public int videoTotalCount;//收藏视频数量
}
