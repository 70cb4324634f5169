package com.example.modulecommon.entity;

public class AlbumDetailInfo  {


    public int isBuy;//是否购买 1：已购买

    /**
     * The boxed Double and Integer fields can be null when absent, while the primitive int fields
     * read 0 instead.
     */
    public Double promotionPrice ;   // 专辑优惠后价格
    public Integer salesNum;   // 专辑累计销量
    public Integer isGroupBuy;   // 是否拼团
    public Double groupBuyPrice;   // 拼团价格
    public String groupBuyInfoId;   // 拼团id
    public String groupBuyAttNum;   // 拼团已参团人数
    public Integer isAlbumVIP;   // 专辑是否是会员专区，是就需要会员才能观看   1是， 0不是

    
    public String albumid;     //影集id
    public String albumname;   //影集名称
    public String bigurl;      //大图url
    public String photourl;    //图片url
    public String profileurl;   // 影集topurl
    public String intime;       //数据添加时间
    public String summary;      //描述
    public String summaryUrl;   //话题导读详情地址
    public String playnum;      //播放人数
    public String videos;     //视频url
    public Double price;       //购买价格
    public Double unit_price;    //卡购买价格
    public int star;    //星级数
    /**
     * Flags use different codes: isShowApp is 1 or 2, while isdel and updStatus are 1 or 0.
     */
    public int isShowApp;       //是否在app显示    --1：显示2：不显示
    public int isdel;            //是否已经删除   --1已删除 0没有删除
    public int updStatus;       //是否是推荐影集 --1推荐影集0非推荐影集
    public int typer;            //接口数据分类   --1:影集  2：视频
    public String detail_h5;   //自定义顶部图片地址和标题
    public String photo_detail_top;  //头图地址
    public String price_desc; //新的价格说明文字
    public int needshare;//是否需要分享  1分享  0不是
    public String feedback;//是否反馈 1为反馈  0是
    public String star_words;//星级分数提示语
    public int issubscribe;//影集是否已经订阅  大于0已订阅

    public String photo_vip;//专属横幅地址
    public int playcount;//影集播放次数
    public int videoCount;//视频数


    public int audioCount;//音频数量
    public int articleCount;//图文数量


    /**
     * The total count is the sum of the other item counts plus question items.
     */
    public int refcount;  //影集总条目数（图文数+视频数+音频数+题目数）
    public Double price_vip;//会员购买价格

    public String release_time;/**完结时间**/
    public String release_time_unit;/**单位**/
    public int release_status;//更新状态  0更新中 1完成
    public int subscribenum;/**已订阅人数**/
    /**
     * Held as a String, so callers must parse it before checking for a negative value.
     */
    public String shareMaxFreeCount;        // 素材分享后用户可以免费阅读多少篇数，为负数表示不限制
}
