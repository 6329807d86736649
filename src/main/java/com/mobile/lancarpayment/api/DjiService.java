/*
 * Declares Retrofit endpoints for digital products: a GET that lists products filtered by a
 * numeric type query parameter, and POSTs that send a JSON body for inquiry, payment, status check
 * and transaction detail. Each returns an unexecuted Call that the caller runs or enqueues.
 */
package com.mobile.lancarpayment.api;

import com.mobile.lancarpayment.model.json.DetailRequestJson;
import com.mobile.lancarpayment.model.json.DetailResponseJson;
import com.mobile.lancarpayment.model.json.InquiryRequestJson;
import com.mobile.lancarpayment.model.json.InquiryResponseJson;
import com.mobile.lancarpayment.model.json.PaymentRequestJson;
import com.mobile.lancarpayment.model.json.PaymentResponseJson;
import com.mobile.lancarpayment.model.json.ProdukRespon;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DjiService {
    @GET("digital/produk")
    Call<ProdukRespon> getProducts(@Query("tipe_produk") int tipeProduk);

    @POST("digital/inquiry")
    Call<InquiryResponseJson> inquiry(@Body InquiryRequestJson inquiryRequestJson);

    @POST("digital/payment")
    Call<PaymentResponseJson> payment(@Body PaymentRequestJson paymentRequestJson);

    /**
     * Reuses the payment request and response types, so a status check sends and parses the same
     * shapes.
     */
    @POST("digital/check_status")
    Call<PaymentResponseJson> checkStatus(@Body PaymentRequestJson paymentRequestJson);

    @POST("digital/detail_transaksi")
    Call<DetailResponseJson> detail(@Body DetailRequestJson detailRequestJson);
}
