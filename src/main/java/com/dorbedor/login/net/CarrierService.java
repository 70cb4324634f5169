/*
 * Declares Retrofit form POST endpoints: for each of three carriers there is one validate path and
 * one query path, with the suffixes m, u and t. Each endpoint sends the given map as url-encoded
 * form fields and returns the raw ResponseBody, leaving parsing to the caller.
 */
package com.dorbedor.login.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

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
