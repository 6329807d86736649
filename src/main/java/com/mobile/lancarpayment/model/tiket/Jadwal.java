/*
 * Describes one train schedule entry read from JSON by Gson, which maps each quoted key in the
 * annotations onto the field below it; the getters and setters only read and replace those text
 * values. JadwalKereta and JadwalResult both carry lists of these entries.
 */
package com.mobile.lancarpayment.model.tiket;

import com.google.gson.annotations.SerializedName;

public class Jadwal {
    /**
     * The Java field names differ from the JSON keys, so renaming a field does not affect parsing,
     * while changing an annotation value changes which key is read.
     */
    @SerializedName("no_kereta")
    private String ka_no;
    @SerializedName("nama_kereta")
    private String ka_nama;
    @SerializedName("date_depart")
    private String ka_depart_date;
    @SerializedName("date_arrive")
    private String ka_arrive_date;
    @SerializedName("time_depart")
    private String ka_depart_time;
    @SerializedName("time_arrive")
    private String ka_arrive_time;
    @SerializedName("durasi")
    private String ka_durasi;
    @SerializedName("subclass")
    private String ka_subclass;
    /**
     * The key "class" cannot be a Java field name, so the annotation maps it onto ka_class.
     */
    @SerializedName("class")
    private String ka_class;
    /**
     * Price, duration and seat count are kept as strings exactly as received; code that does
     * arithmetic on them must parse them and handle empty or non-numeric text itself.
     */
    @SerializedName("harga")
    private String ka_harga;
    @SerializedName("seat_avb")
    private String ka_avb_seat;
    @SerializedName("token")
    private String token;

    // kaExtra1..kaExtra4 are accepted but not stored
    public Jadwal(String ka_no, String ka_nama, String ka_depart_date, String ka_arrive_date, String ka_depart_time, String ka_arrive_time, String ka_durasi, String ka_subclass, String ka_class, String ka_harga, String kaExtra1, String kaExtra2, String kaExtra3, String kaExtra4, String ka_avb_seat, String token) {
        // Arguments are positional: ka_avb_seat is the fifteenth and token the sixteenth, so a
        // caller must pass four values between ka_harga and ka_avb_seat or the seat count and
        // token shift. Gson sets the fields by key and does not call this constructor with the
        // JSON values, so it only matters to code that builds entries by hand.
        this.ka_no = ka_no;
        this.ka_nama = ka_nama;
        this.ka_depart_date = ka_depart_date;
        this.ka_arrive_date = ka_arrive_date;
        this.ka_depart_time = ka_depart_time;
        this.ka_arrive_time = ka_arrive_time;
        this.ka_durasi = ka_durasi;
        this.ka_subclass = ka_subclass;
        this.ka_class = ka_class;
        this.ka_harga = ka_harga;
        this.ka_avb_seat = ka_avb_seat;
        this.token = token;
    }

    /**
     * Returns null when the JSON had no "token" key, because Gson leaves an absent key's field at
     * its default.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKa_durasi() {
        return ka_durasi;
    }

    public void setKa_durasi(String ka_durasi) {
        this.ka_durasi = ka_durasi;
    }

    public String getKa_no() {
        return ka_no;
    }

    public void setKa_no(String ka_no) {
        this.ka_no = ka_no;
    }

    public String getKa_nama() {
        return ka_nama;
    }

    public void setKa_nama(String ka_nama) {
        this.ka_nama = ka_nama;
    }

    public String getKa_depart_date() {
        return ka_depart_date;
    }

    public void setKa_depart_date(String ka_depart_date) {
        this.ka_depart_date = ka_depart_date;
    }

    public String getKa_arrive_date() {
        return ka_arrive_date;
    }

    public void setKa_arrive_date(String ka_arrive_date) {
        this.ka_arrive_date = ka_arrive_date;
    }

    public String getKa_depart_time() {
        return ka_depart_time;
    }

    public void setKa_depart_time(String ka_depart_time) {
        this.ka_depart_time = ka_depart_time;
    }

    public String getKa_arrive_time() {
        return ka_arrive_time;
    }

    public void setKa_arrive_time(String ka_arrive_time) {
        this.ka_arrive_time = ka_arrive_time;
    }

    public String getKa_subclass() {
        return ka_subclass;
    }

    public void setKa_subclass(String ka_subclass) {
        this.ka_subclass = ka_subclass;
    }

    public String getKa_class() {
        return ka_class;
    }

    public void setKa_class(String ka_class) {
        this.ka_class = ka_class;
    }

    public String getKa_harga() {
        return ka_harga;
    }

    public void setKa_harga(String ka_harga) {
        this.ka_harga = ka_harga;
    }

    public String getKa_avb_seat() {
        return ka_avb_seat;
    }

    public void setKa_avb_seat(String ka_avb_seat) {
        this.ka_avb_seat = ka_avb_seat;
    }
}
