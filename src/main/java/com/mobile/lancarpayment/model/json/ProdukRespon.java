/*
 * Wraps the list of products found under the JSON key "data". The field starts as an empty
 * ArrayList, so an absent key yields an empty list, while an explicit "data": null makes Gson set
 * it to null.
 */
package com.mobile.lancarpayment.model.json;

import com.google.gson.annotations.SerializedName;
import com.mobile.lancarpayment.model.DjiProduk;

import java.util.ArrayList;
import java.util.List;

public class ProdukRespon {
    public List<DjiProduk> getProduks() {
        return produks;
    }

    public void setProduks(List<DjiProduk> produks) {
        this.produks = produks;
    }

    @SerializedName("data")
    private List<DjiProduk> produks = new ArrayList<>();
}
