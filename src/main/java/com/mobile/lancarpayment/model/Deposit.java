/*
 * Plain data holder for one deposit entry: six String fields with matching getters and setters
 * that pass values through unchanged.
 */
package com.mobile.lancarpayment.model;

public class Deposit {
    /**
     * These fields have package access, so classes in this package can read or write them without
     * the setters; each starts as null.
     */
    String depKode;
    String depTanggal;
    String depNominal;
    String depMember;
    String depStatus;
    /**
     * depStatusText is stored apart from depStatus, and neither setter derives one from the other.
     */
    String depStatusText;

    public String getDepStatusText() {
        return depStatusText;
    }

    public void setDepStatusText(String depStatusText) {
        this.depStatusText = depStatusText;
    }

    public String getDepKode() {
        return depKode;
    }

    public void setDepKode(String depKode) {
        this.depKode = depKode;
    }

    public String getDepMember() {
        return depMember;
    }

    public void setDepMember(String depMember) {
        this.depMember = depMember;
    }

    public String getDepNominal() {
        return depNominal;
    }

    public void setDepNominal(String depNominal) {
        this.depNominal = depNominal;
    }

    public String getDepTanggal() {
        return depTanggal;
    }

    public void setDepTanggal(String depTanggal) {
        this.depTanggal = depTanggal;
    }

    public String getDepStatus() {
        return depStatus;
    }

    public void setDepStatus(String depStatus) {
        this.depStatus = depStatus;
    }
}
