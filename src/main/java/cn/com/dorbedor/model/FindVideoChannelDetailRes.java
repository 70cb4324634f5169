/*
 * Response bean with one page of DailylearningItem entries, a ChannelInfo and a datakey string.
 * The datakey shares its name with the datakey field of FindVideoChannelDetailReq.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.DailylearningItem;

public class FindVideoChannelDetailRes extends BaseBean {
    public BasePage<DailylearningItem> page;//返回视频列表
    public ChannelInfo videochannel;//返回频道信息
    public String datakey;//当前视频key
}
