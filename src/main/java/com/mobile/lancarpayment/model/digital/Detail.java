/*
 * Holds one transaction record read from JSON by Gson. Each private String field is bound to a
 * JSON key by @SerializedName, and @Expose keeps it visible to a Gson instance built to skip
 * unannotated fields. Every value, including amounts, dates and flags, is kept as raw text.
 * Getters and setters only read and write their field, with no parsing or checks. A key missing
 * from the JSON leaves its field null, so any getter can return null. Implementing Serializable
 * lets a whole record go through Java serialization.
 */
package com.mobile.lancarpayment.model.digital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a member changes it, and bytes written before such a change no longer read back.
 */
public class Detail implements Serializable {

    public String getTrans_nama_pelanggan() {
        return trans_nama_pelanggan;
    }

    public void setTrans_nama_pelanggan(String trans_nama_pelanggan) {
        this.trans_nama_pelanggan = trans_nama_pelanggan;
    }

    /**
     * The getter and setter above sit before the field but act on it alone. Field order in the
     * source has no effect on which JSON key Gson binds.
     */
    @Expose
    @SerializedName("trans_nama_pelanggan")
    private String trans_nama_pelanggan;

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    @Expose
    @SerializedName("trans_id")
    private String trans_id;


    public String getTrans_kode() {
        return trans_kode;
    }

    public void setTrans_kode(String trans_kode) {
        this.trans_kode = trans_kode;
    }

    /**
     * This uses the same JSON key, trans_kode, that DetailRequestJson sends. A value read here can
     * be passed straight to that request's setTransKode without any renaming.
     */
    @Expose
    @SerializedName("trans_kode")
    private String trans_kode;

    public String getTrans_datetime() {
        return trans_datetime;
    }

    public void setTrans_datetime(String trans_datetime) {
        this.trans_datetime = trans_datetime;
    }

    /**
     * The timestamp stays a plain String. Gson does not check its format, so a malformed or empty
     * value is stored as is, and any date parsing is left to the caller.
     */
    @Expose
    @SerializedName("trans_datetime")
    private String trans_datetime;

    public String getTrans_member() {
        return trans_member;
    }

    public void setTrans_member(String trans_member) {
        this.trans_member = trans_member;
    }

    @Expose
    @SerializedName("trans_member")
    private String trans_member;

    public String getTrans_produk() {
        return trans_produk;
    }

    public void setTrans_produk(String trans_produk) {
        this.trans_produk = trans_produk;
    }

    @Expose
    @SerializedName("trans_produk")
    private String trans_produk;

    /**
     * This and the other money fields (admin_vendor, jumlah, admin, laba, sharing, denda, total)
     * are Strings. Gson's String adapter also accepts a JSON number and turns it into text.
     * Arithmetic needs parsing first: Integer.parseInt("2500") gives 2500, while a null or
     * "2500.00" throws.
     */
    public String getTrans_harga_vendor() {
        return trans_harga_vendor;
    }

    public void setTrans_harga_vendor(String trans_harga_vendor) {
        this.trans_harga_vendor = trans_harga_vendor;
    }

    @Expose
    @SerializedName("trans_harga_vendor")
    private String trans_harga_vendor;

    public String getTrans_admin_vendor() {
        return trans_admin_vendor;
    }

    public void setTrans_admin_vendor(String trans_admin_vendor) {
        this.trans_admin_vendor = trans_admin_vendor;
    }

    @Expose
    @SerializedName("trans_admin_vendor")
    private String trans_admin_vendor;

    public String getTrans_jumlah() {
        return trans_jumlah;
    }

    public void setTrans_jumlah(String trans_jumlah) {
        this.trans_jumlah = trans_jumlah;
    }

    @Expose
    @SerializedName("trans_jumlah")
    private String trans_jumlah;

    public String getTrans_admin() {
        return trans_admin;
    }

    public void setTrans_admin(String trans_admin) {
        this.trans_admin = trans_admin;
    }

    @Expose
    @SerializedName("trans_admin")
    private String trans_admin;

    public String getTrans_laba() {
        return trans_laba;
    }

    public void setTrans_laba(String trans_laba) {
        this.trans_laba = trans_laba;
    }

    @Expose
    @SerializedName("trans_laba")
    private String trans_laba;

    public String getTrans_sharing() {
        return trans_sharing;
    }

    public void setTrans_sharing(String trans_sharing) {
        this.trans_sharing = trans_sharing;
    }

