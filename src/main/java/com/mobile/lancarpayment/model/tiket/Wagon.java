/*
 * Models one wagon read by Gson: its code and number, total rows and columns as strings, and the
 * list of Seat entries under the JSON key "detail". WagonRespon carries a list of these.
 */
package com.mobile.lancarpayment.model.tiket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Wagon {

    @SerializedName("wagonCode")
    private String wagonKode;
    @SerializedName("wagonNumber")
    private String wagonNumber;
    /**
     * Each seat in this list carries its own isAvailable flag. Nothing here checks the list size
     * against totalRow times totalColumn, so 4 rows by 5 columns need not mean 20 entries.
     */
    @SerializedName("detail")
    private ArrayList<Seat> listAvb;
    @SerializedName("totalRow")
    private String totalRow;
    @SerializedName("totalColumn")
    private String totalColumn;

    public Wagon(String wagonKode, String wagonNumber, ArrayList<Seat> listAvb, String totalRow, String totalColumn) {
        this.wagonKode = wagonKode;
        this.wagonNumber = wagonNumber;
        this.listAvb = listAvb;
        this.totalRow = totalRow;
        this.totalColumn = totalColumn;
    }

    public String getWagonKode() {
        return wagonKode;
    }

    public void setWagonKode(String wagonKode) {
        this.wagonKode = wagonKode;
    }

    public String getWagonNumber() {
        return wagonNumber;
    }

    public void setWagonNumber(String wagonNumber) {
        this.wagonNumber = wagonNumber;
    }

    public ArrayList<Seat> getListAvb() {
        return listAvb;
    }

    public void setListAvb(ArrayList<Seat> listAvb) {
        this.listAvb = listAvb;
    }

    public String getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(String totalRow) {
        this.totalRow = totalRow;
    }

    public String getTotalColumn() {
        return totalColumn;
    }

    public void setTotalColumn(String totalColumn) {
        this.totalColumn = totalColumn;
    }
}
