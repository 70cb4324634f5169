package com.dorbedor.login.net;

import java.util.Map;

import m.ResponseBody;

import p.Call;

import p.s.FieldMap;
import p.s.FormUrlEncoded;
import p.s.POST;

public interface CarrierService {
    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-validate-m")
    Call<ResponseBody> validateCmcc(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-validate-u")
    Call<ResponseBody> validateCucc(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-validate-t")
    Call<ResponseBody> validateCtcc(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-query-m")
    Call<ResponseBody> queryCmcc(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-query-u")
    Call<ResponseBody> queryCucc(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/open/flashsdk/mobile-query-t")
    Call<ResponseBody> queryCtcc(@FieldMap Map<String, String> params);
}
