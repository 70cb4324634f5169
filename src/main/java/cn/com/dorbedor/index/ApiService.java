/*
 * Declares the Retrofit endpoints used by the home tab and nearby screens. Each method returns an
 * RxJava Observable that sends its HTTP request only when subscribed to. Callers such as
 * IndexFragment get an implementation from ApiClient.createEntityService(ApiService.class) and
 * move results to the main thread with RxSchedulers.ioToMain(). The ".do" endpoints mostly take
 * the User-Agent as an explicit header argument and a request object as @Body. The "restapi"
 * endpoints pass paging values and ids as query parameters. Methods whose annotation holds a full
 * URL are sent to that host instead of the client's base URL.
 */
package cn.com.dorbedor.index;

import cn.com.dorbedor.album.detail.AlbumDetailBean;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.FindClassicVideoPageRes;
import cn.com.dorbedor.model.FindDailyLearningsReq;
import cn.com.dorbedor.model.FindMyCollectionRes;
import cn.com.dorbedor.model.MyPendingPaymentOrderRes;
import cn.com.dorbedor.model.MyselfVideoPlayRecordPageReq;
import cn.com.dorbedor.model.MyselfVideoPlayRecordPageRes;
import cn.com.dorbedor.model.TabIndexRes;

import com.example.modulecommon.entity.AlbumEntity;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.FeedBackBody;
import com.example.modulecommon.entity.FindAlbumDetailReq;
import com.example.modulecommon.entity.FindAlbumDetailRes;
import com.example.modulecommon.entity.FindVideoDetailReq;
import com.example.modulecommon.entity.FindVideoDetailRes;
import com.example.modulecommon.entity.MovieRecordEntity;
import com.example.modulevideodetail.comment.CommentListResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Loads the home tab labels; IndexFragment passes ApiClient.buildUserAgent() here, caches the
     * response and builds one sub-page per label from it.
     */
    @GET("tab/findIndex.do")
    Observable<TabIndexRes> tab_index(@Header("User-Agent") String ua);

    /**
     * Fetches recommended videos for one tab; the IndexReq body carries flashNum and rid on top of
     * the BaseReq fields.
     */
    @POST("tab/findRecommendVideos.do")
    Observable<TabIndexRes> index_sub_videos(@Header("User-Agent") String userAgent, @Body IndexReq body);


    @POST("album/findVIPAlbumDetail.do")
    Observable<FindAlbumDetailRes> album_detail(@Header("User-Agent") String userAgent, @Body FindAlbumDetailReq body);


    //我的待支付订单
    @POST("myself/findMyPendingPaymentOrder.do")
    Observable<MyPendingPaymentOrderRes> pending_payment_order(@Header("User-Agent") String userAgent, @Body BaseReq body);

    /**
     * Paging goes in the query string as decimal text, e.g. pageNum=2 and pageSize=10 give
     * ?pageNum=2&pageSize=10.
     */
    @GET("restapi/album/selectedAlbums")
    Observable<AlbumEntity> selected_albums(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("restapi/album/selectedAlbumDetail/v2")
    Observable<AlbumDetailBean> selected_albumdetail(@Query("id") int id);


    //反馈
    @POST("opinion/addOpinion.do")
    Observable<BaseBean> feed_back(@Header("User-Agent") String userAgent, @Body FeedBackBody body);

    @POST("watch/findVideoDetail.do")
    Observable<FindVideoDetailRes> old_video_detail(@Header("User-Agent") String userAgent, @Body FindVideoDetailReq body);

    //获取首页置顶视频
    @GET("tab/getHomeTopVideo.do")
    Observable<HomeTopVideoBean> get_home_top_video(@Header("User-Agent") String userAgent);

    //获取视频精选评论
    @GET("comment/getHotComment.do")
    Observable<CommentListResponse> get_hotcomment(@Header("User-Agent") String userAgent, @Query("videoId") String videoId, @Query("top") int top);

    /**
     * ids is one String, so a caller removing several entries must already have joined them into a
     * single query value.
     */
    @GET("restapi/article/praise/batchDel")
    Observable<BaseNewBean> batchDel(@Query("type") String type, @Query("ids") String ids);

    /**
     * type, page and limit are sent as query parameters; getRecodeList below returns the same
     * FindMyCollectionRes type.
     */
    @GET("restapi/article/praise/list")
    Observable<FindMyCollectionRes> getPraiseList(@Query("type") int type, @Query("page") int page, @Query("limit") int limit);

    @GET("restapi/documentary/keep/list")
    Observable<FindMyCollectionRes> getRecodeList(@Query("type") int type, @Query("page") int page, @Query("limit") int limit);

    /**
     * Unlike the header-based endpoints, the user is identified here by the userId query
     * parameter.
     */
    @GET("restapi/record/recordPlayList")
    Observable<MovieRecordEntity> getMovieRecord(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("userId") String userId);

    @GET("restapi/documentary/keep/bathDel")
    Observable<BaseNewBean> delRecodeList(@Query("type") String type, @Query("ids") String ids);

    /**
     * Sent without a User-Agent argument, unlike the other "tab/" endpoints in this interface.
     */
    @GET("tab/getInsertVideo.do")
    Observable<InsertVideoEntity> getInsertVideo(@Query("videoId") String videoId);

    //获取视频播放记录(视频记录页)
    @POST("https://api.videoapp.example/myself/myselfVideoPlayRecordPage.do")
    Observable<MyselfVideoPlayRecordPageRes> getVideoRecord(@Body MyselfVideoPlayRecordPageReq body);

    //经典视频
    @POST("https://api.videoapp.example/learning/findStudyDailyPage.do")
    Observable<FindClassicVideoPageRes> findStudyDailyPage(@Header("User-Agent") String userAgent, @Body FindDailyLearningsReq body);

    /**
     * Form-encoded POST where each map entry becomes one field, its value turned into text by
     * Retrofit's string conversion; the raw ResponseBody is left for the caller to parse.
     */
    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> request(@FieldMap Map<String, Object> param);

    @Multipart
    @POST("http://images.xiudou.net/FileUpload.php")
    Observable<ResponseBody> uploadImg(@PartMap Map<String, RequestBody> param, @FieldMap Map<String, Object> param1);

    /**
     * Sends key and cityname as form fields and returns the unparsed body.
     */
    @FormUrlEncoded
    @POST("http://api.avatardata.cn/Weather/Query")
    Observable<ResponseBody> getWeather2(@Field("key") String key, @Field("cityname") String cityName);

}
