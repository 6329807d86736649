/*
 * Holds a message and its date, both kept as plain, unparsed strings.
 */
package com.mobile.lancarpayment.model;

public class Alert {
    String pesan;
    String tanggal;

    public String getPesan() {
        return pesan;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }
}
