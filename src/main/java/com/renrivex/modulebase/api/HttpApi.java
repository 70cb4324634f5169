/*
 * Declares Retrofit endpoints that return the raw ResponseBody as an RxJava Observable, so callers
 * do their own parsing. Form-encoded posts send a field map and the GET sends query parameters.
 * The multipart calls send files as request-body parts, and the streaming call fetches a body from
 * any full URL.
 */
package com.renrivex.modulebase.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpApi {

    @FormUrlEncoded
    @POST("Interfaces/index")
    Observable<ResponseBody> request(
        @FieldMap Map<String,Object> params);

    @POST("sns/oauth2/access_token")
    @FormUrlEncoded
    Observable<ResponseBody> getOauthToken(
            @FieldMap Map<String, Object> params
    );

    @POST("sns/userinfo")
    @FormUrlEncoded
    Observable<ResponseBody> getUserInfo(
            @FieldMap Map<String, Object> params
    );

    @GET("users/show.json")
    Observable<ResponseBody> getUserShow(
            @QueryMap Map<String,Object> params
    );

    /**
     * The relative path is filled in at call time. Query parameters go into the URL, and each map
     * entry becomes its own multipart part.
     */
    @POST("{url}")
    @Multipart
    Observable<ResponseBody> postForm(
            @Path("url") String url,
            @QueryMap Map<String, Object> urlParams,
            @PartMap() Map<String, RequestBody> file//多张图片直接使用@PartMap传入@params map即可
    );
    /**
     * The part name carries a filename attribute, so the upload is labelled image.png whatever
     * file is sent.
     */
    @POST("{url}")
    @Multipart
    Observable<ResponseBody> uploadImage(
            @Path("url") String url,
            @Part("image\"; filename=\"image.png\"") RequestBody imageFile
    );



    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    // 上传图片
    @Multipart
    @POST("FileUpload.php")
    Observable<ResponseBody> uploadImg(@PartMap Map<String, RequestBody> files,
                             @QueryMap Map<String,Object> params);




}
