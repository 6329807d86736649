package com.mobile.lancarpayment.model.tiket;

import java.io.Serializable;

/**
 * One passenger of a train booking as the booking detail returns it: name, type (Dewasa/Bayi),
 * identity number, wagon and seat. An empty kursi means no seat has been given yet.
 * (helper.Passenger is something else: the form slots kept in SharedPreferences.)
 */
public class Passenger implements Serializable {
    /**
     * Every field starts as "" rather than null, so a field that is never set reads as empty text.
     */
    private String nama = "";
    private String jenis = "";
    private String noId = "";
    private String gerbong = "";
    private String kursi = "";

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getNoId() {
        return noId;
    }

    public void setNoId(String noId) {
        this.noId = noId;
    }

    public String getGerbong() {
        return gerbong;
    }

    public void setGerbong(String gerbong) {
        this.gerbong = gerbong;
    }

    /**
     * Empty, not null, means no seat has been given yet, so test with isEmpty().
     */
    public String getKursi() {
        return kursi;
    }

    public void setKursi(String kursi) {
        this.kursi = kursi;
    }
}
