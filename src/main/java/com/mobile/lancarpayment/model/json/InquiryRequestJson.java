/*
 * Request body holding a product ID, customer ID and member ID. Unlike the other request classes
 * here, it does not implement Serializable, so it cannot go through Java serialization.
 */
package com.mobile.lancarpayment.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InquiryRequestJson {

    /**
     * The field is named produtId, but Gson writes it under "productID", the key
     * PaymentRequestJson also uses.
     */
    @Expose
    @SerializedName("productID")
    private String produtId;

    public String getProdutId() {
        return produtId;
    }

    public void setProdutId(String produtId) {
        this.produtId = produtId;
    }

    @Expose
    @SerializedName("customerID")
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getIdMember() {
        return idMember;
    }

    public void setIdMember(String idMember) {
        this.idMember = idMember;
    }

    @Expose
    @SerializedName("id_member")
    private String idMember;
}
