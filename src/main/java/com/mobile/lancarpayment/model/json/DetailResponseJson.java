package com.mobile.lancarpayment.model.json;

import com.google.gson.annotations.SerializedName;
import com.mobile.lancarpayment.model.digital.Detail;

/**
 * Reply of digital/detail_transaksi: message "success" with the transaction under "detail", or
 * another message with the reason under "errMessage".
 */
public class DetailResponseJson {
    /**
     * The fields are public and have no accessors. Gson fills them by their serialized names.
     */
    @SerializedName("message")
    public String message;

    @SerializedName("detail")
    public Detail detail;

    @SerializedName("errMessage")
    public String errMessage;
}
