package com.mobile.lancarpayment.model.json;

import com.google.gson.annotations.SerializedName;
import com.mobile.lancarpayment.model.digital.Payment;

/**
 * Reply of digital/payment and digital/check_status: message "success" with the paid bill under
 * "payment", or another message with the reason under "errMessage".
 */
public class PaymentResponseJson {
    @SerializedName("message")
    private String message;

    @SerializedName("errMessage")
    public String errMessage;

    @SerializedName("payment")
    private Payment payment;

    public String getMessage() {
        return message;
    }

    /**
     * Null unless message is "success"; when the reply has no "payment" field, Gson leaves this
     * null.
     */
    public Payment getPayment() {
        return payment;
    }
}
