package com.mobile.lancarpayment.model.json;

import com.google.gson.annotations.SerializedName;
import com.mobile.lancarpayment.model.digital.Inquiry;

/**
 * Reply of digital/inquiry: message "success" with the bill under "inquiry", or another message
 * with the reason under "errMessage".
 */
public class InquiryResponseJson {
    @SerializedName("message")
    private String message;

    @SerializedName("errMessage")
    private String errMessage;

    @SerializedName("inquiry")
    private Inquiry inquiry;

    public String getMessage() {
        return message;
    }

    public String getErrMessage() {
        return errMessage;
    }

    /**
     * Null unless message is "success"; Gson leaves a field that the reply lacks at null, so check
     * message before reading the bill.
     */
    public Inquiry getInquiry() {
        return inquiry;
    }
}
