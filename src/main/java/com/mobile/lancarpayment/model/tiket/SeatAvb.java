/*
 * Holds one seat's number, row, column, wagon, subclass and two flags, availability and selection,
 * with no Gson annotations. It implements Serializable, and every field is a String or boolean, so
 * Java serialization can write it out.
 */
package com.mobile.lancarpayment.model.tiket;

public class SeatAvb implements java.io.Serializable {
    private String noKursi;
    private boolean isAvailable;
    private String row;
    private String coloum;
    private String noGerbong;
    private boolean isSelected;
    private String subClass;

    /**
     * Argument order differs from field order: row and coloum come before isAvailable, then
     * noGerbong, isSelected and subClass; swapping two adjacent string arguments still compiles
     * but stores the wrong data.
     */
    public SeatAvb(String noKursi, String row, String coloum, boolean isAvailable, String noGerbong, boolean isSelected, String subClass) {
        this.noKursi = noKursi;
        this.isAvailable = isAvailable;
        this.row = row;
        this.coloum = coloum;
        this.noGerbong = noGerbong;
        this.isSelected = isSelected;
        this.subClass = subClass;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    public String getNoGerbong() {
        return noGerbong;
    }

    public void setNoGerbong(String noGerbong) {
        this.noGerbong = noGerbong;
    }

    public String getRow() {
        return row;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getColoum() {
        return coloum;
    }

    public void setColoum(String coloum) {
        this.coloum = coloum;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getNoKursi() {
        return noKursi;
    }

    public void setNoKursi(String noKursi) {
        this.noKursi = noKursi;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets selection independently of availability; this class does not stop an unavailable seat
     * from being marked selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
