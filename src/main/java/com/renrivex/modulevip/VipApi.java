/*
 * Retrofit declaration of two VIP endpoints returning RxJava Observables: an index GET with no
 * parameters, and an album-page POST that sends VipEntityBody plus a caller-supplied User-Agent.
 */
package com.renrivex.modulevip;

import com.renrivex.modulevip.bean.VipEntity;
import com.renrivex.modulevip.bean.VipEntityBody;
import com.renrivex.modulevip.bean.VipIndexEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 会员页接口
 */
public interface VipApi {

    @GET("restapi/vip/index")
    Observable<VipIndexEntity> getVipIndex();

    @POST("album/findVIPAlbumPage.do")
    Observable<VipEntity> findEssenceAlbums(@Header("User-Agent") String userAgent, @Body VipEntityBody body);
}
