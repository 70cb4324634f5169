/*
 * Video-detail response that extends BaseRes and bundles the video, the album, related lists,
 * comments, exercises, payment options and user data. The list fields are nullable references that
 * stay null unless filled.
 */
package cn.com.dorbedor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 得到视频详情页面数据
 */
public class FindVideoDetailRes extends BaseRes {

    private static final long serialVersionUID = -5211122745160070069L;

    /**
     * Starts as false on every new instance and is not set anywhere in this class.
     */
    public boolean islocal = false;

    public VideoDetailDto videoDetailDto;

    public String nextVideoId;//下一讲的视频Id
    public List<PraiseInfo> relateDtos;//相关视频
    public List<PraiseInfo> guesslikeDtos;//猜你喜欢
    public ArrayList<PraiseInfo> albumVideos;//该专辑下所有视频
    public ArrayList<VideoDownDeiatlInfo> upyunVideos;
    public AlbumDetailInfo albumInfo;
    /**
     * Boxed, so it may be null when the response omits it.
     */
    public Integer identity;
    public ShareInfo shareInfo;
    public int isVIPUser;//自己是否是vip 用户，0: 未购买,1：已购买
    public BasePage<TopicCommentInfo> commentPage;
    /**
     * Holds the 0/1 flag as an int, separately from the string field below.
     */
    public int canPlayVideo;//0:不可试学 1:可以试学
    public String canPlayVideo_n;

    public ExerciseInfo exerciseInfo;
    public SpPayInfo videoPayInfo;//单节视频购买信息

    public String preVideoId;
    public SpPayInfo albumPayInfo;//单讲：购买
    public GoodsInfo goodsInfo;//单讲：购买文案
    public SpPayInfo monthSpPayInfo;//经济人包月
    public SpPayInfo yearSpPayInfo;//包年
    public IwUserInfo userInfo;
}
