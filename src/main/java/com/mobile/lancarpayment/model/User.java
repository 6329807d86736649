/*
 * Account data filled by Gson from the JSON keys named in each annotation; with getters only, the
 * fields get their values only from deserialization.
 */
package com.mobile.lancarpayment.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("nama")
    private String nama;

    @SerializedName("saldo")
    private String saldo;

    @SerializedName("hp")
    private String hp;

    @SerializedName("alamat")
    private String alamat;

    @SerializedName("nik")
    private String nik;

    public String getNama() {
        return nama;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getHp() {
        return hp;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getNik() {
        return nik;
    }
}
