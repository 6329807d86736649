/*
 * Request body carrying one field, sent to JSON under the key "trans_kode". If it is unset, Gson's
 * default settings leave the key out.
 */
package com.mobile.lancarpayment.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailRequestJson implements Serializable {

    public String getTransKode() {
        return transKode;
    }

    public void setTransKode(String transKode) {
        this.transKode = transKode;
    }

    @Expose
    @SerializedName("trans_kode")
    private String transKode;
}
