package com.ralbetra.dpw.app.utils.network;

import retrofit2.Call;

/**
 * The call type the services return. ErrorHandlingCallAdapterFactory makes Retrofit build it, and
 * its callbacks arrive on the main thread.
 */
public interface MyCall<T> extends Call<T> {
}
