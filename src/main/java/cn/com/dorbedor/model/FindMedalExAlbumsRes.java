/*
 * Response bean whose datas field holds a flat list of AlbumDetailInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindMedalExAlbumsRes extends BaseBean {
    public List<AlbumDetailInfo> datas;
}
