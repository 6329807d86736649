/*
 * Carries one schedule choice as plain strings: train identity, dates and times, duration, class,
 * several price figures, origin and destination codes with names, available seats, adult and
 * infant counts and a time difference. It has no annotations and only the default constructor, so
 * each field stays null until a setter or same-package code assigns it.
 */
package com.mobile.lancarpayment.model.tiket;

public class Jadwalz {
    /**
     * These fields have no access modifier, so any class in this package can read or assign them
     * directly without the setters; logic added to a setter therefore does not cover every write.
     */
    String kaNo, kaNama, kaDepartDate, kaArriveDate, kaDepartTime, kaArriveTime, kaDurasi;
    /**
     * The five price fields are independent strings; nothing here keeps them consistent with each
     * other, so code that shows or totals them must parse and combine them itself.
     */
    String kaSubclass, kaClass, kaHarga, kaHargaNormal, kaAdmin, kaPublishFare, kaHargaEndUser;
    String kaOrg, kaDest, kaOrgNama, kaDestNama, kaSeatAvb, kaJmlDewasa, kaJmlInfant;
    /**
     * Like every other field this is text; if it holds numbers, comparing two values as strings
     * puts "10" before "9".
     */
    String kaSelisihJam;

    public String getKaSelisihJam() {
        return kaSelisihJam;
    }

    public void setKaSelisihJam(String kaSelisihJam) {
        this.kaSelisihJam = kaSelisihJam;
    }

    /**
     * Adult and infant counts are held as text; turning them into a passenger total means parsing
     * both, so "2" and "1" give 3 only after Integer.parseInt.
     */
    public String getKaJmlDewasa() {
        return kaJmlDewasa;
    }

    public void setKaJmlDewasa(String kaJmlDewasa) {
        this.kaJmlDewasa = kaJmlDewasa;
    }

    public String getKaJmlInfant() {
        return kaJmlInfant;
    }

    public void setKaJmlInfant(String kaJmlInfant) {
        this.kaJmlInfant = kaJmlInfant;
    }

    public String getKaOrgNama() {
        return kaOrgNama;
    }

    public void setKaOrgNama(String kaOrgNama) {
        this.kaOrgNama = kaOrgNama;
    }

    public String getKaDestNama() {
        return kaDestNama;
    }

    public void setKaDestNama(String kaDestNama) {
        this.kaDestNama = kaDestNama;
    }

    public String getKaOrg() {
        return kaOrg;
    }

    public void setKaOrg(String kaOrg) {
        this.kaOrg = kaOrg;
    }

    public String getKaDest() {
        return kaDest;
    }

    public void setKaDest(String kaDest) {
        this.kaDest = kaDest;
    }

    public String getKaDurasi() {
        return kaDurasi;
    }

    public void setKaDurasi(String kaDurasi) {
        this.kaDurasi = kaDurasi;
    }

    public String getKaNo() {
        return kaNo;
    }

    public void setKaNo(String kaNo) {
        this.kaNo = kaNo;
    }

    public String getKaNama() {
        return kaNama;
    }

    public void setKaNama(String kaNama) {
        this.kaNama = kaNama;
    }

    public String getKaDepartDate() {
        return kaDepartDate;
    }

    public void setKaDepartDate(String kaDepartDate) {
        this.kaDepartDate = kaDepartDate;
    }

    public String getKaArriveDate() {
        return kaArriveDate;
    }

    public void setKaArriveDate(String kaArriveDate) {
        this.kaArriveDate = kaArriveDate;
    }

    public String getKaDepartTime() {
        return kaDepartTime;
    }

    public void setKaDepartTime(String kaDepartTime) {
        this.kaDepartTime = kaDepartTime;
    }

    public String getKaArriveTime() {
        return kaArriveTime;
    }

    public void setKaArriveTime(String kaArriveTime) {
        this.kaArriveTime = kaArriveTime;
    }

    public String getKaSubclass() {
        return kaSubclass;
    }

    public void setKaSubclass(String kaSubclass) {
        this.kaSubclass = kaSubclass;
    }

    public String getKaClass() {
        return kaClass;
    }

    public void setKaClass(String kaClass) {
        this.kaClass = kaClass;
    }

    public String getKaHarga() {
        return kaHarga;
    }

    public void setKaHarga(String kaHarga) {
        this.kaHarga = kaHarga;
    }

    public String getKaHargaNormal() {
        return kaHargaNormal;
    }

    public void setKaHargaNormal(String kaHargaNormal) {
        this.kaHargaNormal = kaHargaNormal;
    }

    public String getKaAdmin() {
        return kaAdmin;
    }

    public void setKaAdmin(String kaAdmin) {
        this.kaAdmin = kaAdmin;
    }

    public String getKaPublishFare() {
        return kaPublishFare;
    }

    public void setKaPublishFare(String kaPublishFare) {
        this.kaPublishFare = kaPublishFare;
    }

    public String getKaHargaEndUser() {
        return kaHargaEndUser;
    }

    public void setKaHargaEndUser(String kaHargaEndUser) {
        this.kaHargaEndUser = kaHargaEndUser;
    }

    public String getKaSeatAvb() {
        return kaSeatAvb;
    }

    public void setKaSeatAvb(String kaSeatAvb) {
        this.kaSeatAvb = kaSeatAvb;
    }
}
