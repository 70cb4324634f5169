package com.example.modulecommon.entity;

import java.util.ArrayList;
import java.util.List;

public class FindVideoDetailRes extends BaseBean {

    public int isVIPUser;
    public ArrayList<VideoDownDeiatlInfo> upyunVideos;
    public BasePage<TopicCommentInfo> commentPage;/*评论*/
    /**
     * Defaults to false and is not set from the other fields here.
     */
    public boolean islocal = false;
    public VideoDetailDto videoDetailDto;/*视频详情dto*/
    public AlbumDetailInfo albumInfo;
    public List<PraiseInfo> relateDtos; //相关视频
    public List<PraiseInfo> guesslikeDtos; //猜你喜欢
    public ArrayList<PraiseInfo> albumVideos; //专辑相关视频

    public SpPayInfo yearSpPayInfo;/*年会员*/
    public SpPayInfo monthSpPayInfo;/*月会员*/
    public SpPayInfo videoPayInfo;/*单集*/
    public SpPayInfo albumPayInfo;/*专辑*/

    public GoodsInfo goodsInfo;/*视频商品*/

    public ExerciseInfo exerciseInfo;
    public String nextVideoId;//下一集视频ID
    public String preVideoId;//上一集视频ID
    /**
     * 1 means the video can be played.
     */
    public int canPlayVideo;//是否能查看视频  0 不能，1 能  vip有效期内=1
    /**
     * Both null and "0" mean the trial has ended. Any other value gives the reason for blocking.
     */
    public String canPlayVideo_n; // 0 或空 表示试看结束，购买VIP续费VIP可以继续观看   1:试看中  2:超过免费分享的数量，购买专辑可继续观看  3:vip看视频过期,购买任一会员可继续观看
    /**
     * Boxed, so it may be null when absent.
     */
    public /*0普通用户   1月卡会员  2年卡会员  3大合集  4全部合集*/Integer identity;

    public ShareInfo shareInfo;
    public OldUserInfo userInfo;//当前用户信息
}
