/*
 * Wraps a schedule search reply read by Gson: a success flag, a code, origin, destination and date
 * strings, and the list of Jadwal entries under "jadwal"; the accessors only read or replace these
 * fields.
 */
package com.mobile.lancarpayment.model.tiket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JadwalKereta {

    /**
     * result is a primitive, so a reply without a "result" key leaves it false rather than null,
     * and callers see the same value as an explicit false.
     */
    @SerializedName("result") private boolean result;
    @SerializedName("code") private String ka_code;
    @SerializedName("asal") private String ka_asal;
    @SerializedName("tujuan") private String ka_tujuan;
    @SerializedName("tanggal") private String ka_tanggal;
    /**
     * A missing "jadwal" key leaves this list null rather than empty, so loops over getKa_jadwal
     * must guard both cases.
     */
    @SerializedName("jadwal") private ArrayList<Jadwal> ka_jadwal;

    public JadwalKereta(boolean result, String ka_code, String ka_asal, String ka_tujuan, String ka_tanggal, ArrayList<Jadwal> ka_jadwal) {
        this.result = result;
        this.ka_code = ka_code;
        this.ka_asal = ka_asal;
        this.ka_tujuan = ka_tujuan;
        this.ka_tanggal = ka_tanggal;
        this.ka_jadwal = ka_jadwal;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getKa_code() {
        return ka_code;
    }

    public void setKa_code(String ka_code) {
        this.ka_code = ka_code;
    }

    public String getKa_asal() {
        return ka_asal;
    }

    public void setKa_asal(String ka_asal) {
        this.ka_asal = ka_asal;
    }

    public String getKa_tujuan() {
        return ka_tujuan;
    }

    public void setKa_tujuan(String ka_tujuan) {
        this.ka_tujuan = ka_tujuan;
    }

    public String getKa_tanggal() {
        return ka_tanggal;
    }

    public void setKa_tanggal(String ka_tanggal) {
        this.ka_tanggal = ka_tanggal;
    }

    public ArrayList<Jadwal> getKa_jadwal() {
        return ka_jadwal;
    }

    public void setKa_jadwal(ArrayList<Jadwal> ka_jadwal) {
        this.ka_jadwal = ka_jadwal;
    }
}
