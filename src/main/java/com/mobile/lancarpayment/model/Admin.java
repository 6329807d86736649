/*
 * Holds an admin record of four strings (id, name, alias, status); the setters store values
 * exactly as given, with no checks.
 */
package com.mobile.lancarpayment.model;

public class Admin {
    String id;
    String nama;
    String alias;
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
