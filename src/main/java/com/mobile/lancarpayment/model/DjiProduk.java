/*
 * Product record that Gson fills from JSON or writes to JSON. Each field's @SerializedName gives
 * its JSON key, and the getters and setters pass values through unchanged. Because the class is
 * Serializable, an instance can also be written with Java serialization.
 */
package com.mobile.lancarpayment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DjiProduk implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("kode_produk")
    @Expose
    private String kodeProduk;
    @SerializedName("kode_refill")
    @Expose
    private String kodeRefill;
    @SerializedName("nama_produk")
    @Expose
    private String namaProduk;
    @SerializedName("tipe_produk")
    @Expose
    private String tipeProduk;
    /**
     * The JSON key provider_produk fills the field named provProduk.
     */
    @SerializedName("provider_produk")
    @Expose
    private String provProduk;
    @SerializedName("laba_produk")
    @Expose
    private String labaProduk;
    /**
     * The JSON key is fee_produk, while the field and its accessors are named hargaProduk.
     */
    @SerializedName("fee_produk")
    @Expose
    private String hargaProduk;

    /**
     * Gson can use this no-arg constructor before setting fields. A missing id key leaves id at 0,
     * and missing string keys leave null.
     */
    public DjiProduk(){

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKodeProduk() {
        return kodeProduk;
    }

    public void setKodeProduk(String kodeProduk) {
        this.kodeProduk = kodeProduk;
    }

    public String getKodeRefill() {
        return kodeRefill;
    }

    public void setKodeRefill(String kodeRefill) {
        this.kodeRefill = kodeRefill;
    }

    public String getNamaProduk() {
        return namaProduk;
    }

    public void setNamaProduk(String namaProduk) {
        this.namaProduk = namaProduk;
    }

    public String getTipeProduk() {
        return tipeProduk;
    }

    public void setTipeProduk(String tipeProduk) {
        this.tipeProduk = tipeProduk;
    }

    public String getProvProduk() {
        return provProduk;
    }

    public void setProvProduk(String provProduk) {
        this.provProduk = provProduk;
    }

    public String getLabaProduk() {
        return labaProduk;
    }

    public void setLabaProduk(String labaProduk) {
        this.labaProduk = labaProduk;
    }

    public String getHargaProduk() {
        return hargaProduk;
    }

    public void setHargaProduk(String hargaProduk) {
        this.hargaProduk = hargaProduk;
    }
}
