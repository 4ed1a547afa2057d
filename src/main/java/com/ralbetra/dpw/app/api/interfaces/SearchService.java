/*
 * Declares lookup calls on the combo endpoints. They return paged matches for categories,
 * certifications within a category, states and teams, plus an unpaged person search. Page number
 * and size travel as Strings, so passing null leaves them out of the query.
 */
package com.ralbetra.dpw.app.api.interfaces;

import com.ralbetra.dpw.app.utils.network.MyCall;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {
    @GET("combo/certificationCategory")
    MyCall<ResponseBody> searchCategory(@Query("pageNumber") String pageNumber, @Query("pageSize") String pageSize, @Query("query") String query);

    @GET("combo/certificationForCategory")
    MyCall<ResponseBody> searchCertificationForCategory(@Query("pageNumber") String pageNumber, @Query("pageSize") String pageSize, @Query("query") String query, @Query("id") String id);

    /**
     * Takes only the query text, with no paging parameters.
     */
    @GET("combo/person")
    MyCall<ResponseBody> searchPerson(@Query("query") String query);

    @GET("combo/certificationGroupPersonState")
    MyCall<ResponseBody> searchState(@Query("pageNumber") String pageNumber, @Query("pageSize") String pageSize, @Query("query") String query);

    @GET("combo/team")
    MyCall<ResponseBody> searchTeam(@Query("pageNumber") String pageNumber, @Query("pageSize") String pageSize, @Query("query") String query);
}
