/*
 * Adds a bearer token, fixed when the interceptor is built, to each outgoing OkHttp request, then
 * passes the rebuilt request down the chain.
 */
package com.ralbetra.dpw.app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the token as "Authorization: Bearer <token>" on every request.
 */
public class AuthenticationInterceptor implements Interceptor {

    private final String authToken;

    public AuthenticationInterceptor(String token) {
        this.authToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Authorization header already on the request instead of adding a
        // second one.
        Request request = chain.request().newBuilder()
                .header("Authorization", "Bearer " + authToken)
                .build();
        return chain.proceed(request);
    }
}
