/*
 * Retrofit description of the jianwen list call: a GET to restapi/jianwen/list with classify,
 * pageNum and pageSize as query parameters, returned as an RxJava Observable.
 */
package com.dorbedor.jianwen.api;

import com.dorbedor.jianwen.entity.JianwenEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 见闻接口
 */
public interface JianwenApiService {

    @GET("restapi/jianwen/list")
    Observable<JianwenEntity> getJianwenList(@Query("classify") String classify, @Query("pageNum") int pageNum,
                                             @Query("pageSize") int pageSize);
}
