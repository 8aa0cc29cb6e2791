/*
 * The API interface is found from the subclass's type argument and built into a Retrofit proxy
 * once, in the constructor. The proxy uses Gson bodies and RxJava2 return types, with the host
 * that the subclass supplies.
 */
package com.android.zhuishushenqi.net;

import java.lang.reflect.ParameterizedType;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the Retrofit helpers: its constructor builds {@code mApi}, the Retrofit proxy of the
 * interface T that the subclass names as its type argument, on the subclass's request host.
 */
public abstract class ApiRequester<T> {
    protected T mApi;

    @SuppressWarnings("unchecked")
    protected ApiRequester() {
        // The subclass must extend ApiRequester directly with a concrete type; a raw or
        // further-generic subclass makes this cast fail.
        Class<T> api = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // getRequestHost is called from this constructor before the subclass's own fields are set,
        // so it must not read them. The host is fixed for this instance.
        mApi = new Retrofit.Builder()
                .baseUrl(getRequestHost())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }

    protected abstract String getRequestHost();

    /** The request runs on the io threads; the caller chooses where it observes. */
    protected <R> Flowable<R> transformFull(Flowable<R> flowable) {
        return flowable.subscribeOn(Schedulers.io());
    }
}
