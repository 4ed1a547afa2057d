/*
 * Declares two calls on the certification-group endpoints: one fetches a group's detail by id, the
 * other posts a form confirming a person's assistance. Both return the raw ResponseBody for the
 * caller to parse.
 */
package com.ralbetra.dpw.app.api.interfaces;

import com.ralbetra.dpw.app.utils.network.MyCall;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CertificationService {
    @GET("certificationgroup/GetListDetail/{id}")
    MyCall<ResponseBody> detail(@Path("id") String id);

    @FormUrlEncoded
    @POST("certificationGroup/ConfirmAssistanceDevice")
    MyCall<ResponseBody> confirmation(@Field("PersonId") String personId, @Field("certificationGroupPersonId") String certificationGroupPersonId, @Field("Birthday") String birthday);
}
