/*
 * Turns Retrofit's two callback outcomes into six narrower ones for subclasses to implement, and
 * exactly one of them runs for each outcome.
 */
package com.ralbetra.dpw.app.utils.network;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts the outcome of a call: 2xx success, 401 unauthenticated, any other 4xx clientError, 5xx
 * serverError, an IOException networkError and anything else unexpectedError.
 */
public abstract class MyCallback<T> implements Callback<T> {

    public abstract void success(Response<T> response);

    public abstract void unauthenticated(Response<?> response);

    public abstract void clientError(Response<?> response);

    public abstract void serverError(Response<?> response);

    public abstract void networkError(IOException e);

    public abstract void unexpectedError(Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int code = response.code();
        if (code >= 200 && code < 300) {
            success(response);
        } else if (code == 401) {
            unauthenticated(response);
        } else if (code >= 400 && code < 500) {
            clientError(response);
        } else if (code >= 500 && code < 600) {
            serverError(response);
        } else {
            // Codes outside every range above end here, such as a 1xx or a 3xx redirect that was
            // not followed, with the response in the message.
            unexpectedError(new RuntimeException("Unexpected response " + response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof IOException) {
            networkError((IOException) t);
        } else {
            // Failures that are not IO errors land here, such as a runtime exception thrown while
            // converting the body.
            unexpectedError(t);
        }
    }
}
