/*
 * Summary response with preview lists of albums and videos. Each list is held apart from its own
 * int total field, so the list length and the total count can differ.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.List;

public class FindPurchasedSummaryRes extends BaseBean{
    public int albumTotalCount;//已购专辑数量
    public List<AlbumDetailInfo> albums;//已购专辑
    public List<PraiseInfo> videos;//已购视频
    public int videoTotalCount;//已购视频数量
}
