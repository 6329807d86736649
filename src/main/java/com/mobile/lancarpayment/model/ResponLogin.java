/*
 * Login reply body that Gson maps from JSON. Each @SerializedName gives the JSON key, so "message"
 * fills msg, "data" fills user and "id_member" fills member. The accessors pass values through
 * unchanged.
 */
package com.mobile.lancarpayment.model;

import com.google.gson.annotations.SerializedName;

public class ResponLogin {

    /**
     * If the JSON has no result key, this boolean keeps its default of false.
     */
    @SerializedName("result")
    private boolean result;

    @SerializedName("message")
    private String msg;

    @SerializedName("token")
    private String token;

    @SerializedName("idSesi")
    private String idSesi;

    @SerializedName("data")
    private User user;

    @SerializedName("kode")
    private String kode;

    @SerializedName("id_member")
    private String member;

    /**
     * The arguments run result, token, msg, idSesi, kode, user, member, which differs from the
     * field order. Swapping two String arguments still compiles but stores them in the wrong
     * fields.
     */
    public ResponLogin(boolean result, String token, String msg, String idSesi, String kode, User user, String member){
        this.result = result;
        this.token = token;
        this.msg = msg;
        this.idSesi = idSesi;
        this.user = user;
        this.kode = kode;
        this.member = member;
    }

    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getIdSesi() {
        return idSesi;
    }

    public void setIdSesi(String idSesi) {
        this.idSesi = idSesi;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user; 
    }
}
