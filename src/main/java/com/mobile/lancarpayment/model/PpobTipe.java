package com.mobile.lancarpayment.model;

/**
 * One receipt type from getstruktipe: id, product name shown to the user (nama, JSON "produk")
 * and the type code sent on as the receipt's tipe.
 */
public class PpobTipe {
    /**
     * id can be set but has no getter; only nama and tipe are read back.
     */
    private String id;
    private String nama;
    private String tipe;

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getTipe() {
        return tipe;
    }

    public void setTipe(String tipe) {
        this.tipe = tipe;
    }
}
