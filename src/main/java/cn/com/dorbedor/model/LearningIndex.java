/*
 * Response bean for the learning home screen, bundling ad, album and channel lists, user info,
 * daily learning data, one video and several title or message strings.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.OldUserInfo;

import java.util.List;

public class LearningIndex extends BaseBean {

    public List<DiscoverIndexInfo> ads;
    public List<AlbumDetailInfo> albums;//精选专辑列表
    public Dailylearning dailylearning;//每日修炼
    public List<ChannelInfo> videochannels;//课程大分类
    public OldUserInfo userinfo;
    public String dailytitle;//每日修炼标题
    public String dlcount;
    public String tfltitle;//通灵法标题
    public String updmsg;//升级文字说明
    public TlfvideoInfo tlfvideo;//通灵法视频

}
