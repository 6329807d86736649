/*
 * Plain data holder for a product entry: eight String fields with getters and setters, no JSON
 * annotations and no checks.
 */
package com.mobile.lancarpayment.model;

public class Produk {
    /**
     * All eight fields share one declaration, and several start with a capital letter. The
     * accessors still use the usual get/set form; for example, getHarga returns Harga.
     */
    private String kodeProduk, namaProduk, Nominal, Harga, Keterangan, Provider, jenisProduk, vendorProduk;

    public String getVendorProduk() {
        return vendorProduk;
    }

    public void setVendorProduk(String vendorProduk) {
        this.vendorProduk = vendorProduk;
    }

    public String getJenisProduk() {
        return jenisProduk;
    }

    public void setJenisProduk(String jenisProduk) {
        this.jenisProduk = jenisProduk;
    }

    public String getKodeProduk(){
        return kodeProduk;
    }

    public void setKodeProduk(String kodeProduk){
        this.kodeProduk = kodeProduk;
    }

    public String getNominal(){
        return Nominal;
    }

    public void setNominal(String Nominal){
        this.Nominal = Nominal;
    }

    public String getHarga(){
        return Harga;
    }

    public void setHarga(String Harga){
        this.Harga = Harga;
    }

    public String getKeterangan(){
        return Keterangan;
    }

    public void setKeterangan(String Keterangan){
        this.Keterangan = Keterangan;
    }

    public String getProvider(){
        return Provider;
    }

    public void setProvider(String Provider){
        this.Provider = Provider;
    }

    public String getNamaProduk(){
        return namaProduk;
    }

    /**
     * The parameter is named ProName, but it is stored in namaProduk, which getNamaProduk returns.
     */
    public void setNamaProduk(String ProName){
        this.namaProduk = ProName;
    }
}
