/*
 * Lets service methods declared to return MyCall<T> get a wrapper around Retrofit's own call. The
 * factory works out the body type and a callback executor, the adapter wraps each call, and the
 * wrapper forwards every operation to the wrapped call. Only asynchronous outcomes go through the
 * executor; execute() runs on the caller's thread.
 */
package com.ralbetra.dpw.app.utils.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return MyCall. Callbacks are delivered on the main thread, so callers may
 * touch views and show toasts from them.
 */
public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so other return
        // types fall through to the next factory.
        if (getRawType(returnType) != MyCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            // A raw MyCall gives no body type to convert to, so it fails as soon as Retrofit looks
            // up the adapter for that method.
            throw new IllegalStateException("MyCall must have a generic type, e.g. MyCall<ResponseBody>");
        }
        // For MyCall<? extends Foo> this yields Foo, which is the type the converter is asked to
        // produce.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Executor callbackExecutor = retrofit.callbackExecutor();
        if (callbackExecutor == null) {
            // Used only when the Retrofit instance provides no executor: each callback is then
            // posted to a Handler on the main looper.
            callbackExecutor = new Handler(Looper.getMainLooper())::post;
        }
        return new ErrorHandlingCallAdapter<>(responseType, callbackExecutor);
    }

    private static final class ErrorHandlingCallAdapter<R> implements CallAdapter<R, MyCall<R>> {
        private final Type responseType;
        private final Executor callbackExecutor;

        ErrorHandlingCallAdapter(Type responseType, Executor callbackExecutor) {
            this.responseType = responseType;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public MyCall<R> adapt(Call<R> call) {
            return new MyCallAdapter<>(call, callbackExecutor);
        }
    }

    /**
     * Wraps Retrofit's call and hands each outcome to the callback through the executor.
     */
    private static final class MyCallAdapter<T> implements MyCall<T> {
        private final Call<T> call;
        private final Executor callbackExecutor;

        MyCallAdapter(Call<T> call, Executor callbackExecutor) {
            this.call = call;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    // Passing the wrapper, not the inner call, means a callback that cancels or
                    // clones the call it receives still works through MyCall.
                    callbackExecutor.execute(() -> callback.onResponse(MyCallAdapter.this, response));
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    callbackExecutor.execute(() -> callback.onFailure(MyCallAdapter.this, t));
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            return call.execute();
        }

        @Override
        public boolean isExecuted() {
            return call.isExecuted();
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public boolean isCanceled() {
            return call.isCanceled();
        }

        @Override
        public MyCall<T> clone() {
            // A Retrofit call can run only once, so a retry needs a clone, and the clone keeps the
            // same executor.
            return new MyCallAdapter<>(call.clone(), callbackExecutor);
        }

        @Override
        public Request request() {
            return call.request();
        }

        @Override
        public Timeout timeout() {
            return call.timeout();
        }
    }
}
