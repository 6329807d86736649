package com.mobile.lancarpayment.service;

import android.os.Handler;
import android.os.Looper;

import com.mobile.lancarpayment.helper.Constan;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the digital (DJI) API on Constan.URL_DJI. Every request carries
 * the member id and device as HTTP Basic credentials (Authorization: Basic
 * base64(idMember:device)) so the server can check that this member is logged in on this device.
 * The Gson converter is a plain one: model fields without @Expose (ProdukRespon.produks) are read.
 * Callbacks run on the main thread (the callers update views in them), on any JVM.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String idMember, String device) {
        // Computed once per service, so a new login or device needs a new service from this
        // method.
        final String auth = Credentials.basic(idMember, device);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any Authorization header the service method set, so
                        // every call carries these credentials.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", auth)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constan.URL_DJI)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .callbackExecutor(new Executor() {
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable r) {
                        // Each callback is posted to the main looper and never run inline, even
                        // when the call completes on the main thread.
                        handler.post(r);
                    }
                })
                .build();
        // Each call builds its own OkHttpClient, so services made here share no connection pool.
        return retrofit.create(serviceClass);
    }
}
