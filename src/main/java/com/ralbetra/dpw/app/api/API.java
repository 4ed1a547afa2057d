/*
 * Builds Retrofit clients that all target BASE_URL and route calls through
 * ErrorHandlingCallAdapterFactory, so service interfaces can return MyCall. getApi is for calls
 * made before a token exists and registers UserDeserializer for Login. getApiAutorization hands
 * the caller's token to AuthenticationInterceptor and uses a plain Gson. Each call builds a new
 * OkHttpClient and Retrofit, and nothing is cached.
 */
package com.ralbetra.dpw.app.api;

import com.ralbetra.dpw.app.models.Login;
import com.ralbetra.dpw.app.models.deserializers.UserDeserializer;
import com.ralbetra.dpw.app.utils.network.ErrorHandlingCallAdapterFactory;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class API {
    /**
     * Public and not final, so a change reaches only Retrofit instances built afterwards. Retrofit
     * rejects a base URL whose path does not end in a slash.
     */
    public static String BASE_URL = "https://backend.example/api/";

    public static Retrofit getApi() {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(Login.class, new UserDeserializer());
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient().newBuilder().addInterceptor(loggingInterceptor).build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addCallAdapterFactory(new ErrorHandlingCallAdapterFactory()).addConverterFactory(GsonConverterFactory.create(gson.create())).build();
        return retrofit;
    }

    public static Retrofit getApiAutorization(String token) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthenticationInterceptor(token)).build();
        GsonBuilder gson = new GsonBuilder();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(client).addCallAdapterFactory(new ErrorHandlingCallAdapterFactory()).addConverterFactory(GsonConverterFactory.create(gson.create())).build();
        return retrofit;
    }
}
