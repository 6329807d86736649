/*
 * Holds the five text fields of a deposit bank account, each with a getter and setter that store
 * and return values exactly as given.
 */
package com.mobile.lancarpayment.model;

/**
 * A bank account that accepts deposits (getbankdeposit): code, logo file, bank name, account
 * holder and account number.
 */
public class Bank {
    /**
     * All five start as null until set; the account number is a String, so any leading zeros are
     * kept.
     */
    private String kodeBank, logoBank, namaBank, anBank, rekBank;

    public String getKodeBank() {
        return kodeBank;
    }

    public void setKodeBank(String kodeBank) {
        this.kodeBank = kodeBank;
    }

    public String getLogoBank() {
        return logoBank;
    }

    public void setLogoBank(String logoBank) {
        this.logoBank = logoBank;
    }

    public String getNamaBank() {
        return namaBank;
    }

    public void setNamaBank(String namaBank) {
        this.namaBank = namaBank;
    }

    public String getAnBank() {
        return anBank;
    }

    public void setAnBank(String anBank) {
        this.anBank = anBank;
    }

    public String getRekBank() {
        return rekBank;
    }

    public void setRekBank(String rekBank) {
        this.rekBank = rekBank;
    }
}
