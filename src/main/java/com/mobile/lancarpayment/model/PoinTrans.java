/*
 * Plain data holder for one PoinTrans entry: eight String fields, each with a getter and setter
 * that pass the value through unchanged.
 */
package com.mobile.lancarpayment.model;

public class PoinTrans {
    /**
     * These fields have package access, so code in the same package can bypass the setters; all
     * start as null.
     */
    String poinId;
    String poinTgl;
    String poinMember;
    /**
     * poinMasuk and poinKeluar are separate strings. Nothing here computes one from the other or
     * checks their content.
     */
    String poinMasuk;
    String poinKeluar;
    String poinKet;
    String poinStatus;
    String poinJenis;

    public String getPoinStatus() {
        return poinStatus;
    }

    public void setPoinStatus(String poinStatus) {
        this.poinStatus = poinStatus;
    }

    public String getPoinJenis() {
        return poinJenis;
    }

    public void setPoinJenis(String poinJenis) {
        this.poinJenis = poinJenis;
    }

    public String getPoinId() {
        return poinId;
    }

    public void setPoinId(String poinId) {
        this.poinId = poinId;
    }

    public String getPoinTgl() {
        return poinTgl;
    }

    public void setPoinTgl(String poinTgl) {
        this.poinTgl = poinTgl;
    }

    public String getPoinMember() {
        return poinMember;
    }

    public void setPoinMember(String poinMember) {
        this.poinMember = poinMember;
    }

    public String getPoinMasuk() {
        return poinMasuk;
    }

    public void setPoinMasuk(String poinMasuk) {
        this.poinMasuk = poinMasuk;
    }

    public String getPoinKeluar() {
        return poinKeluar;
    }

    public void setPoinKeluar(String poinKeluar) {
        this.poinKeluar = poinKeluar;
    }

    public String getPoinKet() {
        return poinKet;
    }

    public void setPoinKet(String poinKet) {
        this.poinKet = poinKet;
    }
}
