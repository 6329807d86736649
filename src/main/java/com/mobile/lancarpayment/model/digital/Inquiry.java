/*
 * Holds a bill inquiry response parsed by Gson: a code rc, amounts, customer id and name, a
 * referenceID, and a list of per-period Rincian rows under the JSON key "rincian". All scalar
 * values are Strings, and absent keys leave fields null. Several keys (tagihan, admin, denda,
 * total, nama, referenceID) match keys in PaymentRequestJson, so values read here can be copied
 * into a payment request one for one.
 */
package com.mobile.lancarpayment.model.digital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Inquiry implements Serializable {

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    /**
     * The rc code is kept as text. Callers compare it as a string, and it is null when the key is
     * missing.
     */
    @Expose
    @SerializedName("rc")
    private String rc;


    public String getJmlTagihan() {
        return jmlTagihan;
    }

    public void setJmlTagihan(String jmlTagihan) {
        this.jmlTagihan = jmlTagihan;
    }

    @Expose
    @SerializedName("jmlTagihan")
    private String jmlTagihan;

    public String getTagihan() {
        return tagihan;
    }

    public void setTagihan(String tagihan) {
        this.tagihan = tagihan;
    }

    @Expose
    @SerializedName("tagihan")
    private String tagihan;

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    @Expose
    @SerializedName("admin")
    private String admin;

    public String getDenda() {
        return denda;
    }

    public void setDenda(String denda) {
        this.denda = denda;
    }

    @Expose
    @SerializedName("denda")
    private String denda;
    @Expose
    @SerializedName("total")
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<Rincian> getRincianList() {
        return rincianList;
    }

    public void setRincianList(List<Rincian> rincianList) {
        this.rincianList = rincianList;
    }

    /**
     * When the JSON has no "rincian" key, this list is null rather than empty, so check for null
     * before iterating. For Java serialization to succeed, the list must be serializable along
     * with its Rincian elements.
     */
    @Expose
    @SerializedName("rincian")
    private List<Rincian> rincianList;

    public String getIdPelanggan() {
        return idPelanggan;
    }

    public void setIdPelanggan(String idPelanggan) {
        this.idPelanggan = idPelanggan;
    }

    /**
     * The field name is camelCase while the JSON key is "id_pelanggan". Gson binds by the
     * annotation, not the field name.
     */
    @Expose
    @SerializedName("id_pelanggan")
    private String idPelanggan;

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    @Expose
    @SerializedName("nama")
    private String nama;

    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    @Expose
    @SerializedName("referenceID")
    private String referenceID;
}
