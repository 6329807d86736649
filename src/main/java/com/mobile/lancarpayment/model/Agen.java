/*
 * Plain data holder with six String fields, each with a getter and setter that store and return
 * the value unchanged. Each field is declared after its accessors and stays null until its setter
 * runs. Nothing is converted, so values like jmlhari and totalTrans keep whatever text the caller
 * set.
 */
package com.mobile.lancarpayment.model;

public class Agen {

    public String getJmlhari() {
        return jmlhari;
    }

    public void setJmlhari(String jmlhari) {
        this.jmlhari = jmlhari;
    }

    private String jmlhari;

    public String getLastTrx() {
        return lastTrx;
    }

    public void setLastTrx(String lastTrx) {
        this.lastTrx = lastTrx;
    }

    private String lastTrx;

    public String getTglReg() {
        return tglReg;
    }

    public void setTglReg(String tglReg) {
        this.tglReg = tglReg;
    }

    private String tglReg;

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    private String nama;


    public String getIdmember() {
        return idmember;
    }

    public void setIdmember(String idmember) {
        this.idmember = idmember;
    }

    private String idmember;

    public String getTotalTrans() {
        return totalTrans;
    }

    public void setTotalTrans(String totalTrans) {
        this.totalTrans = totalTrans;
    }

    private String totalTrans;
}
