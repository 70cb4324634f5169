/*
 * Declares the Retrofit endpoints for the exam game, each returning an RxJava Observable. They
 * cover the home summary, the ranking, the rules as a raw ResponseBody the caller must read
 * itself, and one page of side stages picked by the pageIndex query parameter.
 */
package com.renrivex.modulekeju.api;

import com.renrivex.modulekeju.bean.FuBenBean;
import com.renrivex.modulekeju.bean.KeJuBean;
import com.renrivex.modulekeju.bean.PaiHangBangBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QuestionApi {


    /**
     * 获取科举首页信息
     */
    @GET("restapi/community/question/questionIndex")
    Observable<KeJuBean> fetchQuestionIndex();

    /**
     * 获取排行榜信息
     */
    @GET("restapi/community/question/rank")
    Observable<PaiHangBangBean> fetchRank();


    /**
     * 玩法说明
     */
    @GET("restapi/community/question/rule")
    Observable<ResponseBody> fetchRule();

    /**
     * 支线任务
     */
    @GET("restapi/community/question/minorGame")
    Observable<FuBenBean> fetchMinorGame(@Query("pageIndex") int pageIndex);

}
