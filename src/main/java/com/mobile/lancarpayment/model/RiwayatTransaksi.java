/*
 * Plain data holder for one RiwayatTransaksi row: twenty-one String fields, each with a getter and
 * setter that pass values through unchanged. Thirteen fields are declared at the top, and the rest
 * sit beside their accessors further down.
 */
package com.mobile.lancarpayment.model;

public class RiwayatTransaksi {
    /**
     * Every field starts as null and no value is parsed, so values like tglTrans and jmlTrans stay
     * in the text form the caller gave.
     */
    private String idtrans;
    private String tglTrans;
    private String jmlTrans;
    private String kodeTrx;
    private String idMember;
    private String nama;
    private String status;
    private String userInput;
    /**
     * tglTrans, tglInput and tgldb are three separate fields, and none is filled from another.
     */
    private String tglInput;
    private String keterangan;
    private String operator;
    private String sn;
    /**
     * ket and keterangan are two separate fields with their own accessors, so setting one leaves
     * the other unchanged.
     */
    private String ket;

    /**
     * The accessors keep the snake_case field name, so the getter is getKode_produk rather than
     * getKodeProduk.
     */
    public String getKode_produk() {
        return kode_produk;
    }

    public void setKode_produk(String kode_produk) {
        this.kode_produk = kode_produk;
    }

    private String kode_produk;

    public String getNomor() {
        return nomor;
    }

    public void setNomor(String nomor) {
        this.nomor = nomor;
    }

    private String nomor;

    public String getHargaBeli() {
        return hargaBeli;
    }

    public void setHargaBeli(String hargaBeli) {
        this.hargaBeli = hargaBeli;
    }

    private String hargaBeli;

    public String getKet() {
        return ket;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public String getIsCetak() {
        return isCetak;
    }

    public void setIsCetak(String isCetak) {
        this.isCetak = isCetak;
    }

    /**
     * isCetak is a String, not a boolean, and the accessors do no conversion.
     */
    private String isCetak;

    public String getTipeStruk() {
        return tipeStruk;
    }

    public void setTipeStruk(String tipeStruk) {
        this.tipeStruk = tipeStruk;
    }

    private String tipeStruk;

    public String getTgldb() {
        return tgldb;
    }

    public void setTgldb(String tgldb) {
        this.tgldb = tgldb;
    }

    private String tgldb;

    public String getSaldoAwal() {
        return saldoAwal;
    }

    public void setSaldoAwal(String saldoAwal) {
        this.saldoAwal = saldoAwal;
    }

    public String getSaldoAkhir() {
        return saldoAkhir;
    }

    public void setSaldoAkhir(String saldoAkhir) {
        this.saldoAkhir = saldoAkhir;
    }

    /**
     * saldoAwal and saldoAkhir share one declaration placed after their accessors. Both start as
     * null, and neither is derived from jmlTrans or hargaBeli.
     */
    private String saldoAwal, saldoAkhir;

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getIdtrans() {
        return idtrans;
    }

    public void setIdtrans(String idtrans) {
        this.idtrans = idtrans;
    }

    public String getTglTrans() {
        return tglTrans;
    }

    public void setTglTrans(String tglTrans) {
        this.tglTrans = tglTrans;
    }

    public String getIdMember() {
        return idMember;
    }

    public void setIdMember(String idMember) {
        this.idMember = idMember;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getJmlTrans() {
        return jmlTrans;
    }

    public void setJmlTrans(String jmlTrans) {
        this.jmlTrans = jmlTrans;
    }

    public String getKodeTrx() {
        return kodeTrx;
    }

    public void setKodeTrx(String kodeTrx) {
        this.kodeTrx = kodeTrx;
    }

    /**
     * status is stored as given; no allowed values are checked here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public String getTglInput() {
        return tglInput;
    }

    public void setTglInput(String tglInput) {
        this.tglInput = tglInput;
    }
}
