/*
 * Holds a station's name, city and code as strings, all null until set; the fields are
 * package-private, so same-package code can assign them without the setters.
 */
package com.mobile.lancarpayment.model.tiket;

public class Stasiun {
    String staNama, staKota, staKode;

    public String getStaNama() {
        return staNama;
    }

    public void setStaNama(String staNama) {
        this.staNama = staNama;
    }

    public String getStaKota() {
        return staKota;
    }

    public void setStaKota(String staKota) {
        this.staKota = staKota;
    }

    public String getStaKode() {
        return staKode;
    }

    public void setStaKode(String staKode) {
        this.staKode = staKode;
    }
}
