/*
 * Describes one seat in a wagon's seat map, read by Gson from JSON: two row and column pairs, a
 * seat number, a subclass and an availability flag. Wagon holds a list of these under "detail",
 * and Gerbong also keeps a list of them.
 */
package com.mobile.lancarpayment.model.tiket;

import com.google.gson.annotations.SerializedName;

public class Seat {

    /**
     * "row"/"column" and "seatRow"/"seatColumn" are separate JSON keys stored in separate fields;
     * the code does not link or check one pair against the other.
     */
    @SerializedName("row")
    private String baris;
    @SerializedName("column")
    private String kolom;
    @SerializedName("seatRow")
    private String seatRow;
    @SerializedName("seatColumn")
    private String seatKolom;
    @SerializedName("seatNumber")
    private String seatNumber;
    @SerializedName("subClass")
    private String subClass;
    /**
     * Read from the boolean key "isAvailable"; when the key is absent the field stays false, so
     * isAvb reports the seat as unavailable.
     */
    @SerializedName("isAvailable")
    private boolean avb;

    public Seat(String baris, String kolom, String seatRow, String seatKolom, String seatNumber, String subClass, boolean avb) {
        this.baris = baris;
        this.kolom = kolom;
        this.seatRow = seatRow;
        this.seatKolom = seatKolom;
        this.seatNumber = seatNumber;
        this.subClass = subClass;
        this.avb = avb;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getBaris() {
        return baris;
    }

    public void setBaris(String baris) {
        this.baris = baris;
    }

    public String getKolom() {
        return kolom;
    }

    public void setKolom(String kolom) {
        this.kolom = kolom;
    }

    public String getSeatRow() {
        return seatRow;
    }

    public void setSeatRow(String seatRow) {
        this.seatRow = seatRow;
    }

    public String getSeatKolom() {
        return seatKolom;
    }

    public void setSeatKolom(String seatKolom) {
        this.seatKolom = seatKolom;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    public boolean isAvb() {
        return avb;
    }

    public void setAvb(boolean avb) {
        this.avb = avb;
    }
}
