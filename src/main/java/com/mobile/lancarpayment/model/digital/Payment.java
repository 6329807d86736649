package com.mobile.lancarpayment.model.digital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A paid digital bill: the inquiry's fields (tagihan, id_pelanggan, nama, referenceID,
 * jmlTagihan, admin, denda, total, rincian) plus the product name, the customer's address and
 * tariff that the payment reply adds.
 */
public class Payment extends Inquiry {

    @Expose
    @SerializedName("nama_produk")
    private String namaProduk;

    @Expose
    @SerializedName("alamat")
    private String alamat;

    @Expose
    @SerializedName("tarif")
    private String tarif;

    public String getNamaProduk() {
        return namaProduk;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getTarif() {
        return tarif;
    }
}
