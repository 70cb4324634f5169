/*
 * Builds the parameter map for a phone-number validation or query, then picks one of three
 * carrier-specific POST endpoints by carrier code. The parameters come from the CarrierParams
 * singleton. Each call builds a new Retrofit service against ApiConstants.BASE_URL. The returned
 * Call has not been executed, so the caller must execute or enqueue it.
 */
package com.dorbedor.login.net;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class CarrierApiClient {
    public Call<ResponseBody> validateMobile(String apiKey,String apiSecret,String mobile,String carrier,String version
                                            ,String timestamp,String ext1,String ext2,String ext3){
        Map<String,String> map = CarrierParams.getInstance().buildValidateParams(apiKey, apiSecret, mobile, carrier, version, timestamp, ext1, ext2, ext3);
        // carrier must be non-null, because equals is called on it; any code other than the three
        // listed returns null, and callers must check for that.
        if(carrier.equals("CMCC")){
            return buildService().validateCmcc(map);
        }else if(carrier.equals("CUCC")){
            return buildService().validateCucc(map);
        }else if(carrier.equals("CTCC")){
            return buildService().validateCtcc(map);
        }else {
            return null;
        }
    }

    public Call<ResponseBody> queryMobile(String apiKey,String apiSecret,String carrier,String mobile,String version
            ,String timestamp,String ext1,String ext2){
        // The parameter order differs from validateMobile: carrier comes before mobile, both in
        // this signature and in the builder call.
        Map<String,String> map = CarrierParams.getInstance().buildQueryParams(apiKey, apiSecret, carrier, mobile, version, timestamp, ext1, ext2);
        if(carrier.equals("CMCC")){
            return buildService().queryCmcc(map);
        }else if(carrier.equals("CUCC")){
            return buildService().queryCucc(map);
        }else if(carrier.equals("CTCC")){
            return buildService().queryCtcc(map);
        }else {
            return null;
        }
    }

    public CarrierService buildService(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.BASE_URL)
                //使用gson
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(CarrierService.class);
    }
}
