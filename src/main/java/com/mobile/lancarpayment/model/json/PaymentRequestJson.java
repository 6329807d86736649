/*
 * Payment request body serialized to JSON by Gson. It carries a product, customer and member, the
 * referenceID and amounts from an inquiry, and a target number, device and pin. With default Gson
 * settings a null field is left out of the output, so any setter never called produces no key at
 * all. Values go out exactly as set, as text, with no checks.
 */
package com.mobile.lancarpayment.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentRequestJson implements Serializable {

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Expose
    @SerializedName("productName")
    private String productName;


    public String getReferenceID() {
        return referenceID;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    /**
     * Uses the same key as Inquiry.referenceID. The value read from an inquiry response is meant
     * to be set here unchanged, so the request matches that inquiry.
     */
    @Expose
    @SerializedName("referenceID")
    private String referenceID;

    public String getProdutId() {
        return produtId;
    }

    public void setProdutId(String produtId) {
        this.produtId = produtId;
    }

    /**
     * The spelling produtId appears only in Java names. The JSON key is "productID", the same one
     * InquiryRequestJson sends.
     */
    @Expose
    @SerializedName("productID")
    private String produtId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Expose
    @SerializedName("customerID")
    private String customerId;


    public String getIdMember() {
        return idMember;
    }

    public void setIdMember(String idMember) {
        this.idMember = idMember;
    }

    @Expose
    @SerializedName("id_member")
    private String idMember;

    public String getTagihan() {
        return tagihan;
    }

    public void setTagihan(String tagihan) {
        this.tagihan = tagihan;
    }

    /**
     * tagihan, admin, total, nama and denda use the same keys as the fields in Inquiry. Copying
     * each getter result into the matching setter reproduces the inquiry values without
     * conversion.
     */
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

    public String getHp_tujuan() {
        return hp_tujuan;
    }

    public void setHp_tujuan(String hp_tujuan) {
        this.hp_tujuan = hp_tujuan;
    }

    @Expose
    @SerializedName("hp_tujuan")
    private String hp_tujuan;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    @Expose
    @SerializedName("device")
    private String device;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Expose
    @SerializedName("pin")
    private String pin;
    @Expose
    @SerializedName("total")
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    @Expose
    @SerializedName("nama")
    private String nama;

    public String getDenda() {
        return denda;
    }

    public void setDenda(String denda) {
        this.denda = denda;
    }

    @Expose
    @SerializedName("denda")
    private String denda;

}