    @Expose
    @SerializedName("trans_sharing")
    private String trans_sharing;

    public String getTrans_notagihan() {
        return trans_notagihan;
    }

    public void setTrans_notagihan(String trans_notagihan) {
        this.trans_notagihan = trans_notagihan;
    }

    @Expose
    @SerializedName("trans_notagihan")
    private String trans_notagihan;

    public String getTrans_voucher() {
        return trans_voucher;
    }

    public void setTrans_voucher(String trans_voucher) {
        this.trans_voucher = trans_voucher;
    }

    @Expose
    @SerializedName("trans_voucher")
    private String trans_voucher;

    public String getTrans_status() {
        return trans_status;
    }

    public void setTrans_status(String trans_status) {
        this.trans_status = trans_status;
    }

    /**
     * The status is free text with no enum behind it. Callers must compare strings, and a null
     * status from a missing key must be handled before calling methods on it.
     */
    @Expose
    @SerializedName("trans_status")
    private String trans_status;

    public String getTrans_trx_vendor() {
        return trans_trx_vendor;
    }

    public void setTrans_trx_vendor(String trans_trx_vendor) {
        this.trans_trx_vendor = trans_trx_vendor;
    }

    @Expose
    @SerializedName("trans_trx_vendor")
    private String trans_trx_vendor;

    public String getTrans_last_info() {
        return trans_last_info;
    }

    public void setTrans_last_info(String trans_last_info) {
        this.trans_last_info = trans_last_info;
    }

    /**
     * The JSON key is "trans_head_info", but the field and its accessors use the name last_info.
     * Gson binds by the annotation, so renaming the field keeps the binding, while editing the
     * annotation changes which key is read.
     */
    @Expose
    @SerializedName("trans_head_info")
    private String trans_last_info;

    public String getTrans_full_info() {
        return trans_full_info;
    }

    public void setTrans_full_info(String trans_full_info) {
        this.trans_full_info = trans_full_info;
    }

    @Expose
    @SerializedName("trans_full_info")
    private String trans_full_info;

    public String getTrans_direction() {
        return trans_direction;
    }

    public void setTrans_direction(String trans_direction) {
        this.trans_direction = trans_direction;
    }

    @Expose
    @SerializedName("trans_direction")
    private String trans_direction;

    public String getTrans_cetak() {
        return trans_cetak;
    }

    public void setTrans_cetak(String trans_cetak) {
        this.trans_cetak = trans_cetak;
    }

    @Expose
    @SerializedName("trans_cetak")
    private String trans_cetak;

    public String getTrans_real() {
        return trans_real;
    }

    public void setTrans_real(String trans_real) {
        this.trans_real = trans_real;
    }

    @Expose
    @SerializedName("trans_real")
    private String trans_real;

    /**
     * Both this flag and trans_has_debet below are text rather than boolean. A JSON true or false
     * still arrives through Gson's String adapter, as "true" or "false". Tests must therefore use
     * string equality and guard against null.
     */
    public String getTrans_has_return() {
        return trans_has_return;
    }

    public void setTrans_has_return(String trans_has_return) {
        this.trans_has_return = trans_has_return;
    }

    @Expose
    @SerializedName("trans_has_return")
    private String trans_has_return;

    public String getTrans_has_debet() {
        return trans_has_debet;
    }

    public void setTrans_has_debet(String trans_has_debet) {
        this.trans_has_debet = trans_has_debet;
    }

    @Expose
    @SerializedName("trans_has_debet")
    private String trans_has_debet;

    public String getTrans_keterangan() {
        return trans_keterangan;
    }

    public void setTrans_keterangan(String trans_keterangan) {
        this.trans_keterangan = trans_keterangan;
    }

    /**
     * The free-text note is stored unchanged. It can be empty or null depending on what the
     * response carries.
     */
    @Expose
    @SerializedName("trans_keterangan")
    private String trans_keterangan;

    public String getTrans_denda() {
        return trans_denda;
    }

    public void setTrans_denda(String trans_denda) {
        this.trans_denda = trans_denda;
    }

    @Expose
    @SerializedName("trans_denda")
    private String trans_denda;

    /**
     * The total arrives as its own value. Nothing here checks it against the other amounts, so a
     * mismatch in the source data is kept as is.
     */
    public String getTrans_total() {
        return trans_total;
    }

    public void setTrans_total(String trans_total) {
        this.trans_total = trans_total;
    }
    @Expose
    @SerializedName("trans_total")
    private String trans_total;
}
