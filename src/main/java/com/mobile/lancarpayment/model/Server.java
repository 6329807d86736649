/*
 * Holds a server's ip, port and display name as strings, so the port is stored as given and never
 * checked as a number.
 */
package com.mobile.lancarpayment.model;

public class Server {
    String ip;
    String port;
    String nama;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }
}
