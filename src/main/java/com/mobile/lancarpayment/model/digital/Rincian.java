/*
 * Holds one row of an inquiry's "rincian" array: a period, start and end meter readings, usage,
 * and that row's admin, fine and bill. All values are kept as Strings. Each key binds through
 * @SerializedName, and a missing key leaves its field null.
 */
package com.mobile.lancarpayment.model.digital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rincian implements Serializable {
    public String getPeriode() {
        return periode;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    @Expose
    @SerializedName("periode")
    private String periode;

    public String getMeterAwal() {
        return meterAwal;
    }

    public void setMeterAwal(String meterAwal) {
        this.meterAwal = meterAwal;
    }

    /**
     * The start reading, the end reading and pemakaian below each arrive as their own text value.
     * Nothing here computes usage from the readings or checks that the three agree.
     */
    @Expose
    @SerializedName("meterAwal")
    private String meterAwal;

    public String getMeterAkhir() {
        return meterAkhir;
    }

    public void setMeterAkhir(String meterAkhir) {
        this.meterAkhir = meterAkhir;
    }

    @Expose
    @SerializedName("meterAkhir")
    private String meterAkhir;

    public String getPemakaian() {
        return pemakaian;
    }

    public void setPemakaian(String pemakaian) {
        this.pemakaian = pemakaian;
    }

    @Expose
    @SerializedName("pemakaian")
    private String pemakaian;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    /**
     * admin, denda and tagihan use the same keys as the totals in Inquiry but hold only this row's
     * values. Summing rows requires parsing each String first.
     */
    @Expose
    @SerializedName("admin")
    private String admin;
    @Expose
    @SerializedName("denda")
    private String denda;

    public String getDenda() {
        return denda;
    }

    public void setDenda(String denda) {
        this.denda = denda;
    }

    public String getTagihan() {
        return tagihan;
    }

    public void setTagihan(String tagihan) {
        this.tagihan = tagihan;
    }

    @Expose
    @SerializedName("tagihan")
    private String tagihan;
}
