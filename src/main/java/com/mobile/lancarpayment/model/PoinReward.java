/*
 * Holds a reward that can be claimed with points: id, point amount (jumlah), prize (hadiah) and
 * description, all as strings stored without checks.
 */
package com.mobile.lancarpayment.model;

public class PoinReward {
    String id;
    /**
     * The point amount is text; it is never parsed or compared as a number here.
     */
    String jumlah;
    String hadiah;
    String keterangan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJumlah() {
        return jumlah;
    }

    public void setJumlah(String jumlah) {
        this.jumlah = jumlah;
    }

    public String getHadiah() {
        return hadiah;
    }

    public void setHadiah(String hadiah) {
        this.hadiah = hadiah;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }
}
