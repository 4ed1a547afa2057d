/*
 * Declares the login, person, message and password endpoints used with the Retrofit instances from
 * API. Every method returns MyCall of a raw ResponseBody, so parsing into models happens in the
 * callers.
 */
package com.ralbetra.dpw.app.api.interfaces;

import com.ralbetra.dpw.app.utils.network.MyCall;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PersonService {
    /**
     * The Gson converter sends the JsonObject as the JSON request body, and its keys are whatever
     * the caller puts in.
     */
    @POST("auth/login")
    @Headers({"Content-Type: application/json"})
    MyCall<ResponseBody> getToken(@Body JsonObject jsonObject);

    /**
     * Paging and sort values are ints, so they are always sent. A null stateCode is dropped from
     * the query string, because Retrofit skips null query values. A null personId fails, because
     * path values must not be null.
     */
    @GET("person/getCertification/{PersonId}")
    MyCall<ResponseBody> getCertification(@Path("PersonId") String personId, @Query("CertificationGroupPersonStateCode") String stateCode, @Query("sortField") String sortField, @Query("sortOrder") int sortOrder, @Query("start") int start, @Query("length") int length);

    @GET("person/getCourse/{PersonId}")
    MyCall<ResponseBody> getCourse(@Path("PersonId") String personId, @Query("start") int start, @Query("length") int length);

    @GET("person/getPersonForDOI/{Id}")
    MyCall<ResponseBody> getPersonForDni(@Path("Id") String id);

    @GET("systemParameter/getListMessage")
    MyCall<ResponseBody> getMessage();

    /**
     * Unlike getCertification, start and length are Strings here, so a caller may pass null to
     * leave them out of the query.
     */
    @GET("CertificationGroup/TraceabilityCertificationDevice")
    MyCall<ResponseBody> getForCertification(@Query("start") String start, @Query("length") String length, @Query("sortOrder") int sortOrder, @Query("sortField") String sortField, @Query("CertificationId") String certificationId, @Query("TeamId") String teamId, @Query("StateId") String stateId);

    @GET("person/getPersons")
    MyCall<ResponseBody> getPersons(@Query("start") String start, @Query("length") String length, @Query("sortOrder") int sortOrder, @Query("sortField") String sortField, @Query("companyId") String companyId, @Query("teamId") String teamId, @Query("departmentId") String departmentId, @Query("departmentAreaId") String departmentAreaId, @Query("personStateId") String personStateId, @Query("doi") String doi, @Query("lastName") String lastName);

    /**
     * Posts the three values as form fields, and any null field is left out of the body rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("person/updatepassword")
    MyCall<ResponseBody> updatepassword(@Field("OldPassword") String oldPassword, @Field("Password") String password, @Field("RepeatPassword") String repeatPassword);

    @GET("person/GetGroupClassRooms/{id}")
    MyCall<ResponseBody> detail(@Path("id") String id);

    /**
     * Same fields as CertificationService.confirmation, but keyed by groupPersonId on the group
     * endpoint.
     */
    @FormUrlEncoded
    @POST("group/ConfirmAssistanceDevice")
    MyCall<ResponseBody> confirmation(@Field("PersonId") String personId, @Field("groupPersonId") String groupPersonId, @Field("Birthday") String birthday);
}
