/*
 * Holds one wagon's code, its maximum column and row values as text, and its list of Seat objects;
 * every field starts null and is set only through the setters.
 */
package com.mobile.lancarpayment.model.tiket;

import java.util.ArrayList;

public class Gerbong {
    private String wagonKode;
    private String wagonColMax;
    private String wagonRowMax;
    private ArrayList<Seat> seats;

    public String getWagonKode() {
        return wagonKode;
    }

    public void setWagonKode(String wagonKode) {
        this.wagonKode = wagonKode;
    }

    public String getWagonColMax() {
        return wagonColMax;
    }

    public void setWagonColMax(String wagonColMax) {
        this.wagonColMax = wagonColMax;
    }

    public String getWagonRowMax() {
        return wagonRowMax;
    }

    public void setWagonRowMax(String wagonRowMax) {
        this.wagonRowMax = wagonRowMax;
    }

    /**
     * Returns the stored list itself, so callers that add or remove seats change this object.
     */
    public ArrayList<Seat> getSeats() {
        return seats;
    }

    public void setSeats(ArrayList<Seat> seats) {
        this.seats = seats;
    }
}
